package tunein.loaders;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import tunein.base.network.request.BaseRequest;
import tunein.model.viewmodels.IViewModel;
import tunein.model.viewmodels.IViewModelCollection;
import tunein.model.viewmodels.ViewModelCellAction;
import tunein.model.viewmodels.ViewModelCollection;
import tunein.model.viewmodels.ViewModelResponseContainer;
import tunein.model.viewmodels.action.PlayAction;
import tunein.model.viewmodels.cell.SquareImageCell;
import tunein.network.NetworkRequestExecutor;
import tunein.network.requestfactory.ViewModelRequestFactory;
import tunein.offline.OfflineDownloadManager;
import tunein.offline.OfflineProgram;
import tunein.offline.OfflineTopic;

import utility.NetworkUtil;

/**
 * Loads view models over the network. loadNextPage fetches the reply's next page and appends its
 * items to those loaded before (see ViewModelLoadObserver).
 */
public class ViewModelLoader extends BaseViewModelLoader {
    private boolean mIsAppending;
    private BaseRequest<IViewModelCollection> mRequest;

    public ViewModelLoader(Context context, BaseRequest<IViewModelCollection> request) {
        super(context);
        mRequest = request;
    }

    static boolean isAppending(ViewModelLoader loader) {
        return loader.mIsAppending;
    }

    static boolean setAppending(ViewModelLoader loader, boolean isAppending) {
        loader.mIsAppending = isAppending;
        return isAppending;
    }

    /**
     * Loads the page at url (a reply's "Paging" "Next") and delivers it after the items so far.
     */
    public void loadNextPage(String url) {
        mRequest = new ViewModelRequestFactory().buildViewModelRequest(url);
        mIsAppending = true;
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        NetworkRequestExecutor.getInstance(getContext()).executeRequest(mRequest, new ViewModelLoadObserver(this));
    }

    /**
     * A failed load (null) delivers the downloads that processDownloads lists, when there are any.
     */
    @Override
    public void deliverResult(IViewModelCollection collection) {
        if (collection == null) {
            ViewModelCollection downloads = new ViewModelCollection(new ViewModelResponseContainer());
            downloads.setViewModels(new ArrayList<IViewModel>());
            processDownloads(downloads.getViewModels());
            collection = downloads.getViewModels().isEmpty() ? null : downloads;
        }
        super.deliverResult(collection);
    }

    /**
     * With no network, adds each downloaded program, which opens its profile, followed by its
     * downloaded episodes, which play from their files.
     */
    void processDownloads(List<IViewModel> viewModels) {
        if (!"none".equals(NetworkUtil.getConnectionType())) {
            return;
        }
        OfflineDownloadManager manager = OfflineDownloadManager.getInstance();
        for (OfflineProgram program : manager.getPrograms()) {
            viewModels.add(SquareImageCell.createCellForOfflineProgram(program));
            for (OfflineTopic topic : manager.getTopicsForProgram(program.getProgramId())) {
                if (topic.isComplete()) {
                    SquareImageCell episode = SquareImageCell.createCellForOfflineProgram(
                            new OfflineProgram(topic.getTopicId(), topic.getTitle(), topic.getSubtitle(), program.getLogoUrl()));
                    ViewModelCellAction action = new ViewModelCellAction();
                    action.mPlayAction = new PlayAction();
                    action.mPlayAction.mGuideId = topic.getTopicId();
                    episode.setViewModelCellAction(action);
                    viewModels.add(episode);
                }
            }
        }
    }
}
