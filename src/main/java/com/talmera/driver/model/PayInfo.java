package com.talmera.driver.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the payment SDKs need: the Alipay order string, or the WeChat PayReq fields.
 */
public class PayInfo {
    private String orderInfo;
    /**
     * Field names must match the JSON keys because Gson maps by field name. Only the getters carry
     * camel-case names.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * "package" is a Java keyword, so SerializedName maps that JSON key to this field.
     */
    @SerializedName("package")
    private String packageString;
    private String sign;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAppId() {
        return appid;
    }

    public String getPartnerId() {
        return partnerid;
    }

    public String getPrepayId() {
        return prepayid;
    }

    public String getNonceStr() {
        return noncestr;
    }

    public String getTimeStamp() {
        return timestamp;
    }

    public String getPackageString() {
        return packageString;
    }

    public String getSign() {
        return sign;
    }
}
