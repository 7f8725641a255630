/*
 * Turns each failure reason into the text shown to the user, taken from string resources. Some
 * reasons share one message: both idle cases, and both URL cases.
 */
package tunein.player;

import android.content.Context;

import tunein.library.R;

/**
 * Why playback failed; None when it did not. The ordinal is what gets saved, so new values go at
 * the end.
 */
public enum TuneInAudioError {
    None,
    Unknown,
    AudioDevice,
    CannotContactTunein,
    CodecIdle,
    EmptyUrl,
    InvalidUrl,
    OpenConnection,
    StreamIdle;

    public String getErrorText(Context context) {
        switch (this) {
            case None:
                // No error gives empty text, not a resource lookup.
                return "";
            case AudioDevice:
                return context.getString(R.string.audio_error_device);
            case CannotContactTunein:
                return context.getString(R.string.audio_error_cannot_contact);
            case CodecIdle:
            case StreamIdle:
                return context.getString(R.string.audio_error_stream_idle);
            case EmptyUrl:
            case InvalidUrl:
                return context.getString(R.string.audio_error_no_stream);
            case OpenConnection:
                return context.getString(R.string.audio_error_connection);
            // Unknown lands here, and so does any later value that gets no case of its own.
            default:
                return context.getString(R.string.audio_error_unknown);
        }
    }
}
