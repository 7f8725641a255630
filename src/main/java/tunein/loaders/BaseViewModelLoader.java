package tunein.loaders;

import android.content.Context;
import android.support.v4.content.Loader;

import tunein.model.viewmodels.IViewModelCollection;

/**
 * Loads a screen's view models. While nothing is loaded it delivers a collection that is not
 * loaded yet; a failed load delivers a loaded empty one. A finished load is kept and delivered
 * again when the screen starts anew.
 */
public abstract class BaseViewModelLoader extends Loader<IViewModelCollection> {
    /**
     * The last loaded collection, or null.
     */
    IViewModelCollection mResult;

    public BaseViewModelLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        if (mResult != null) {
            deliverResult(mResult);
            return;
        }
        deliverResult(new LoadingViewModelCollection(this));
        forceLoad();
    }

    /**
     * Null (a failed load) is delivered as a loaded empty collection.
     */
    @Override
    public void deliverResult(IViewModelCollection collection) {
        if (collection == null) {
            collection = new LoadedEmptyViewModelCollection(this);
        }
        if (collection.isLoaded()) {
            mResult = collection;
        }
        if (isStarted()) {
            super.deliverResult(collection);
        }
    }

    @Override
    protected void onReset() {
        mResult = null;
    }
}
