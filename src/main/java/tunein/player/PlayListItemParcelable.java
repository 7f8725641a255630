/*
 * Copies three strings of a PlayListItem into a Parcelable so it can cross process boundaries: the
 * stream id, the next guide id and the next action. equals and hashCode compare these values, so
 * two copies of the same item are equal.
 */
package tunein.player;

import android.os.Parcel;
import android.os.Parcelable;

import tunein.media.uap.PlayListItem;

/**
 * One stream option of the item playing, as the engine lists it, carried in the audio status.
 */
public class PlayListItemParcelable implements Parcelable {
    public static final Creator<PlayListItemParcelable> CREATOR = new PlayListItemParcelableCreator();

    private final String mStreamId;
    private final String mNextGuideId;
    private final String mNextAction;

    public PlayListItemParcelable(PlayListItem item) {
        mStreamId = item.getStreamId();
        mNextGuideId = item.getNextGuideId();
        mNextAction = item.getNextAction();
    }

    /**
     * Fields must be read in the same order writeToParcel writes them, or they land in the wrong
     * fields.
     */
    private PlayListItemParcelable(Parcel in) {
        mStreamId = in.readString();
        mNextGuideId = in.readString();
        mNextAction = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStreamId);
        dest.writeString(mNextGuideId);
        dest.writeString(mNextAction);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayListItemParcelable other = (PlayListItemParcelable) o;
        // Each field is compared with the null-safe helper, so two null fields count as equal.
        return equal(mStreamId, other.mStreamId) && equal(mNextGuideId, other.mNextGuideId)
                && equal(mNextAction, other.mNextAction);
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, which keeps the hash consistent with equals. Each step
        // multiplies by 31 before adding the next field.
        int result = mStreamId != null ? mStreamId.hashCode() : 0;
        result = 31 * result + (mNextGuideId != null ? mNextGuideId.hashCode() : 0);
        result = 31 * result + (mNextAction != null ? mNextAction.hashCode() : 0);
        return result;
    }

    private static boolean equal(String a, String b) {
        // Null equals only null; otherwise String.equals decides.
        return a == null ? b == null : a.equals(b);
    }

    private static class PlayListItemParcelableCreator implements Creator<PlayListItemParcelable> {
        @Override
        public PlayListItemParcelable createFromParcel(Parcel in) {
            return new PlayListItemParcelable(in);
        }

        @Override
        public PlayListItemParcelable[] newArray(int size) {
            return new PlayListItemParcelable[size];
        }
    }
}
