/*
 * Single accessor for the text a list shows for an item.
 */
package com.elnolin.listener;

/**
 * 列表中可显示名称的项
 */
public interface INameItem {

	public String getItemName();
}
