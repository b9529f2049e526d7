package common.util;

/**
 * Part of the stand-in for the printer SDK's image helpers: the grey value of a colour, shared by
 * the conversions.
 */
public final class ImageMath {

    private ImageMath() {
    }

    /**
     * ITU-R BT.601 luma of an ARGB colour, 0 (black) to 255 (white), ignoring alpha.
     */
    public static int luminance(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        return (r * 299 + g * 587 + b * 114 + 500) / 1000;
    }
}
