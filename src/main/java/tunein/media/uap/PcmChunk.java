/*
 * Immutable block of 16-bit PCM samples tagged with its channel count, sample rate and a float
 * timestamp. The sample array is stored and returned without copying.
 */
package tunein.media.uap;

class PcmChunk
{
    private final int mChannels;
    private final short[] mData;
    private final int mSampleRate;
    private final float mTimestamp;

    public PcmChunk(short[] data, int channels, int sampleRate, float timestamp)
    {
        this.mData = data;
        this.mChannels = channels;
        this.mSampleRate = sampleRate;
        this.mTimestamp = timestamp;
    }

    public final int getChannels()
    {
        return this.mChannels;
    }

    public final short[] getData()
    {
        return this.mData;
    }

    public final int getSampleRate()
    {
        return this.mSampleRate;
    }

    /**
     * Returns the number of short elements in the array, not a byte count; a null array makes this
     * throw NullPointerException.
     */
    public final int getSize()
    {
        return this.mData.length;
    }

    public final float getTimestamp()
    {
        return this.mTimestamp;
    }
}
