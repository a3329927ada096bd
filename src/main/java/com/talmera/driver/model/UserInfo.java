package com.talmera.driver.model;

import java.util.ArrayList;

/**
 * The driver's personal centre.
 */
public class UserInfo {
    private String headUrl;
    private String name;
    /**
     * score stays as text as sent. The int counts read 0 when a field is absent.
     */
    private String score;
    private int orderNum;
    private int ranking;
    private String carNum;
    private String carName;
    /**
     * ID card number, or the merchant address for car wash providers.
     */
    private String cardNum;
    /**
     * Null when the response leaves the list out, so check before iterating.
     */
    private ArrayList<Appraise> commentList;

    public String getHeadUrl() {
        return headUrl;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public int getRanking() {
        return ranking;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarName() {
        return carName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public ArrayList<Appraise> getCommentList() {
        return commentList;
    }
}
