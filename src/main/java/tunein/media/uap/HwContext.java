/*
 * Immutable snapshot of a hardware decoder's state: whether it is initialized or finished, which
 * codec it handles, and its channel count, sample rate and frame size.
 */
package tunein.media.uap;

public class HwContext
{
    private final int mChannels;
    private final HwContext.Codec mCodec;
    private final boolean mDecoderInitialized;
    private final boolean mDecodingFinished;
    private final int mFrameSize;
    private final int mSampleRate;

    /**
     * codecIndex is an ordinal into Codec.values(): 0 is MP3, 1 AAC, 2 AAC_HE, 3 AAC_HE_V2; any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public HwContext(boolean decoderInitialized, boolean decodingFinished, int codecIndex, int channels, int sampleRate, int frameSize)
    {
        this(decoderInitialized, decodingFinished, HwContext.Codec.values()[codecIndex], channels, sampleRate, frameSize);
    }

    public HwContext(boolean decoderInitialized, boolean decodingFinished, HwContext.Codec codec, int channels, int sampleRate, int frameSize)
    {
        this.mDecoderInitialized = decoderInitialized;
        this.mDecodingFinished = decodingFinished;
        this.mCodec = codec;
        this.mChannels = channels;
        this.mSampleRate = sampleRate;
        this.mFrameSize = frameSize;
    }

    public final int getChannels()
    {
        return this.mChannels;
    }

    public final HwContext.Codec getCodec()
    {
        return this.mCodec;
    }

    public final int getFrameSize()
    {
        return this.mFrameSize;
    }

    public final int getSampleRate()
    {
        return this.mSampleRate;
    }

    public final boolean isDecoderInitialized()
    {
        return this.mDecoderInitialized;
    }

    public final boolean isDecodingFinished()
    {
        return this.mDecodingFinished;
    }

    /**
     * Constant order matters, because the int constructor maps indexes by ordinal; reordering or
     * inserting constants changes which codec an index selects.
     */
    public static enum Codec
    {
        MP3,
        AAC,
        AAC_HE,
        AAC_HE_V2
    }
}
