/*
 * Defines string message keys for the queue module; each constant's value is identical to its own
 * name.
 */
package elnolin.rest.queue.constants;

/**
 * 排队模块需要用到的常量
 */
public class QueueConstants {

  /**
   * 等候配置状态改变消息
   */
  public static final String QUEUE_QUERY_RESULT_CHANGE = "QUEUE_QUERY_RESULT_CHANGE";
  /**
   * 删除排队
   */
  public static final String QUEUE_DELETE_SUCCESS = "QUEUE_DELETE_SUCCESS";

  public static final String QUEUE_QUERY_RESULT_CHANGE_NONE = "QUEUE_QUERY_RESULT_CHANGE_NONE";

}
