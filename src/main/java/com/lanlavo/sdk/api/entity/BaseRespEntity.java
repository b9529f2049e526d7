package com.lanlavo.sdk.api.entity;

/**
 * The printer server's answer envelope: code 1 is success, any other code a failure described by
 * result; data is the payload (for ClientCheck the list of printer names the app may use).
 */
public class BaseRespEntity<T> extends BaseEntity {

    private static final long serialVersionUID = 1L;

    public int code;

    public String result;

    public T data;
}
