/*
 * Immutable event that carries a single string key set at construction.
 */
package com.elnolin.event;

public class QueueTicketSuccessEvent {
    private final String key;

    public QueueTicketSuccessEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
