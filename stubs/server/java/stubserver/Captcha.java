package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (stubs/server): the picture captcha of the password login. Makes
 * a code of digits and draws it as a PNG (Base64, as the app's VerificationCode "img" reads it)
 * with its own small pixel font, so no system fonts are needed; a few noise lines and dots keep
 * it a captcha.
 */
final class Captcha {

    /**
     * 5x7 glyphs of the digits, seven rows each, '#' for a set pixel.
     */
    private static final String[][] GLYPHS = {
            {" ### ", "#   #", "#  ##", "# # #", "##  #", "#   #", " ### "},
            {"  #  ", " ##  ", "  #  ", "  #  ", "  #  ", "  #  ", " ### "},
            {" ### ", "#   #", "    #", "   # ", "  #  ", " #   ", "#####"},
            {"#####", "   # ", "  #  ", "   # ", "    #", "#   #", " ### "},
            {"   # ", "  ## ", " # # ", "#  # ", "#####", "   # ", "   # "},
            {"#####", "#    ", "#### ", "    #", "    #", "#   #", " ### "},
            {"  ## ", " #   ", "#    ", "#### ", "#   #", "#   #", " ### "},
            {"#####", "    #", "   # ", "  #  ", " #   ", " #   ", " #   "},
            {" ### ", "#   #", "#   #", " ### ", "#   #", "#   #", " ### "},
            {" ### ", "#   #", "#   #", " ####", "    #", "   # ", " ##  "},
    };
    private static final int SCALE = 3;
    private static final int WIDTH = 100;
    private static final int HEIGHT = 38;

    private static final Random RANDOM = new SecureRandom();

    private Captcha() {
    }

    static String newCode(int length) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return code.toString();
    }

    /**
     * The code drawn as a PNG, Base64 encoded. Characters that are not digits are left blank.
     */
    static String imageBase64(String code) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        fill(image, 0, 0, WIDTH, HEIGHT, 0xF2F4F8);
        for (int i = 0; i < 60; i++) {
            image.setRGB(RANDOM.nextInt(WIDTH), RANDOM.nextInt(HEIGHT), 0x9AA4B8);
        }
        int step = Math.max(1, (WIDTH - 8) / Math.max(1, code.length()));
        for (int c = 0; c < code.length(); c++) {
            char ch = code.charAt(c);
            if (ch < '0' || ch > '9') {
                continue;
            }
            String[] glyph = GLYPHS[ch - '0'];
            int x0 = 6 + c * step + RANDOM.nextInt(4);
            int y0 = 4 + RANDOM.nextInt(HEIGHT - 7 * SCALE - 6);
            int color = 0x203060 + RANDOM.nextInt(0x40) * 0x10000;
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (glyph[row].charAt(col) == '#') {
                        fill(image, x0 + col * SCALE, y0 + row * SCALE, SCALE, SCALE, color);
                    }
                }
            }
        }
        for (int i = 0; i < 3; i++) {
            line(image, RANDOM.nextInt(WIDTH), RANDOM.nextInt(HEIGHT),
                    RANDOM.nextInt(WIDTH), RANDOM.nextInt(HEIGHT), 0x7080A0);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the captcha image", e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static void fill(BufferedImage image, int x, int y, int w, int h, int rgb) {
        for (int i = Math.max(0, x); i < Math.min(WIDTH, x + w); i++) {
            for (int j = Math.max(0, y); j < Math.min(HEIGHT, y + h); j++) {
                image.setRGB(i, j, rgb);
            }
        }
    }

    private static void line(BufferedImage image, int x0, int y0, int x1, int y1, int rgb) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        for (int s = 0; s <= steps; s++) {
            int x = steps == 0 ? x0 : x0 + (x1 - x0) * s / steps;
            int y = steps == 0 ? y0 : y0 + (y1 - y0) * s / steps;
            if (x >= 0 && x < WIDTH && y >= 0 && y < HEIGHT) {
                image.setRGB(x, y, rgb);
            }
        }
    }
}
