package common.util;

/**
 * Stand-in for the printer SDK's byte helpers: writes bytes as text for the log.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /**
     * Two upper-case hex digits per byte, separated by spaces, e.g. {0x02, 0x1f} gives "02 1F".
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((bytes[i] >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(bytes[i] & 0xf, 16)));
        }
        return sb.toString();
    }
}
