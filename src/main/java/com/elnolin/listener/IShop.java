/*
 * Read-only accessors for a shop record: string ids, names and codes, three Short-coded fields,
 * and an expiry Date.
 */
package com.elnolin.listener;

import java.util.Date;

public interface IShop {

	public String getId();
	
	public String getName();
	
	public String getSpId();
	
	public Short getJoinMode();
	
	public String getCode();
	
	public String getSpell();
	
	public String getProductId();
	
	public String getBrandId();
	
	public Short getIsInit();
	
	public Short getStatus();
	
	public Date getExpire();
	
}
