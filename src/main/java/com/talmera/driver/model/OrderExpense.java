/*
 * Carries the fee breakdown of one order as Gson reads it: starting fee, distance and its fee,
 * waiting time and its fee, toll fee, meeting fee and total. It only stores values; nothing is
 * computed from other fields, so totalMoney is exactly what the source supplied.
 */
package com.talmera.driver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderExpense implements Serializable{
    private double totalMoney;
    private double seeMoney;
    private double startMoney;//起步价
    /**
     * Returned exactly as stored, with no unit conversion, unlike OrderInfo.getMileage.
     */
    private double mileage;//行程里程
    private double mileageMoney;//里程费
    /**
     * Only the two wait fields are renamed: waittime maps to waitTime and waitmoney to waitMoney.
     */
    @SerializedName("waittime")
    private long waitTime;//等候时间
    @SerializedName("waitmoney")
    private double waitMoney;//等待费
    private double serverMoney;//路桥费

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(double startMoney) {
        this.startMoney = startMoney;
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

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public double getWaitMoney() {
        return waitMoney;
    }

    public void setWaitMoney(double waitMoney) {
        this.waitMoney = waitMoney;
    }

    public double getServerMoney() {
        return serverMoney;
    }

    public void setServerMoney(double serverMoney) {
        this.serverMoney = serverMoney;
    }

    @Override
    public String toString() {
        // Prints all eight fields, including seeMoney, whose accessors sit after this method.
        return "OrderExpense{" +
                "totalMoney=" + totalMoney +
                ", seeMoney=" + seeMoney +
                ", startMoney=" + startMoney +
                ", mileage=" + mileage +
                ", mileageMoney=" + mileageMoney +
                ", waitTime=" + waitTime +
                ", waitMoney=" + waitMoney +
                ", serverMoney=" + serverMoney +
                '}';
    }

    public double getSeeMoney() {
        return seeMoney;
    }

    public void setSeeMoney(double seeMoney) {
        this.seeMoney = seeMoney;
    }
}
