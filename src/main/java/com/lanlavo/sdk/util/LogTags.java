package com.lanlavo.sdk.util;

/**
 * Log tags of the printer SDK: every class logs under "Lanlavo." and its simple name, cut to the
 * 23 characters that android.util.Log accepts on older systems.
 */
public final class LogTags {

    private static final String PREFIX = "Lanlavo.";
    private static final int MAX_LENGTH = 23;

    private LogTags() {
    }

    public static String getTag(Class<?> cls) {
        String tag = PREFIX + cls.getSimpleName();
        return tag.length() > MAX_LENGTH ? tag.substring(0, MAX_LENGTH) : tag;
    }

    public static String tag(Class<?> cls) {
        return getTag(cls);
    }

    public static String of(Class<?> cls) {
        return getTag(cls);
    }
}
