package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

/**
 * What the server returns to start a payment. For WeChat it is the signed request for the WeChat
 * SDK (app id, partner id, prepay id, nonce, timestamp, package and sign); for Alipay, form is the
 * signed order string handed to PayTask.
 */
public class PayResult {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;

    @SerializedName("package")
    private String packageX;

    private String sign;
    private String form;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The "package" value ("Sign=WXPay" for WeChat); named so because package is a Java keyword.
     */
    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The Alipay order string.
     */
    public String getForm() {
        return form;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", packageX='" + packageX + '\'' +
                ", form='" + form + '\'' +
                '}';
    }
}
