/*
 * Holds one driving order as parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Most members are plain accessors; the logic lies in getStartLatLng and getEndLatLng,
 * which turn a "lon,lat" string or separate coordinate fields into a LatLng, and in the Parcel
 * write and read pair, which must keep the same field order. clone gives a shallow copy.
 */
package com.talmera.driver.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.dralalia.xldutils.utils.StringUtils;

public class DrivingOrder implements Parcelable, Cloneable{

	private double kilometre;
	private String phone;
	private String ordernum;
	private int orderType;

	private String startlocation;
	/**
	 * SerializedName maps the lowercase JSON keys startlat, startlon, endlat and endlon onto these
	 * camel-case fields; the other fields use their own names as keys.
	 */
	@SerializedName("startlat")
	private double startLat;

	@SerializedName("startlon")
	private double startLon;

	@SerializedName("endlat")
	private double endLat;

	@SerializedName("endlon")
	private double endLon;

	private String uname;
	private String endlocation;
	private String headUrl;
	private String userId;//乘客id用于查询信息

	private String startAdd;
	private String endAdd;
	/**
	 * Defaults to -1, so an order from the no-arg constructor, or parsed from JSON without a state
	 * key, can be told apart from state 0.
	 */
	private int state = -1;
	private long startWaitTime;
	private long travelTime;
	private double paymoney;

	private double distance;
	private long waittime;

	private double mileage;
	private double mileageMoney;
	private double waitmoney;
	private double startMoney;
	private double serverMoney;
	private double totalMoney;
	private int typeId; //车型类别
	@SerializedName("otype")
	private int oType; //接单类型 0实时，1预约

	private double seeMoney;

	private String sname;

	public double getKilometre() {
		return kilometre;
	}

