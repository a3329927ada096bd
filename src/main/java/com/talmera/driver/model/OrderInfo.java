/*
 * Holds the settled bill and evaluation of one order as Gson reads it: each fee component, the
 * deduction, a remark, a score and review text. Most fields bind to lowercase JSON keys through
 * @SerializedName. Both distance fields are stored in meters and their getters return kilometers,
 * while their setters take meters. A value from a getter passed back to its setter therefore
 * shrinks a thousandfold.
 */
package com.talmera.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	@SerializedName("deducmoney")
	private double deducMoney;//优惠金额
	private double mileage;//行程里程 米
	@SerializedName("mileagemoney")
	private double mileageMoney;//里程费
	@SerializedName("othermoney")
	private double otherMoney;//其他收费
	@SerializedName("seemoney")
	private double seeMoney;//见面费
	@SerializedName("servermoney")
	private double serverMoney;//路桥费
	@SerializedName("startmileage")
	private double startMileage;//起步里程 米
	@SerializedName("startmoney")
	private double startMoney;
	@SerializedName("waitmoney")
	private double waitMoney;//等待费
	@SerializedName("waittime")
	private long waitTime;// 等候时间
	private String remark;
	private String orderId;
	@SerializedName("ordernum")
	private String orderNum;
	/**
	 * Kept as a raw int; no code here turns it into a label.
	 */
	private int isEvaluate;
	/**
	 * A float, unlike the money fields, which are doubles.
	 */
	private float score; // 评价分数
	private String content;

	private String userId;

	public double getDeducMoney() {
		return deducMoney;
	}

	public void setDeducMoney(double deducMoney) {
		this.deducMoney = deducMoney;
	}

	/**
	 * Divides by 1000 on every read; for example, a stored 12500 returns 12.5.
	 */
	public double getMileage() {
		return mileage/1000;
	}

	/**
	 * Takes meters and stores them unchanged, so the getter's division still applies afterward.
	 */
	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public double getMileageMoney() {
		return mileageMoney;
	}

	public void setMileageMoney(double mileageMoney) {
		this.mileageMoney = mileageMoney;
	}

	public double getOtherMoney() {
		return otherMoney;
	}

	public void setOtherMoney(double otherMoney) {
		this.otherMoney = otherMoney;
	}

	public double getSeeMoney() {
		return seeMoney;
	}

	public void setSeeMoney(double seeMoney) {
		this.seeMoney = seeMoney;
	}

	public double getServerMoney() {
		return serverMoney;
	}

	public void setServerMoney(double serverMoney) {
		this.serverMoney = serverMoney;
	}

	/**
	 * Same conversion as getMileage; a stored 3000 returns 3.0.
	 */
	public double getStartMileage() {
		return startMileage/1000;
	}

	public void setStartMileage(double startMileage) {
		this.startMileage = startMileage;
	}

	public double getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(double startMoney) {
		this.startMoney = startMoney;
	}

	public double getWaitMoney() {
		return waitMoney;
	}

	public void setWaitMoney(double waitMoney) {
		this.waitMoney = waitMoney;
	}

	public long getWaitTime() {
		return waitTime;
	}

	public void setWaitTime(long waitTime) {
		this.waitTime = waitTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public int getIsEvaluate() {
		return isEvaluate;
	}

	public void setIsEvaluate(int isEvaluate) {
		this.isEvaluate = isEvaluate;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
