/*
 * Represents one recharge entry read by Gson, with the applyTime key mapped to time. It exposes
 * display text: the formatted time, an amount with two decimals and a fixed sign.
 */
package com.talmera.driver.model;

import com.google.gson.annotations.SerializedName;
import com.dralalia.xldutils.utils.TimeUtils;

import java.util.Locale;

public class RechargeRecord {

    private double money;
    @SerializedName("applyTime")
    private long time;
    private int type;

    public String getTime() {
        return TimeUtils.formatDate(time);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }


    /**
     * Always "+", whatever type holds. WithdrawalsRecord returns "-" from the same getter.
     */
    public String getTypeStr() {
        return "+";
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        // Rounds to two decimals with Locale.CHINA, which uses a period as the decimal point; for
        // example, 12.5 becomes "12.50".
        return String.format(Locale.CHINA,"%.2f", money);
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
