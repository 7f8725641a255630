// Stand-in for the leanback library's ArrayObjectAdapter: a list of items.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.List;

public class ArrayObjectAdapter extends ObjectAdapter {
    private final List<Object> mItems = new ArrayList<>();

    public ArrayObjectAdapter(Presenter presenter) {
        super(presenter);
    }

    @Override
    public int size() {
        return mItems.size();
    }

    @Override
    public Object get(int position) {
        // A position at or past the end gives null here, while leanback's lookup throws.
        return position < mItems.size() ? mItems.get(position) : null;
    }

    public void add(Object item) {
        add(mItems.size(), item);
    }

    public void add(int index, Object item) {
        mItems.add(index, item);
        notifyChanged();
    }

    public int removeItems(int position, int count) {
        int removed = Math.min(count, mItems.size() - position);
        mItems.subList(position, position + removed).clear();
        notifyChanged();
        return removed;
    }
}
