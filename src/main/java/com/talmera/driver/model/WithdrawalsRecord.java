/*
 * Represents one withdrawal entry read by Gson, with the applyTime key mapped to time and state
 * mapped to status. It exposes display text: the formatted time, an amount with two decimals, a
 * fixed "-" sign and a status label.
 */
package com.talmera.driver.model;

import com.google.gson.annotations.SerializedName;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.Locale;

public class WithdrawalsRecord {

    private double money;
    @SerializedName("applyTime")
    private long time;
    private int type;
    @SerializedName("state")
    private int status; //  0：审核中， 1：完结， 2：驳回
    /**
     * Indexed directly by status, so the order of the labels must follow the codes 0, 1 and 2.
     */
    public final String[] statusStrs = {"审核中", "已完成", "已驳回"};

    public int getType() {
        return type;
    }


    /**
     * Always "-", whatever type holds, matching the "+" in RechargeRecord.
     */
    public String getTypeStr() {
        return "-";
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return TimeUtils.formatDate(time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMoney() {
        // Same two-decimal formatting as RechargeRecord.getMoney.
        return String.format(Locale.CHINA, "%.2f", money);
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getStatusStr() {
        // The status code is the array index; for example, status 1 returns statusStrs[1].
        return statusStrs[status];
    }
}
