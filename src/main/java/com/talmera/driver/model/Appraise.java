package com.talmera.driver.model;

/**
 * A comment on the driver, shown in the personal centre.
 */
public class Appraise {
    private String timeStr;
    private String content;
    /**
     * Fed straight to the comment RatingBar.
     */
    private float score;

    public String getTimeStr() {
        return timeStr;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }
}
