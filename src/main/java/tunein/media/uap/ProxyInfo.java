/*
 * Carries a proxy's host, port and credentials between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the four fields in the same order,
 * and the platform rebuilds instances through CREATOR.
 */
package tunein.media.uap;

import android.os.Parcel;
import android.os.Parcelable;

public class ProxyInfo implements Parcelable {
    private String mUsername;

    public ProxyInfo(String host, int proxyPort, String username, String password) {
        this.mHost = host;
        this.mPort = proxyPort;
        this.mUsername = username;
        this.mPassword = password;
    }

    private String mHost;
    private int mPort;
    private String mPassword;

    /**
     * Reads in exactly the order writeToParcel writes: host, port, username, password. Adding or
     * reordering a field means changing both, or every later value shifts into the wrong field.
     */
    private ProxyInfo(Parcel parcel) {
        this.mHost = parcel.readString();
        this.mPort = parcel.readInt();
        this.mUsername = parcel.readString();
        this.mPassword = parcel.readString();
    }

    public static final Creator<ProxyInfo> CREATOR = new Creator<ProxyInfo>() {
        @Override
        public ProxyInfo createFromParcel(Parcel parcel) {
            return new ProxyInfo(parcel);
        }

        @Override
        public ProxyInfo[] newArray(int size) {
            return new ProxyInfo[size];
        }
    };

    /**
     * Zero says the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getHost() {
        return this.mHost;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public int getPort() {
        return this.mPort;
    }

    public String getUsername() {
        return this.mUsername;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.mHost);
        parcel.writeInt(this.mPort);
        parcel.writeString(this.mUsername);
        parcel.writeString(this.mPassword);
    }
}
