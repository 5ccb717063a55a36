/*
 * Pairs a stored value with its display name as a serializable bean and exposes the name through
 * INameItem.
 */
package com.elnolin.vo;

import com.elnolin.listener.INameItem;

import java.io.Serializable;

/**
 * 列表项：id 为取值，name 为显示名称。
 */
public class NameItemVO implements INameItem, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	public NameItemVO() {
	}

	/**
	 * Either field may be null; nothing is checked here.
	 */
	public NameItemVO(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getItemName() {
		// Returns the same field as getName, so a list built on INameItem shows the name.
		return name;
	}
}
