/*
 * Keeps a size-limited, least-recently-used cache of bitmaps on disk, one PNG file per image URL,
 * named by a hash of that URL. A single background thread runs, in order, the startup directory
 * scan, each bitmap write and each journal write. An in-memory map, guarded by the instance's
 * monitor, tracks sizes and access times; its iteration order is the LRU order, and pruning
 * removes from its head. A journal of last-access times is written on a timer posted to the main
 * thread, restarted on every change, so it is saved after changes settle. Public methods do
 * nothing, or return null or false, until the startup scan sets the ready flag.
 */
package tunein.offline;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tunein.library.common.TuneIn;
import tunein.log.LogHelper;

import utility.StringUtils;

/**
 * LRU cache for offline images. The method putBitmap writes a file to cache which is auto pruned upon exceeding the limit. Bitmaps
 * can be accessed using getBitmapUri.
 * <p/>
 * The approach is to,
 * 1. When getBitmapUri is called, update the timestamp of the file being accessed. 2. A journal file that stores the last access
 * time of each cache entry is written shortly after the cache changes. After reading the old journal file on initialization, any
 * old file that still remains in cache will be part of the LRU calculation.
 */
public class OfflineImageCache {
    private static final String LOG_TAG = OfflineImageCache.class.getSimpleName();

    /**
     * Suffix added to every cached image file; doInit only loads files with it, so the journal in
     * the same directory is never taken for an image.
     */
    private static final String IMAGE_EXTENSION = ".image";

    private static final String JOURNAL_FILENAME = "journal.xml";

    private static final int TIME_TO_KEEP_THREADS_ALIVE_SECONDS = 60;

    /**
     * With zero core threads, a maximum of one and an unbounded queue, at most one worker runs,
     * and tasks execute strictly in submission order, so init always finishes before any later
     * write; an idle worker ends after 60 seconds.
     */
    private static final int CORE_POOL_SIZE = 0;

    private static final int MAXIMUM_POOL_SIZE = 1;

    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    private static final int DEFAULT_MAX_CACHE_SIZE = 4 * 1024 * 1024;

    /**
     * Read by the no-argument constructor to name the cache directory, so it must be set before
     * that constructor runs for each process to get its own folder.
     */
    private static String sProcessName;
    /**
     * Maps hashed file name to Entry; addEntry and setLastAccessed remove and re-insert, so
     * insertion order equals access order and the first key is always the least recently used.
     */
    private final LinkedHashMap<String, Entry> mEntries = new LinkedHashMap<String, Entry>();

    private final File mRootDirectory;

    private final int mMaxCacheSizeInBytes;

    private final ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
            TIME_TO_KEEP_THREADS_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Bound to the main looper, so journal timers run on the main thread whichever thread
     * schedules them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * URLs with a write queued or running, guarded by its own monitor; putBitmap uses it to drop
     * duplicate writes for the same URL.
     */
    private final Set<String> mWritingImageUrls = new HashSet<String>();

    /**
     * Sum of mSize over all entries in mEntries, adjusted under the same lock.
     */
    private int mTotalCacheSizeInBytes = 0;

    private FlushJournalRunnable mFlushJournalRunnable;

    /**
     * putBitmap will not rewrite an entry whose mLastModified is newer than this many
     * milliseconds.
     */
    private long mReplaceTtl = 60 * 60 * 1000; // 1 hour

    private long mFlushJournalAfterDirty = 10 * 1000; // 10 seconds

    /**
     * Set by doInit on the worker thread and read from callers' threads, hence volatile.
     */
    private volatile boolean mIsReady;

    /**
     * True while a ThreadPoolRunnable is executing; together with the queue size it tells whether
     * the worker is idle.
     */
    private volatile boolean mThreadBusy;

    /**
     * Creates LRU image cache in an isolated folder. For each process instantiates a new instance. {@see setProcessName}
     */
    public OfflineImageCache() {
        this(new File(TuneIn.get().getCacheDir(), "tunein-offline-image-" + sProcessName), DEFAULT_MAX_CACHE_SIZE);
    }

