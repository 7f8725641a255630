// Stand-in for the leanback library's ObjectAdapter: items with their presenter, telling its
// observers of each change.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectAdapter {
    private final Presenter mPresenter;
    private final List<Runnable> mObservers = new ArrayList<>();

    protected ObjectAdapter(Presenter presenter) {
        mPresenter = presenter;
    }

    public final Presenter getPresenter() {
        return mPresenter;
    }

    public abstract int size();

    public abstract Object get(int position);

    /** The observer runs after each change; an observer already registered is kept once. */
    public final void registerObserver(Runnable observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    protected final void notifyChanged() {
        for (Runnable observer : new ArrayList<>(mObservers)) {
            observer.run();
        }
    }
}
