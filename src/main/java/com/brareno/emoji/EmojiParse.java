package com.brareno.emoji;

/**
 * Turns Unicode code points into the emoji text they stand for.
 */
public final class EmojiParse {

    private EmojiParse() {
    }

    /**
     * The text of one code point; those above U+FFFF become a surrogate pair.
     */
    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

    /**
     * The text of one character of the basic plane.
     */
    public static String fromChar(char c) {
        return String.valueOf(c);
    }
}
