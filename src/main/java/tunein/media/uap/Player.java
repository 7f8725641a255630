/*
 * Java side of a native audio player loaded from the tunein.uap library. The constructor checks
 * both file paths, reads the device output sample rate and frames per buffer (falling back to
 * 44100 and 512) and logs them, then creates the native player and keeps the returned long. Almost
 * every other operation is a native method. releaseWrapper sets a volatile released flag and tears
 * the player down on a background thread; after that, getSessionId returns null.
 */
package tunein.media.uap;

import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import tunein.analytics.CrashReporter;
import tunein.library.common.TuneIn;

public class Player
{
  private final String mBufferPath;
  private final long mPlayerObject;
  private final String mRecordingPath;
  private volatile boolean mReleased;

  /**
   * A load failure is reported and swallowed, so the class still loads, but any native method
   * called afterwards throws UnsatisfiedLinkError.
   */
  static
  {
    try
    {
      System.loadLibrary("tunein.uap");
    }
    catch (UnsatisfiedLinkError e)
    {
      CrashReporter.logException(e);
    }
  }

  public Player(String bufferPath, String recordingPath, int option)
  {
    // Both paths are required; the check runs before any native work is done.
    if ((bufferPath == null) || (recordingPath == null)) {
      throw new IllegalArgumentException("The paths cannot be null");
    }
    this.mBufferPath = bufferPath;
    this.mRecordingPath = recordingPath;
    String outputSampleRate = null;
    String outputFramesPerBuffer = null;
    TuneIn tuneIn = TuneIn.get();
    // The AudioManager output properties exist from API 17; below that, and when TuneIn.get() is
    // null, both values stay null and the defaults apply.
    if (Build.VERSION.SDK_INT >= 17)
    {
      outputSampleRate = outputFramesPerBuffer;
      if (tuneIn != null)
      {
        AudioManager audioManager = (AudioManager)tuneIn.getSystemService("audio");
        outputSampleRate = audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        outputFramesPerBuffer = audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER");
      }
    }
    String sampleRate = outputSampleRate;
    if (outputSampleRate == null) {
      sampleRate = "44100";
    }
    String bufferSize = outputFramesPerBuffer;
    if (outputFramesPerBuffer == null) {
      bufferSize = "512";
    }
    Log.d("NativeAudio", "NativeAudio player.java sampleRate = " + sampleRate);
    Log.d("NativeAudio", "NativeAudio player.java bufferSize = " + bufferSize);
    // The long returned here is kept for the object's lifetime and never reassigned.
    this.mPlayerObject = createPlayerObject(bufferPath, recordingPath, option, 0, 0);
  }

  private native long createPlayerObject(String bufferPath, String recordingPath, int option, int value1, int value2);

  public String getBufferPath()
  {
    return this.mBufferPath;
  }

  public String getRecordingPath()
  {
    return this.mRecordingPath;
  }

  /**
   * Returns null once releaseWrapper has run, so no native read happens after teardown has
   * started; otherwise the native long is returned as a decimal string.
   */
  public String getSessionId()
  {
    if (!this.mReleased) {
      return String.valueOf(readSessionIdFromUAP());
    }
    return null;
  }

  public native void ReportSystemAudioError();

  public native void deleteRecording(String recording);

  public native PlayListItem getCurrentPlaylistItem();

  public native int getDiskBufferSeconds();

  public native int getNumStreams();

  public native Metadata getPlayerMetadata();

  public native Status getPlayerStatus();

  public native PlayListItem[] getPlaylistItemOptions();

  public native Recording[] getRecordings();

  public native boolean isActive();

  public native void pause();

  public native void play();

  public native void playInitial(TuneParams tuneParams);

  public native long readSessionIdFromUAP();

  public native void release();

  /**
   * Safe to call more than once: only the first call starts teardown. The flag is set before the
   * thread starts, so getSessionId stops reading native state at once.
   */
  public void releaseWrapper()
  {
    if (!this.mReleased)
    {
      this.mReleased = true;
      // Native teardown runs off the calling thread
      new Thread()
      {
        @Override
        public void run()
        {
          try
          {
            // The listener is cleared before release, and any Throwable from either call is caught
            // so nothing escapes the background thread.
            Player.this.setListener(null);
            Player.this.release();
            return;
          }
          catch (Throwable e)
          {
          }
        }
      }.start();
    }
  }

  public native void seek(int value);

  public native void seek(int first, int second);

  public native void setConnectionMode(int mode);

  public native void setDiskBufferSeconds(int seconds);

  public native void setListener(IPlayerListener listener);

  public native void setLogCallback(ILogCallback callback);

  public native void setMute(boolean mute);

  public native void setPlayListItem(PlayListItem item);

  public native void setPreBufferSeconds(int seconds);

  public native void startRecording();

  public native void stop();

  public native void stopRecording();

  public native void updatePlayerConfig(PlayerConfig config, ProxyInfo proxyInfo, boolean flag);
}
