package tunein.utils;

import android.os.Parcel;

/**
 * Booleans in a parcel, written as an int 1 or 0.
 */
public class ParcelableUtil {
    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }

    public static void writeBoolean(Parcel dest, boolean value) {
        dest.writeInt(value ? 1 : 0);
    }
}
