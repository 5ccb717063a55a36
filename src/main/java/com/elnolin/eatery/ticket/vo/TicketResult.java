/*
 * Serializable value object for one issued ticket, holding queue, seating, shop and printing
 * details in plain fields with getters and setters and no logic of its own.
 */
package com.elnolin.eatery.ticket.vo;

import java.io.Serializable;

/**
 * 取号结果：打印到小票上，并以 JSON 返回给取号机。
 */
public class TicketResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 排队号，如 A001
	 */
	private String queueNo;

	private String telphone;

	/**
	 * 桌型
	 */
	private String seatType;

	/**
	 * 就餐人数
	 */
	private Integer num;

	/**
	 * 排队序号
	 */
	private Integer tempNum;

	/**
	 * 取号时间
	 */
	private String startTime;

	/**
	 * 店名
	 */
	private String name;

	/**
	 * 店铺电话
	 */
	private String phone;

	/**
	 * 店铺地址
	 */
	private String address;

	/**
	 * 二维码地址
	 */
	private String qrCode;

	/**
	 * 小票提示
	 */
	private String tip;

	/**
	 * 前面等待的桌数
	 */
	private Integer waitNum;

	/**
	 * Accessors read and write the fields directly, with no conversion or validation, so whatever
	 * is set is printed or serialized unchanged.
	 */
	public String getQueueNo() {
		return queueNo;
	}

	public void setQueueNo(String queueNo) {
		this.queueNo = queueNo;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	/**
	 * num, tempNum and waitNum are Integer wrappers, so an unset value stays null instead of 0.
	 */
	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public Integer getTempNum() {
		return tempNum;
	}

	public void setTempNum(Integer tempNum) {
		this.tempNum = tempNum;
	}

	/**
	 * startTime is a String, so any date formatting happens before it is set.
	 */
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public Integer getWaitNum() {
		return waitNum;
	}

	public void setWaitNum(Integer waitNum) {
		this.waitNum = waitNum;
	}
}