    public OfflineImageCache(final File rootDir, final int maxCacheSizeInBytes) {
        mRootDirectory = rootDir;
        mMaxCacheSizeInBytes = maxCacheSizeInBytes;
        // init only queues the directory scan, so the constructor returns before the cache is
        // ready.
        init();
    }

    public static void setProcessName(final String processName) {
        OfflineImageCache.sProcessName = processName;
    }

    private void addEntry(final String fileName, final Entry entry, final boolean flush) {
        // Remove entry if it already exists so that it is re-inserted as the most recent one.
        synchronized (this) {
            final Entry existingEntry = mEntries.get(fileName);
            if (existingEntry != null) {
                mEntries.remove(fileName);
                // Subtracting the old size keeps the total exact; replacing a 3,000-byte entry
                // with a 5,000-byte one raises the total by 2,000.
                mTotalCacheSizeInBytes -= existingEntry.mSize;
            }
            mEntries.put(fileName, entry);
            mTotalCacheSizeInBytes += entry.mSize;
        }

        // doInit passes false because the loaded times already came from the journal.
        if (flush) {
            startFlushJournalTimer();
        }
    }

    private synchronized void cancelFlushJournalTimer() {
        if (mFlushJournalRunnable == null) {
            return;
        }
        // Setting the flag as well as removing callbacks ensures a runnable that still runs will
        // return without doing anything.
        mFlushJournalRunnable.cancel();
        mHandler.removeCallbacks(mFlushJournalRunnable);
        mFlushJournalRunnable = null;
    }

    private void doInit() {
        if (!mRootDirectory.exists()) {
            if (!mRootDirectory.mkdirs()) {
                LogHelper.e(LOG_TAG, "Unable to create offline image cache dir " + mRootDirectory.getAbsolutePath());
                return;
            }
            // A freshly created directory has nothing to load, so the cache is ready at once.
            mIsReady = true;
            return;
        }

        // Null when there is no journal or it cannot be read; readLastAccessed then yields 0 for
        // every file.
        final Properties properties = readJournalFile();
        final File[] dirFiles = mRootDirectory.listFiles();

        if (dirFiles != null) {
            // Sorted by last access time so the entries are added in LRU order.
            final TreeSet<Entry> orderedFiles = new TreeSet<Entry>();
            for (final File file : dirFiles) {
                final String fileName = file.getName();
                if (fileName.endsWith(IMAGE_EXTENSION)) {
                    // Strips the suffix, so "abc.image" becomes the key "abc".
                    final String bitmapFileName = fileName.substring(0, fileName.lastIndexOf(IMAGE_EXTENSION));
                    long lastAccessed = readLastAccessed(properties, bitmapFileName);
                    // Files absent from the journal get the current time and so are loaded as the
                    // most recently used.
                    if (lastAccessed == 0) {
                        lastAccessed = System.currentTimeMillis();
                    }
                    orderedFiles.add(new Entry(bitmapFileName, file.length(), file.lastModified(), lastAccessed));
                }
            }
            // Inserting in ascending access order makes the map's insertion order match LRU order.
            for (final Entry direntry : orderedFiles) {
                addEntry(direntry.mFileName, direntry, false);
            }
            LogHelper.d(LOG_TAG, "Initialized %d cached files.", dirFiles.length);
        }
        mIsReady = true;
    }

    private String getBitmapPathForFileName(final String fileName) {
        return mRootDirectory + "/" + fileName + IMAGE_EXTENSION;
    }

    private String getBitmapUriForFileName(final String fileName) {
        return "file:" + mRootDirectory + "/" + fileName + IMAGE_EXTENSION;
    }

    /**
     * The same URL always hashes to the same file name, which is how lookups, writes and duplicate
     * checks find one file.
     */
    static String getFileNameForUrl(final String imageUrl) {
        return StringUtils.getHash(imageUrl);
    }

    private void init() {
        final ThreadPoolRunnable initRunnable = new ThreadPoolRunnable() {

            @Override
            public void onRun() {
                doInit();
            }
        };
        mThreadPoolExecutor.execute(initRunnable);
    }

