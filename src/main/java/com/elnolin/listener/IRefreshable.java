/*
 * Single callback taking one argument string, which implementations parse themselves.
 */
package com.elnolin.listener;

/**
 * 回到已存在的界面时按参数重新加载
 */
public interface IRefreshable {

	public void reload(String args);
}
