package com.brareno.dingsail.mvp.modal;

import java.util.ArrayList;

/**
 * An order of class packages: its number, total amount, status and the lines it holds (each a
 * SignUp). Status 0 and 1 are unpaid orders that can still be paid or cancelled, 3 is paid and 5
 * is an order whose payment time ran out. payExpireAt is the time in milliseconds until which an
 * unpaid order can be paid. The order list's countdown keeps the remaining time in useTime and
 * the flag it flips on each of the last ticks in timeFlag; neither is sent by the server.
 */
public class OrderInfo {

    private String id;
    private String orderNo;
    private String amount;
    private int status;
    private String createAt;
    private String updateAt;
    private long payExpireAt;
    private ArrayList<SignUp> orderDetailInfos;

    private transient long useTime;
    private transient boolean timeFlag;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The total to pay, in yuan, as the server formats it.
     */
    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateAt() {
        return createAt;
    }

    /**
     * When the order last changed; for a paid order, when it was paid.
     */
    public String getUpdateAt() {
        return updateAt;
    }

    public long getPayExpireAt() {
        return payExpireAt;
    }

    /**
     * Never null; an order without lines gives an empty list that is not kept.
     */
    public ArrayList<SignUp> getOrderDetailInfos() {
        return orderDetailInfos == null ? new ArrayList<>() : orderDetailInfos;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public boolean isTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(boolean timeFlag) {
        this.timeFlag = timeFlag;
    }
}
