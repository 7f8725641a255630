/*
 * Pairs an encoded byte buffer with its decoded counterpart. The arrays are stored and returned as
 * given, so changes by either side are visible to the other.
 */
package tunein.media.uap;

public class HwData
{
    private final byte[] mDecodedData;
    private final byte[] mEncodedData;

    public HwData(byte[] encodedData, byte[] decodedData)
    {
        this.mEncodedData = encodedData;
        this.mDecodedData = decodedData;
    }

    public final byte[] getDecodedData()
    {
        return this.mDecodedData;
    }

    public final byte[] getEncodedData()
    {
        return this.mEncodedData;
    }
}
