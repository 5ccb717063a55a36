/*
 * Holds one shared view id, read and replaced through a getter/setter pair.
 */
package com.elnolin.listener;

/**
 * 支持拖动的视图的全局信息，保存哪一个视图正在拖动
 */
public interface IDragApplicaton {
    String getCurrentViewID();

    void setCurrentViewID(String value);
}
