/*
 * A data holder for summary figures and status flags parsed by Gson; its only logic is defaults
 * for fields missing from the JSON, a servicePhone getter that never returns null, and a toString
 * that prints some of the fields.
 */
package com.talmera.driver.model;

import com.google.gson.annotations.SerializedName;

public class HomeInfo {
    private int orderTotalCount;
    private double orderTotalMoney;
    private int rankingList;
    private String score; //评分
    private String orderCancelScale;
    private long currentTime;
    /**
     * The SerializedName keys onlinestate, isworkcar and islock are all lowercase, unlike the
     * field names.
     */
    @SerializedName("onlinestate")
    private int onlineState;
    /**
     * Gson builds this class through its implicit no-arg constructor, so these initializers hold
     * when the JSON lacks a key: orderState and typeId stay -1, isWorkCar stays 0 and isLock stays
     * 1.
     */
    private int orderState = -1;
    @SerializedName("isworkcar")
    private int isWorkCar = 0;

    private int typeId = -1;

    @SerializedName("islock")
    private int isLock = 1;

    public int getOrderTotalCount() {
        return orderTotalCount;
    }

    public void setOrderTotalCount(int orderTotalCount) {
        this.orderTotalCount = orderTotalCount;
    }

    public double getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(double orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    public int getRankingList() {
        return rankingList;
    }

    public void setRankingList(int rankingList) {
        this.rankingList = rankingList;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOrderCancelScale() {
        return orderCancelScale;
    }

    public void setOrderCancelScale(String orderCancelScale) {
        this.orderCancelScale = orderCancelScale;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    @Override
    public String toString() {
        // Prints typeId but leaves out isWorkCar, isLock and servicePhone; output looks like
        // HomeInfo:{orderTotalCount:3,...,orderState:-1} and is not JSON, since the keys are
        // unquoted.
        StringBuilder sb = new StringBuilder();
        sb.append("HomeInfo:{");
        sb.append("orderTotalCount:");
        sb.append(orderTotalCount);
        sb.append(",");
        sb.append("orderTotalMoney:");
        sb.append(orderTotalMoney);
        sb.append(",");
        sb.append("rankingList:");
        sb.append(rankingList);
        sb.append(",");
        sb.append("score:");
        sb.append(score);
        sb.append(",");
        sb.append("orderCancelScale:");
        sb.append(orderCancelScale);
        sb.append(",");
        sb.append("typeId:");
        sb.append(typeId);
        sb.append(",");
        sb.append("currentTime:");
        sb.append(currentTime);
        sb.append(",");
        sb.append("onlineState:");
        sb.append(onlineState);
        sb.append(",");
        sb.append("orderState:");
        sb.append(orderState);
        sb.append("}");

        return sb.toString();
    }

    public int getIsWorkCar() {
        return isWorkCar;
    }

    public void setIsWorkCar(int isWorkCar) {
        this.isWorkCar = isWorkCar;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    /**
     * Declared after the methods but mapped like any other field, under the key servicePhone.
     */
    private String servicePhone;

    public String getServicePhone() {
        // Maps null to "" so callers always get a String; an empty value from the JSON passes
        // through unchanged.
        return servicePhone == null ?"":servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }
}
