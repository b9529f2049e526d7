package com.brareno.emoji;

import android.content.Context;
import android.text.Spannable;

/**
 * @description Emoji表情显示处理监听器
 */
public interface EmojiDisplayListener {

    /**
     * 表情显示处理过程中的回调
     *
     * @param context 上下文
     * @param text Span字符串
     * @param path Emoji表情文件路径
     * @param start Emoji表情字符起始位置
     * @param end Emoji表情字符结束位置
     * @param width 表情显示宽度
     */
    void onEmojiDisplay(Context context, Spannable text, String path, int start, int end,int width);
}
