package com.brareno.emoji;

/**
 * One emoji of the picker: the picture resource shown for it and the text it stands for.
 */
public class EmojiBean {

    private final int mIcon;
    private final String mEmoji;

    public EmojiBean(int icon, String emoji) {
        mIcon = icon;
        mEmoji = emoji;
    }

    public int getIcon() {
        return mIcon;
    }

    public String getEmoji() {
        return mEmoji;
    }
}
