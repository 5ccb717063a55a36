/*
 * Lets an object receive an operating user id through one setter.
 */
package com.elnolin.listener;

public interface IOp {
    void setOpUserId(String op_user_id);
}
