/*
 * Event with no fields; its type alone is the whole message.
 */
package com.elnolin.event;

public class NeedRefreshQueueCallEvent {
}
