/*
 * Serializable holder for a counter and a string-to-string map, both of which start out non-null.
 */
package com.elnolin.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QrUrl implements Serializable {
	
	private Integer currentNo = 0;
	
	private Map<String,String> qrMap = new HashMap<>();

	public Integer getCurrentNo() {
		return currentNo;
	}

	public void setCurrentNo(Integer currentNo) {
		this.currentNo = currentNo;
	}

	/**
	 * Returns the live map, so callers that change it change this object.
	 */
	public Map<String,String> getQrMap() {
		return qrMap;
	}

	public void setQrMap(Map<String,String> qrMap) {
		this.qrMap = qrMap;
	}
	
	
}
