package audio.core.Metadata;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The artwork kept for one recording file: each image url maps to a file beside the recording.
 */
public class RecordingImageCache {
    private final String mFile;
    private final Set<String> mImageUrls = new HashSet<>();

    public RecordingImageCache(String file, Context context) {
        mFile = file;
    }

    public boolean isForFile(String file) {
        return mFile.equals(file);
    }

    public void addImageToCache(String imageUrl) {
        mImageUrls.add(imageUrl);
    }

    public boolean isImageInCache(String imageUrl) {
        return mImageUrls.contains(imageUrl);
    }

    public String getCacheFilename(String imageUrl) {
        return new File(mFile + ".images", Integer.toHexString(imageUrl.hashCode())).getAbsolutePath();
    }
}
