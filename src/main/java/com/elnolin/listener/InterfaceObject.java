package com.elnolin.listener;

/**
 * 标记接口，本身没有方法
 */
public interface InterfaceObject {
}