	public void setKilometre(double kilometre) {
		this.kilometre = kilometre;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getStartlocation() {
		return startlocation;
	}

	/**
	 * Prefers the startlocation string, which holds longitude first: "120.15,30.28" gives
	 * LatLng(30.28, 120.15). A string that fails to parse gives (0, 0) and does not fall back to
	 * startLat and startLon.
	 */
	public LatLng getStartLatLng() {
		if (!TextUtils.isEmpty(startlocation) && startlocation.contains(",")) {
			String[] locations = startlocation.split(",");
			try {
				double lon = Double.parseDouble(locations[0]);
				double lat = Double.parseDouble(locations[1]);
				return new LatLng(lat, lon);
			} catch (NumberFormatException e) {
				return new LatLng(0, 0);
			}
		} else if (startLat > 0 && startLon > 0) {

			// Used only when both coordinates are above zero, so a zero or negative latitude or
			// longitude ends in the (0, 0) result below.
			return new LatLng(startLat, startLon);
		} else {
			// (0, 0) is the common result when there is no usable location; callers cannot tell it
			// apart from a real point at the origin.
			return new LatLng(0, 0);
		}
	}

	public void setStartlocation(String startlocation) {
		this.startlocation = startlocation;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getEndlocation() {
		return endlocation;
	}

	/**
	 * Same rules as getStartLatLng, applied to endlocation, endLat and endLon.
	 */
	public LatLng getEndLatLng() {
		if (!TextUtils.isEmpty(endlocation) && endlocation.contains(",")) {
			String[] locations = endlocation.split(",");
			try {
				double lon = Double.parseDouble(locations[0]);
				double lat = Double.parseDouble(locations[1]);
				return new LatLng(lat, lon);
			} catch (NumberFormatException e) {
				return new LatLng(0, 0);
			}
		} else if (endLat > 0 && endLon > 0) {

			return new LatLng(endLat, endLon);
		} else {
			return new LatLng(0, 0);
		}
	}

	public void setEndlocation(String endlocation) {
		this.endlocation = endlocation;
	}

	public String getHeadUrl() {
		// Returns an empty string whenever StringUtils.isEmpty reports headUrl empty, and headUrl
		// itself otherwise.
		return StringUtils.isEmpty(headUrl)?"":headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStartAdd() {
		return startAdd;
	}

	public void setStartAdd(String startAdd) {
		this.startAdd = startAdd;
	}

	public String getEndAdd() {
		return endAdd;
	}

	public void setEndAdd(String endAdd) {
		this.endAdd = endAdd;
	}

	public String getPhone() {
		// Returns "" for a null or empty phone, so callers always receive a non-null String.
		return TextUtils.isEmpty(phone) ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public long getStartWaitTime() {
		return startWaitTime;
	}

	public void setStartWaitTime(long startWaitTime) {
		this.startWaitTime = startWaitTime;
	}

	public long getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(long travelTime) {
		this.travelTime = travelTime;
	}

	public double getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(double paymoney) {
		this.paymoney = paymoney;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public long getWaittime() {
		return waittime;
	}

	public void setWaittime(long waittime) {
		this.waittime = waittime;
	}

	public double getMileage() {
		return mileage;
	}

	public void setMileage(double mileage) {
		this.mileage = mileage;
	}

	public double getMileageMoney() {
		return mileageMoney;
	}

	public void setMileageMoney(double mileageMoney) {
		this.mileageMoney = mileageMoney;
	}

	public double getWaitmoney() {
		return waitmoney;
	}

	public void setWaitmoney(double waitmoney) {
		this.waitmoney = waitmoney;
	}

	public double getStartMoney() {
		return startMoney;
	}

	public void setStartMoney(double startMoney) {
		this.startMoney = startMoney;
	}

	public double getServerMoney() {
		return serverMoney;
	}

	public void setServerMoney(double serverMoney) {
		this.serverMoney = serverMoney;
	}

	public double getStartLat() {
		return startLat;
	}

	public void setStartLat(double startLat) {
		this.startLat = startLat;
	}

	public double getStartLon() {
		return startLon;
	}

	public void setStartLon(double startLon) {
		this.startLon = startLon;
	}

	public double getEndLat() {
		return endLat;
	}

	public void setEndLat(double endLat) {
		this.endLat = endLat;
	}

	public double getEndLon() {
		return endLon;
	}

	public void setEndLon(double endLon) {
		this.endLon = endLon;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getoType() {
		return oType;
	}

	public void setoType(int oType) {
		this.oType = oType;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

	@Override
	public DrivingOrder  clone(){
		DrivingOrder o = null;
		try {
			o = (DrivingOrder)super.clone();

		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public double getSeeMoney() {
		return seeMoney;
	}

	public void setSeeMoney(double seeMoney) {
		this.seeMoney = seeMoney;
	}

	@Override
	public int describeContents() {
		// 0 reports that the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// Fields are written in a fixed order that the Parcel constructor reads back one to one;
		// adding, removing or reordering a field here without the same change there shifts every
		// later value.
		out.writeDouble(kilometre);
		out.writeString(phone);
		out.writeString(ordernum);
		out.writeInt(orderType);
		out.writeString(startlocation);

		out.writeDouble(startLat);
		out.writeDouble(startLon);
		out.writeDouble(endLat);
		out.writeDouble(endLon);

		out.writeString(uname);
		out.writeString(endlocation);
		out.writeString(headUrl);
		out.writeString(userId);

		out.writeString(startAdd);
		out.writeString(endAdd);

		out.writeInt(state);
		out.writeLong(startWaitTime);
		out.writeLong(travelTime);
		out.writeDouble(paymoney);
		out.writeDouble(distance);
		out.writeLong(waittime);
		out.writeDouble(mileage);
		out.writeDouble(mileageMoney);
		out.writeDouble(waitmoney);
		out.writeDouble(startMoney);
		out.writeDouble(serverMoney);
		out.writeDouble(totalMoney);
		// seeMoney goes after totalMoney and before typeId, which is the read order, not the
		// declaration order.
		out.writeDouble(seeMoney);
		out.writeInt(typeId);
		out.writeInt(oType);
		// sname is last in both directions, so fields appended after it leave the earlier
		// positions unchanged.
		out.writeString(sname);
	}

	/**
	 * Lets Android rebuild instances from a Parcel through the protected constructor, and allocate
	 * typed arrays of them.
	 */
	public static final Creator<DrivingOrder> CREATOR = new Creator<DrivingOrder>() {
		@Override public DrivingOrder createFromParcel(Parcel in) {
			return new DrivingOrder(in);
		}

		@Override public DrivingOrder[] newArray(int size) {
			return new DrivingOrder[size];
		}
	};

	/**
	 * Gson and callers build orders through this constructor, so initializers such as state = -1
	 * still apply.
	 */
	public DrivingOrder() {
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them; strings that were written as
	 * null come back as null.
	 */
	protected DrivingOrder(Parcel in) {
		kilometre = in.readDouble();
		phone = in.readString();
		ordernum = in.readString();
		orderType = in.readInt();
		startlocation = in.readString();

		startLat = in.readDouble();
		startLon = in.readDouble();
		endLat = in.readDouble();
		endLon = in.readDouble();

		uname = in.readString();
		endlocation = in.readString();
		headUrl = in.readString();
		userId = in.readString();

		startAdd = in.readString();
		endAdd = in.readString();

		state = in.readInt();
		startWaitTime = in.readLong();
		travelTime = in.readLong();
		paymoney = in.readDouble();
		distance = in.readDouble();
		waittime = in.readLong();
		mileage = in.readDouble();
		mileageMoney = in.readDouble();
		waitmoney = in.readDouble();
		startMoney = in.readDouble();
		serverMoney = in.readDouble();
		totalMoney = in.readDouble();
		seeMoney = in.readDouble();
		typeId = in.readInt();
		oType = in.readInt();
        sname = in.readString();
	}
}
