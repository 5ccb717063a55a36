package elnolin.rest.print.provider;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

import elnolin.rest.print.Common;
import elnolin.rest.print.ICommonProvider;

/**
 * Standard ESC/POS for an 80 mm printer (576 dots a line) with a cutter. Text sizes are GS !;
 * alignment is left to the spaces the layout writes, images are centred with ESC a.
 */
public class DefaultESCPOSProvider implements ICommonProvider {

    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte FS = 0x1C;

    /**
     * GS ! n: the high nibble doubles the width, the low one the height. The end bytes go back to
     * normal size.
     */
    private static final byte[] SIZE_NORMAL = {GS, '!', 0x00};
    private static final Common FD = new Common(SIZE_NORMAL, SIZE_NORMAL);
    private static final Common W2 = new Common(new byte[]{GS, '!', 0x10}, SIZE_NORMAL);
    private static final Common H2 = new Common(new byte[]{GS, '!', 0x01}, SIZE_NORMAL);
    private static final Common W2H2 = new Common(new byte[]{GS, '!', 0x11}, SIZE_NORMAL);

    /**
     * Dots in one printed line; wider images are scaled down to it.
     */
    protected int dotWidth = 576;

    @Override
    public boolean isAllowWidthMultiple() {
        return true;
    }

    @Override
    public Common getCommond(String cmd) {
        boolean w2 = false;
        boolean h2 = false;
        if (cmd != null) {
            for (String token : cmd.split(":")) {
                w2 |= token.indexOf("w2") != -1;
                h2 |= token.indexOf("h2") != -1;
            }
        }
        if (w2) {
            return h2 ? W2H2 : W2;
        }
        return h2 ? H2 : FD;
    }

    /**
     * ESC @ resets the printer, FS & turns on the Chinese (GBK) character mode.
     */
    @Override
    public byte[] initPrinter() {
        return new byte[]{ESC, '@', FS, '&'};
    }

    /**
     * ESC = 1: the printer takes the data that follows.
     */
    @Override
    public byte[] getSelectPrinter() {
        return new byte[]{ESC, '=', 1};
    }

    /**
     * GS v 0: the image as one raster block, 8 dots a byte.
     */
    @Override
    public byte[] transImage8(Bitmap bitmap) {
        boolean[][] dots = toDots(bitmap);
        int height = dots.length;
        int width = dots[0].length;
        int xBytes = (width + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ESC, 'a', 1);
        write(out, GS, 'v', '0', 0, xBytes & 0xFF, xBytes >> 8, height & 0xFF, height >> 8);
        for (int y = 0; y < height; y++) {
            for (int xb = 0; xb < xBytes; xb++) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = xb * 8 + bit;
                    if (x < width && dots[y][x]) {
                        b |= 0x80 >> bit;
                    }
                }
                out.write(b);
            }
        }
        write(out, ESC, 'a', 0);
        return out.toByteArray();
    }

    /**
     * ESC * 33: the image in bands of 24 dots (3 bytes a column), line spacing set to the band
     * height meanwhile.
     */
    @Override
    public byte[] transImage(Bitmap bitmap) {
        boolean[][] dots = toDots(bitmap);
        int height = dots.length;
        int width = dots[0].length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ESC, 'a', 1, ESC, '3', 24);
        for (int band = 0; band < height; band += 24) {
            write(out, ESC, '*', 33, width & 0xFF, width >> 8);
            for (int x = 0; x < width; x++) {
                for (int k = 0; k < 3; k++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = band + k * 8 + bit;
                        if (y < height && dots[y][x]) {
                            b |= 0x80 >> bit;
                        }
                    }
                    out.write(b);
                }
            }
            out.write('\n');
        }
        write(out, ESC, '2', ESC, 'a', 0);
        return out.toByteArray();
    }

    /**
     * ESC B 3 3: three beeps.
     */
    @Override
    public byte[] beep() {
        return new byte[]{ESC, 'B', 3, 3};
    }

    /**
     * ESC d 4 feeds the last lines past the tear bar, GS V 1 cuts (ignored without a cutter).
     */
    @Override
    public byte[] endPrint() {
        return new byte[]{ESC, 'd', 4, GS, 'V', 1};
    }

    /**
     * Dark, opaque pixels print; [y][x], at most dotWidth wide.
     */
    private boolean[][] toDots(Bitmap bitmap) {
        if (bitmap.getWidth() > dotWidth) {
            bitmap = Bitmap.createScaledBitmap(bitmap, dotWidth, bitmap.getHeight() * dotWidth / bitmap.getWidth(), true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[][] dots = new boolean[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = pixels[y * width + x];
                int grey = (Color.red(p) * 30 + Color.green(p) * 59 + Color.blue(p) * 11) / 100;
                dots[y][x] = Color.alpha(p) >= 128 && grey < 128;
            }
        }
        return dots;
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}
