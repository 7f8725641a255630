/*
 * Carries a response as a list of byte chunks with its timeout, charset and optional locale, and
 * rebuilds it as one array or as a decoded string.
 */
package tunein.network;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class NetworkBuffer {

    public List<byte[]> data = null;
    public long timeout = 0L;
    public String charset = null;
    public String locale = null;

    public NetworkBuffer(List<byte[]> data, long timeout, String charset) {
        this.data = data;
        this.timeout = timeout;
        this.charset = charset;
    }

    public NetworkBuffer(List<byte[]> data, long timeout, String charset, String locale) {
        this(data, timeout, charset);
        this.locale = locale;
    }

    /**
     * Sums the chunk lengths, then copies each chunk at the running offset: chunks of 3 and 2
     * bytes give a 5-byte array with the second chunk at index 3. Returns null for a null or empty
     * list.
     */
    public byte[] toArray() {
        byte[] pBbData= null;
        if (data != null && data.size() > 0) {
            int totalLen = 0;
            for (byte[] d : data) {
                totalLen += d.length;
            }
            pBbData = new byte[totalLen];
            int i = 0;
            for (byte[] d : data) {
                System.arraycopy(d, 0, pBbData, i, d.length);
                i += d.length;
            }
        }
        return pBbData;
    }

    /**
     * Decodes with the stored charset; no bytes or an unsupported charset yields an empty string.
     */
    @Override
    public String toString() {
        String response = "";
        byte[] rBytes = toArray();
        if (rBytes != null && rBytes.length > 0) {
            try {
                response = new String(rBytes, 0, rBytes.length, charset);
            } catch (UnsupportedEncodingException ex) {
                response = "";
            }
        }
        return response;
    }

}
