/*
 * Holds two fixed integer module codes as public static constants.
 */
package elnolin.rest.queue.constants;

/**
 * 模块常量类
 */
public class ModuleConstants {
	public final static int OTHER_MODULE = 7;
	public final static int TICKET_CALL_MODULE = 60;
}
