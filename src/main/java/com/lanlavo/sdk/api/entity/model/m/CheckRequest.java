package com.lanlavo.sdk.api.entity.model.m;

import com.lanlavo.sdk.client.ClientConfig;

/**
 * Request of the printer server's checks. It carries the app's identity as read from the manifest
 * by ClientConfig (app id, app key, package) and the time it was made; for the check of a printer
 * the device's address, serial number and model are set too. The secret is not sent: it signs the
 * request (see JsonUtils).
 */
public class CheckRequest {

    private final long appId;
    private final String appKey;
    private final String packageName;
    private final long timestamp;
    private String devMac;
    private String devSN;
    private String devModel;

    public CheckRequest() {
        appId = ClientConfig.getAppId();
        appKey = ClientConfig.getAppKey();
        packageName = ClientConfig.getPackageName();
        timestamp = System.currentTimeMillis();
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setDevSN(String devSN) {
        this.devSN = devSN;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }
}
