/*
 * One action with no arguments or result; anything it throws reaches whoever calls execute.
 */
package com.elnolin.core;

/**
 * RepeatUtils.doOnce 执行的操作
 */
public interface IRepeatCallback {

    void execute();
}
