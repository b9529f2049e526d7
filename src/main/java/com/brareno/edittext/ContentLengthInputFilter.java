package com.brareno.edittext;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Prevent emoticons from being truncated, input limit of the EditText
 */
public class ContentLengthInputFilter implements InputFilter {
    private final int mMax;
    private final OnContentBeyondLimitListener mBeyondLimitListener;

    /**
     * Construct an input filter that limits the text length to the specified number.
     *
     * @param max the maximum length of the text in characters
     * @param beyondLimitListener notified when input exceeds the limit
     */
    public ContentLengthInputFilter(int max, OnContentBeyondLimitListener beyondLimitListener) {
        mMax = max;
        mBeyondLimitListener = beyondLimitListener;
    }

    @Override
    public CharSequence filter(CharSequence source, int newStart, int newEnd, Spanned dest, int dstart, int dend) {
        // Returns how many characters can still be entered
        int retained = mMax - (dest.length() - (dend - dstart));
        // If the input content exceeds the limit, an empty string is returned
        if (retained <= 0) {
            notifyBeyondLimit();
            return "";
        }
        // Returns null if the limit is not exceeded
        if (retained >= (newEnd - newStart)) {
            return null;
        }
        // The maximum input length has been used up to the safe interception position
        // Characters above the lower proxy chars are represented by two characters of char-type,
        // so keep - 1 is checked for a high surrogate
        int keep = (retained + newStart);
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            if (--keep == (newStart)) {
                notifyBeyondLimit();
                return "";
            }
        }
        notifyBeyondLimit();
        return (source.subSequence(newStart, keep));
    }

    /**
     * Allow external listening for input overflow
     */
    private void notifyBeyondLimit() {
        if (mBeyondLimitListener != null)
            mBeyondLimitListener.onBeyondLimit();
    }
}
