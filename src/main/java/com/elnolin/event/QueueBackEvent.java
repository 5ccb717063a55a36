/*
 * Event carrying a key and a success flag; the one-argument constructor leaves the flag at its
 * default of false.
 */
package com.elnolin.event;

public class QueueBackEvent {

    private final String key;

    private boolean sucMessage;


    public QueueBackEvent(String key) {
        this.key = key;
    }

    public QueueBackEvent(String key, boolean isSuc) {
        this.key = key;
        this.sucMessage = isSuc;
    }

    public String getKey() {
        return key;
    }

    public boolean getSucMessage() {
        return sucMessage;
    }
}
