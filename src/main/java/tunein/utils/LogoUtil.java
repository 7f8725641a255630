package tunein.utils;

/**
 * Logo URLs for a size. A logo name ends in a letter for its size (q the square logo, d the large
 * one) before the extension; URLs without one are kept as they are.
 */
public class LogoUtil {
    private static final String SIZE_LETTERS = "qd";
    /** The largest size the square logo serves well, in pixels. */
    private static final int SQUARE_LOGO_SIZE = 145;

    public static String getResizedLogoUrl(String url, int sizeInPixels) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        if (dot - 1 <= url.lastIndexOf('/') || SIZE_LETTERS.indexOf(url.charAt(dot - 1)) < 0) {
            return url;
        }
        char size = sizeInPixels <= SQUARE_LOGO_SIZE ? 'q' : 'd';
        return url.substring(0, dot - 1) + size + url.substring(dot);
    }
}
