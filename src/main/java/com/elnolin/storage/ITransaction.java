/*
 * Can wait for a flush, commit with user, tag and messages, or roll back.
 */
package com.elnolin.storage;

public interface ITransaction {
    void waitFlush();

    int commit(String opUserId, String clientTag, String messages);

    void rollback();
}
