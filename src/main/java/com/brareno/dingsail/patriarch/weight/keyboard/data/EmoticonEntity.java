/*
 * Holds one emoticon: its icon location, the text it stands for, and a numeric event type, all
 * changed through plain getters and setters.
 */
package com.brareno.dingsail.patriarch.weight.keyboard.data;

/**
 * 表情的实体类
 */
public class EmoticonEntity {
    private long mEventType;
    private String mIconUri;
    private String mContent;

    public long getEventType() {
        return mEventType;
    }

    public void setEventType(long eventType) {
        mEventType = eventType;
    }

    public String getIconUri() {
        return mIconUri;
    }

    public void setIconUri(String iconUri) {
        mIconUri = iconUri;
    }

    /**
     * Stores the integer as its decimal text, so 5 becomes "5"; getIconUri then returns a string
     * either way.
     */
    public void setIconUri(int iconUri) {
        mIconUri = iconUri + "";
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public EmoticonEntity(long mEventType, String mIconUri,
                          String mContent) {
        this.mEventType = mEventType;
        this.mIconUri = mIconUri;
        this.mContent = mContent;
    }

    /**
     * @param iconUri 表情的路径
     * @param content 表情的代表的文字
     */
    public EmoticonEntity(String iconUri,
                          String content) {
        // Event type is left at 0 here; the single-argument constructor below also leaves the icon
        // null.
        this.mIconUri = iconUri;
        this.mContent = content;
    }

    public EmoticonEntity(String content) {
        this.mContent = content;
    }

    public EmoticonEntity() {
    }
}
