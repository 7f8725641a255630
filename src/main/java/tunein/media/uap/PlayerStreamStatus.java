/*
 * Wraps a stream status code reported as an int, mapping it onto the StreamStatusCode enum. The
 * int constructor scans the enum for a matching code and falls back to StreamStatusCodeUnknown
 * when none matches; toString shows both the constant name and its number.
 */
package tunein.media.uap;

public class PlayerStreamStatus
{
  private final StreamStatusCode mStreamStatusCode;

  /**
   * Linear scan over the constants: 3 maps to StreamStatusCodeErrorConnection, while 0 and 8 match
   * nothing and become StreamStatusCodeUnknown.
   */
  public PlayerStreamStatus(int statusCode)
  {
    for (StreamStatusCode code : StreamStatusCode.values())
    {
      if (code.getStatusCode() == statusCode)
      {
        this.mStreamStatusCode = code;
        return;
      }
    }
    // Unmatched codes land here; passing Integer.MAX_VALUE matches Unknown directly in the loop
    // instead.
    this.mStreamStatusCode = StreamStatusCode.StreamStatusCodeUnknown;
  }

  public PlayerStreamStatus(StreamStatusCode streamStatusCode)
  {
    this.mStreamStatusCode = streamStatusCode;
  }

  public final StreamStatusCode getStreamStatusCode()
  {
    return this.mStreamStatusCode;
  }

  @Override
  public final String toString()
  {
    return "stream status code: " + this.mStreamStatusCode.toString();
  }

  /**
   * Codes are explicit, not ordinals: success is -1, errors run 1 to 7, and Unknown uses
   * Integer.MAX_VALUE as its sentinel.
   */
  public static enum StreamStatusCode
  {
    StreamStatusCodeSuccess(-1),
    StreamStatusCodeSystemAudioError(1),
    StreamStatusCodeNoPlaylistEntries(2),
    StreamStatusCodeErrorConnection(3),
    StreamStatusCodeErrorOpen(4),
    StreamStatusCodeErrorDecode(5),
    StreamStatusCodeErrorUnknown(6),
    StreamStatusCodeErrorNoTuneInService(7),
    StreamStatusCodeUnknown(Integer.MAX_VALUE);

    private int statusCode;

    StreamStatusCode(int aStatusCode) {
      this.statusCode = aStatusCode;
    }

    public int getStatusCode() {
      return statusCode;
    }

    /**
     * Prints the name and number, for example "(StreamStatusCodeErrorOpen, 4)".
     */
    @Override
    public String toString() {
      return "(" + this.name() + ", " + this.getStatusCode() + ")";
    }
  }
}
