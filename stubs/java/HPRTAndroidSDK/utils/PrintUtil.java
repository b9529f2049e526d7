package HPRTAndroidSDK.utils;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the printer SDK's print-data compression: PackBits run-length coding, which suits
 * raster lines of a thermal printer (long runs of blank or solid bytes). A header byte n of 0..127
 * is followed by n + 1 literal bytes; n of -127..-1 is followed by one byte repeated 1 - n times.
 */
public final class PrintUtil {

    private PrintUtil() {
    }

    public static byte[] dataCompress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + data.length / 128 + 1);
        int i = 0;
        while (i < data.length) {
            int run = 1;
            while (i + run < data.length && run < 128 && data[i + run] == data[i]) {
                run++;
            }
            if (run >= 2) {
                out.write(1 - run);
                out.write(data[i]);
                i += run;
                continue;
            }
            int start = i;
            int count = 0;
            // Literal bytes up to the next run of two equal bytes, at most 128.
            while (i < data.length && count < 128
                    && !(i + 1 < data.length && data[i] == data[i + 1])) {
                i++;
                count++;
            }
            out.write(count - 1);
            out.write(data, start, count);
        }
        return out.toByteArray();
    }
}