    private boolean isFileInCache(final String fileName) {
        synchronized (this) {
            return mEntries.containsKey(fileName);
        }
    }

    /**
     * True when no entry exists or its last write is older than mReplaceTtl; an image written at
     * time t with the one-hour TTL becomes replaceable only after t + 3,600,000 ms.
     */
    private boolean isFileReplaceable(final String fileName) {
        synchronized (this) {
            if (mEntries.containsKey(fileName)) {
                final Entry existingEntry = mEntries.get(fileName);
                return System.currentTimeMillis() > (existingEntry.mLastModified + mReplaceTtl);
            }
        }
        return true;
    }

    /**
     * Removes entries from the head of the map until the total is within the limit; with a limit
     * of 4,194,304 and a total of 4,300,000, deleting a 150,000-byte oldest entry leaves 4,150,000
     * and the loop stops after one file. A just-written entry sits at the tail, so it goes last.
     */
    private void pruneIfNeeded() {
        if (mTotalCacheSizeInBytes <= mMaxCacheSizeInBytes) {
            return;
        }

        int pruned = 0;
        final int originalCacheSize = mTotalCacheSizeInBytes;
        while (getNextLruEntry() != null) {
            removeBitmapFromCache(getNextLruEntry().mFileName, true);
            ++pruned;
            if (mTotalCacheSizeInBytes <= mMaxCacheSizeInBytes) {
                break;
            }
        }
        LogHelper.d(LOG_TAG, "Pruned %d files, %d bytes", pruned, (originalCacheSize - mTotalCacheSizeInBytes));
    }

    /**
     * Reads from journal file
     */
    private Properties readJournalFile() {
        // Errors are logged, not thrown; any failure returns null like a missing journal.
        final String journalFile = getJournalFilePath();
        try {
            final File journalFileInputFile = new File(journalFile);
            if (!journalFileInputFile.exists()) {
                return null;
            }
            final FileInputStream websiteFileInputStream = new FileInputStream(journalFileInputFile);
            try {
                final Properties properties = new Properties();
                properties.loadFromXML(websiteFileInputStream);
                return properties;
            } finally {
                websiteFileInputStream.close();
            }
        } catch (final Exception e) {
            LogHelper.e(LOG_TAG, "Error reading properties file " + journalFile);
        }
        return null;
    }

    /**
     * Returns 0 when there is no journal or no value for the key; doInit treats 0 as unknown.
     */
    private long readLastAccessed(final Properties prop, final String key) {
        if (prop != null) {
            final String lastAccessedString = prop.getProperty(key);
            if (lastAccessedString != null) {
                return Long.parseLong(lastAccessedString);
            }
        }
        return 0;
    }

    /**
     * Does nothing for names not in the map; the entry itself is dropped only when
     * removeFromJournal is true.
     */
    private void removeBitmapFromCache(final String fileName, final boolean removeFromJournal) {
        if (isFileInCache(fileName)) {
            LogHelper.d(LOG_TAG, "Removing bitmap from cache: %s", fileName);
            final String filePath = getBitmapPathForFileName(fileName);
            if (!new File(filePath).delete()) {
                LogHelper.e(LOG_TAG, "Failed to delete file " + filePath);
            }
            if (removeFromJournal) {
                removeEntry(fileName, true);
            }
        }
    }

    private void removeEntry(final String fileName, final boolean flush) {
        boolean removed = false;
        synchronized (this) {
            final Entry existingEntry = mEntries.remove(fileName);
            if (existingEntry != null) {
                removed = true;
                mTotalCacheSizeInBytes -= existingEntry.mSize;
            }
        }
        if (removed && flush) {
            startFlushJournalTimer();
        }
    }

    /**
     * Moves the entry to the tail, marking it the most recently used, and schedules a journal
     * write.
     */
    private void setLastAccessed(final String fileName) {
        synchronized (this) {
            final Entry existingEntry = mEntries.get(fileName);
            if (existingEntry == null) {
                return;
            }
            mEntries.remove(fileName);
            existingEntry.mLastAccessed = System.currentTimeMillis();
            mEntries.put(fileName, existingEntry);
        }

        startFlushJournalTimer();
    }

