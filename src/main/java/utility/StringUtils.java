package utility;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern PASSWORD_PARAM = Pattern.compile("(^|&)password=[^&]*", Pattern.CASE_INSENSITIVE);

    /** Base64 of the UTF-8 bytes with the URL-safe alphabet, no padding and no line breaks. */
    public static String base64UrlEncode(String value) {
        return Base64.encodeToString(value.getBytes(UTF8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** Hex SHA-1 of the UTF-8 bytes: a stable file name for any string; null gives null. */
    public static String getHash(String value) {
        if (value == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(value.getBytes(UTF8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** application/x-www-form-urlencoded, UTF-8; null gives "". */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Drops the password parameter from a form body, e.g. "user=a&password=b&x=1" gives "user=a&x=1". */
    public static String removePasswordParam(String formBody) {
        if (formBody == null) {
            return null;
        }
        String result = PASSWORD_PARAM.matcher(formBody).replaceAll("");
        return result.startsWith("&") ? result.substring(1) : result;
    }
}
