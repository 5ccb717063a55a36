package elnolin.rest.print;

import android.graphics.Bitmap;

/**
 * The command set of one printer model: the bytes PrintBuilder writes around lines, text and
 * images.
 */
public interface ICommonProvider {

    /**
     * Whether double-width text counts as two columns when lines are laid out.
     */
    boolean isAllowWidthMultiple();

    /**
     * The command for a template cmd such as "ac:w2h2" or "fd"; never null.
     */
    Common getCommond(String cmd);

    byte[] initPrinter();

    byte[] getSelectPrinter();

    /**
     * Logo image bytes; PrintBuilder caches them.
     */
    byte[] transImage8(Bitmap bitmap);

    /**
     * QR image bytes.
     */
    byte[] transImage(Bitmap bitmap);

    byte[] beep();

    byte[] endPrint();
}