    /**
     * Each change restarts the timer, so a burst of changes produces one journal write about 10
     * seconds after the last one.
     */
    private synchronized void startFlushJournalTimer() {
        cancelFlushJournalTimer();
        mFlushJournalRunnable = new FlushJournalRunnable();
        mHandler.postDelayed(mFlushJournalRunnable, mFlushJournalAfterDirty);
    }

    private void writeBitmapToCache(final String imageUrl, final Bitmap bitmap) {
        final String fileName = getFileNameForUrl(imageUrl);

        // The old file is deleted before rewriting, but its entry stays until addEntry replaces it
        // below.
        if (isFileInCache(fileName)) {
            removeBitmapFromCache(fileName, false);
        }

        LogHelper.d(LOG_TAG, "Writing bitmap to cache: %s", imageUrl);

        final String bitmapFilePath = getBitmapPathForFileName(fileName);
        final byte[] data;

        FileOutputStream fileOutputStream = null;
        try {
            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect; the stored size is the
            // compressed byte count.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            data = outputStream.toByteArray();
            try {
                fileOutputStream = new FileOutputStream(bitmapFilePath);
                fileOutputStream.write(data);
                fileOutputStream.flush();
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
        } catch (final IOException ioe) {
            LogHelper.e(LOG_TAG, "Failed to cache image", ioe);
            // Drops the entry so the map never refers to a file that failed to write.
            removeEntry(fileName, true);
            return;
        } finally {
            // Runs on success and failure, so later putBitmap calls for this URL are no longer
            // blocked.
            synchronized (mWritingImageUrls) {
                mWritingImageUrls.remove(imageUrl);
            }
        }
        final long now = System.currentTimeMillis();
        // Both times are now, so the new entry is the most recently used and its replace TTL
        // starts.
        addEntry(fileName, new Entry(fileName, data.length, now, now), true);
        pruneIfNeeded();
    }

    /**
     * Overwrites the whole journal with the given snapshot.
     */
    private void writeJournalFile(final Properties properties) {
        final String journalFilePath = getJournalFilePath();
        try {
            final FileOutputStream websiteFileOutputStream = new FileOutputStream(new File(journalFilePath));
            try {
                properties.storeToXML(websiteFileOutputStream, null);
            } finally {
                websiteFileOutputStream.close();
            }
        } catch (final Exception e) {
            LogHelper.e(LOG_TAG, "Error writing properties file " + journalFilePath);
        }
    }

    void flushJournal() {
        // The snapshot is built under the lock so the map cannot change while it is iterated; the
        // file is then written on the worker thread, in order with bitmap writes. An empty map
        // returns early and leaves the previous journal file as it was.
        final Properties properties = new Properties();
        synchronized (this) {
            if (mEntries.size() == 0) {
                return;
            }
            for (final String key : mEntries.keySet()) {
                properties.setProperty(key, String.valueOf(mEntries.get(key).mLastAccessed));
            }
        }
        final ThreadPoolRunnable flushRunnable = new ThreadPoolRunnable() {

            @Override
            public void onRun() {
                writeJournalFile(properties);
            }

        };
        mThreadPoolExecutor.execute(flushRunnable);
    }

    /**
     * Returns Uri for the cached bitmap of the given image URL.
     *
     * @param imageUrl URL of the image.
     * @return String representing URI of bitmap on cache, or null if the bitmap is not in cache.
     */
    public String getBitmapUri(final String imageUrl) {
        // Returns null before init completes even if the file exists on disk.
        if (!mIsReady) {
            return null;
        }
        final String fileName = getFileNameForUrl(imageUrl);
        if (isFileInCache(fileName)) {
            // A lookup counts as an access and moves the entry to the most-recently-used end.
            setLastAccessed(fileName);
            return getBitmapUriForFileName(fileName);
        }
        return null;
    }

    String getJournalFilePath() {
        return mRootDirectory + "/" + JOURNAL_FILENAME;
    }

    /**
     * Returns the least recently used entry.
     */
    Entry getNextLruEntry() {
        // The first entry in iteration order is the head of the map, which is the least recently
        // used.
        synchronized (this) {
            if (mEntries.size() == 0) {
                return null;
            }
            final Set<Map.Entry<String, Entry>> entryset = mEntries.entrySet();
            for (final Map.Entry<String, Entry> entry : entryset) {
                return entry.getValue();
            }
        }
        return null;
    }

    public boolean isImageInCache(final String imageUrl) {
        if (!mIsReady) {
            return false;
        }
        final String fileName = getFileNameForUrl(imageUrl);
        return isFileInCache(fileName);
    }

    boolean isThreadPoolIdle() {
        // Idle means no task is running and none is waiting in the queue.
        return !mThreadBusy && mThreadPoolExecutor.getQueue().size() == 0;
    }

    public void putBitmap(final String imageUrl, final Bitmap bitmap) {
        if (!mIsReady) {
            return;
        }

        // Null inputs and recycled bitmaps are ignored, since a recycled bitmap cannot be
        // compressed.
        if (imageUrl == null || bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }

        final String fileName = getFileNameForUrl(imageUrl);
        // Skips the write when a copy younger than mReplaceTtl is already cached.
        if (!isFileReplaceable(fileName)) {
            return;
        }

        // Check and add happen under one lock so two callers cannot both queue the same URL.
        synchronized (mWritingImageUrls) {
            if (mWritingImageUrls.contains(imageUrl)) {
                return;
            }
            mWritingImageUrls.add(imageUrl);
        }

        final ThreadPoolRunnable putBitmapRunnable = new ThreadPoolRunnable() {
            @Override
            public void onRun() {
                writeBitmapToCache(imageUrl, bitmap);
            }
        };
        mThreadPoolExecutor.execute(putBitmapRunnable);
    }

    /**
     * Cache record of one file: key, byte size, write time and last access time, which drives LRU
     * order.
     */
    final class Entry implements Comparable<Entry> {
        private String mFileName;

        private long mSize;

        private long mLastModified;

        private long mLastAccessed;

        public Entry(final String fileName, final long size, final long lastModified, final long lastAccessed) {
            mFileName = fileName;
            mSize = size;
            mLastModified = lastModified;
            mLastAccessed = lastAccessed;
        }

        @Override
        public int compareTo(final Entry other) {
            // Orders by last access, older first; for times 1000 and 2000 it returns -1.
            final long diff = mLastAccessed - other.mLastAccessed;
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            }
            // Breaks ties by name so distinct files with equal times both stay in doInit's
            // TreeSet.
            return mFileName.compareTo(other.mFileName);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            final Entry entry = (Entry) o;

            // Compares only name and last access, the same fields compareTo uses.
            if (mLastAccessed != entry.mLastAccessed) {
                return false;
            }
            if (mFileName != null ? !mFileName.equals(entry.mFileName) : entry.mFileName != null) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = mFileName != null ? mFileName.hashCode() : 0;
            // Folds the 64-bit time into an int by XOR of its high and low halves.
            result = 31 * result + (int) (mLastAccessed ^ (mLastAccessed >>> 32));
            return result;
        }
    }

    /**
     * Journal timer posted to the main thread; cancel() stops a run that has already been posted.
     */
    private class FlushJournalRunnable implements Runnable {
        private volatile boolean mCancelled = false;

        public void cancel() {
            mCancelled = true;
        }

        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            // While the worker is busy, reschedules for another full delay instead of taking a
            // snapshot mid-change.
            if (!isThreadPoolIdle()) {
                startFlushJournalTimer();
                return;
            }
            flushJournal();
        }
    }

    /**
     * Wraps every task given to the executor so mThreadBusy reflects whether one is running, even
     * if it throws.
     */
    private abstract class ThreadPoolRunnable implements Runnable {
        @Override
        public void run() {
            mThreadBusy = true;
            try {
                onRun();
            } finally {
                mThreadBusy = false;
            }
        }

        protected abstract void onRun();
    }
}
