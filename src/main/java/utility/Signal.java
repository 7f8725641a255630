package utility;

import java.util.HashMap;
import java.util.Map;

/**
 * A one-way cancel flag. Cancellers installed while it is unset run once when it is set; one
 * installed after it was set runs at once.
 */
public class Signal {
    private boolean mSet;
    private int mNextId;
    private final Map<Integer, Runnable> mCancellers = new HashMap<>();

    public synchronized boolean isSet() {
        return mSet;
    }

    /** Sets the flag and runs the installed cancellers. */
    public void set() {
        Runnable[] cancellers;
        synchronized (this) {
            if (mSet) {
                return;
            }
            mSet = true;
            cancellers = mCancellers.values().toArray(new Runnable[0]);
            mCancellers.clear();
        }
        for (Runnable canceller : cancellers) {
            canceller.run();
        }
    }

    /** Returns an id for uninstallCanceller, or -1 when the flag was already set and it ran. */
    public int installCanceller(Runnable canceller) {
        synchronized (this) {
            if (!mSet) {
                int id = mNextId++;
                mCancellers.put(id, canceller);
                return id;
            }
        }
        canceller.run();
        return -1;
    }

    public synchronized void uninstallCanceller(int id) {
        mCancellers.remove(id);
    }
}
