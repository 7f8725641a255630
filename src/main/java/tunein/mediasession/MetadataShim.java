/*
 * Holds the artist, title and bitmaps that MediaSessionManager and MediaSessionManagerCompat copy
 * into session metadata; both managers skip a null art or icon bitmap, while artist and title are
 * passed on as they are.
 */
package tunein.mediasession;

import android.graphics.Bitmap;

/**
 * Data object to shim between SDK specific data objects
 */
public class MetadataShim {
    private Bitmap mArt;
    private String mArtist;
    private Bitmap mIcon;
    private String mTitle;

    public Bitmap getArt() {
        return mArt;
    }

    public String getArtist() {
        return mArtist;
    }

    public Bitmap getIcon() {
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setArt(Bitmap art) {
        this.mArt = art;
    }

    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
}
