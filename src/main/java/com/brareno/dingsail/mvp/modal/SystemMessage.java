/*
 * Maps one message from JSON through Gson SerializedName keys into read-only fields, with isUnRead
 * deriving an unread flag from readStatus.
 */
package com.brareno.dingsail.mvp.modal;

import com.google.gson.annotations.SerializedName;

public class SystemMessage {
    /**
     * The JSON key "time" fills the field named at, which getAt returns.
     */
    @SerializedName("time")
    private String at;
    @SerializedName("content")
    private String content;
    @SerializedName("noticeId")
    private String noticeId;
    @SerializedName("readStatus")
    private int readStatus;
    @SerializedName("targetId")
    private String targetId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;
    /**
     * Only a readStatus of 0 counts as unread; every other value reads as read.
     */
    public boolean isUnRead(){
        return readStatus == 0;
    }
    public String getContent() {
        return content;
    }
    public String getNoticeId() {
        return noticeId;
    }
    public String getTargetId() {
        return targetId;
    }
    public String getAt() {
        return at;
    }
    public String getTitle(){
        return title;
    }
    public int getType() {
        return type;
    }
}
