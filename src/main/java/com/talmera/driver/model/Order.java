/*
 * Holds one trip order as Gson reads it and turns its numeric codes into display labels and
 * follow-up actions. getStateStr and getActionStr read state, isCashPay and dState for regular
 * orders. getShuttleStateStr and getShuttleActionStr read state alone, using a separate code
 * table. Both action methods write the action field as a side effect, so getAction reflects a
 * choice only after one of them has run; before that it returns 0. Timestamps go through
 * TimeUtils.formatDate, and several getters return an empty string in place of null.
 */
package com.talmera.driver.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dralalia.xldutils.utils.TimeUtils;

import java.io.Serializable;

public class Order implements Serializable {

	private String orderId;
	@SerializedName("ordernum")
	private String orderNum;
	private long addTime;
	private int state;
	@SerializedName("dstate")
	private int dState;
	private double startLon;
	private double startLat;
	private double endLon;
	private double endLat;

	private String userPhone;
	private int action;
	private String userId;

	/**
	 * The JSON key paymoney fills totalMoney, so the wire name and the Java name differ here.
	 */
	@SerializedName("paymoney")
	private double totalMoney;//结算金额
	@SerializedName("seemoney")
	private double seeMoney;	// 见面费
	private int isCashPay;

	
	@SerializedName("cartypename")
	private String carTypeName;
	@SerializedName("carnum")
	private String carNum;

	@SerializedName("dname")
	private String dName;
	@SerializedName("endAdd")
	private String endAddress;
	@SerializedName("startAdd")
	private String startAddress;

	/**
	 * A second phone value. getUserPhone returns it in preference to userPhone whenever it is
	 * non-empty.
	 */
	private String uphone;
	private String headUrl;
	private String phone;
	private String driverId;
	private String sname;
	/**
	 * Gson builds the object through the default constructor, so an order whose JSON lacks this
	 * key keeps -1 rather than 0.
	 */
	private int devate=-1;

	/**
	 * getBookingTime formats this value the same way getTime formats addTime.
	 */
	private long travelTime;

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

	public long getAddTime() {
		return addTime;
	}
	public String getTime(){
		return TimeUtils.formatDate(addTime);
	}
	public String getBookingTime(){
		return TimeUtils.formatDate(travelTime);
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public int getState() {
		return state;
	}


	/**
	 * Checks state 10 first, so it wins over every later branch. The cash-pay branch then covers
	 * any state above 5 with isCashPay 1, and the plain state table applies last. For example,
	 * state 6 with isCashPay 1 and dState 0 gives "司机代付", while state 6 with isCashPay 0 gives
	 * "待评价".
	 */
	public String getStateStr() {
		String stateStr ="行程进行中";
		if(state==10){//预约单
			stateStr="待出行";
		}else if(state>5&&isCashPay==1){
			// dState 0 or -1 yields the same label. dState 1 reuses the state 6 and 7 labels. Any
			// other pairing keeps the default label; for example, state 8 with dState 1 returns
			// "行程进行中".
			switch (dState){
				case 0:
				case -1:
					stateStr = "司机代付";
					break;
				case 1:
					if(state==6){
						stateStr = "待评价";
					}else if(state == 7){
						stateStr = "已评价";
					}
					break;
			}
		}else if(state<5){
			stateStr ="行程进行中";
		}else if(state==5){
			stateStr = "客户未付款";
		}else if(state == 6){
			stateStr = "待评价";
		}else if(state == 7){
			stateStr = "已评价";
		}else if(state==8){
			stateStr = "已取消";
		}
		return stateStr;
	}

	/**
	 * Uses its own code table, separate from getStateStr. Any state not listed (5 to 9, or above
	 * 10) returns "未知状态".
	 */
	public String getShuttleStateStr(){
		String stateStr = "未知状态";
		if (state<2){
			stateStr="行程进行中";
		}else if (state==2){
			stateStr="未付款";
		}else if (state==3){
			stateStr="已完成";
		}else if (state==4){
			stateStr="已取消";
		}else if (state==10){
			stateStr = "待出行";
		}
		return stateStr;
	}

	/**
	 * Follows the same branch order as getStateStr and stores a code in action: 4 for booked, 1 to
	 * pay now, 2 to contact the customer, 0 to enter the trip, 3 to delete.
	 */
	public String getActionStr(){
		String actionStr;
		if(state==10){//预约单
			action = 4;
			actionStr="待出行";

		}else if(state>5&&isCashPay==1){
			// Matches the "司机代付" case in getStateStr, so an order showing that label gets the
			// pay-now action 1.
			if(dState==0||dState==-1){//需要立即支付
				action = 1;
				actionStr = "立即支付";
			}else {
				action = 3;
				actionStr = "删除订单";
			}
		}else if(state==5){
			action = 2;
			actionStr = "联系客户";
		}else if(state<5){
			action = 0;
			actionStr = "进入行程";
		}else{
			action = 3;
			actionStr = "删除订单";
		}
		return actionStr;
	}

	/**
	 * timeout matters only when state is 2: the value 1 gives action 2, and any other value gives
	 * action 1. State 10 falls into the last branch and gets action 3, unlike getActionStr, which
	 * gives it 4.
	 */
	public String getShuttleActionStr(int timeout){
        String actionStr;
        if (state==2){
            if(timeout==1){
                action = 2;
                actionStr = "联系客户";
            }else {
                action = 1;
                actionStr = "立即支付";
            }
        }else if (state<2){
            action = 0;
            actionStr = "进入行程";
        }else{
            action = 3;
            actionStr = "删除订单";
        }
        return actionStr;
    }

	public void setState(int state) {
		this.state = state;
	}
	

	public int getDState() {
		return dState;
	}

	public void setDState(int dState) {
		this.dState = dState;
	}

	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getEndLon() {
		return endLon;
	}

	public void setEndLon(double endLon) {
		this.endLon = endLon;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

    public String getUserPhone() {
		// TextUtils.isEmpty treats null and "" alike, so an empty uphone falls back to userPhone,
		// and a null userPhone becomes "".
		if(TextUtils.isEmpty(uphone)){
			return userPhone==null?"":userPhone;
		}
        return uphone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

	public int getIsCashPay() {
		return isCashPay;
	}

	public void setIsCashPay(int isCashPay) {
		this.isCashPay = isCashPay;
	}

	/**
	 * Holds whatever the last call to getActionStr or getShuttleActionStr stored, or 0 if neither
	 * has run.
	 */
	public int getAction() {
		return action;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	@Override
	public String toString() {
		// Reads the userPhone field directly rather than calling getUserPhone, so uphone never
		// appears in this text.
		return "Order:[orderId:"+orderId+",orderNum:"+orderNum+",addTime:"+addTime+",state:"+state+",dState:"+dState+",startLon:"+startLon+",startLat:"+startLat+",endLon:"+endLon+",endLat:"+endLat+",userPhone:"+userPhone+",isCashPay:"+isCashPay+",startAdd:"+startAddress+",endAdd:"+endAddress+",seeMoney:"+seeMoney+"]";
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getUserId() {
		// Returns "" for a missing userId so that callers need not check for null.
		return userId==null?"":userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public double getSeeMoney() {
		return seeMoney;
	}

	public void setSeeMoney(double seeMoney) {
		this.seeMoney = seeMoney;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public String getHeadUrl() {
		// Likewise returns "" when no head URL was supplied.
		return headUrl==null?"":headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}


	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public int getDevate() {
		return devate;
	}

	public void setDevate(int devate) {
		this.devate = devate;
	}

	public long getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(long travelTime) {
		this.travelTime = travelTime;
	}
}
