package tunein.helpers;

import android.widget.Toast;

import tunein.base.network.INetworkProvider;
import tunein.base.network.response.ErrorInfo;
import tunein.base.network.response.Response;
import tunein.library.common.TuneIn;
import tunein.model.common.GuideItem;

final class EchoHelper$1 implements INetworkProvider.INetworkProviderObserver<Void> {
    final GuideItem guideItem;

    EchoHelper$1(GuideItem guideItem) {
        this.guideItem = guideItem;
    }

    /**
     * On failure the user gets a short toast and the item's echo count goes down by one; success
     * leaves the count unchanged.
     */
    public void onResponseError(ErrorInfo error) {
        Toast.makeText(TuneIn.get(), TuneIn.get().getString(2131362026), Toast.LENGTH_SHORT).show();
        this.guideItem.increaseEchoCount(-1);
    }

    public void onResponseSuccess(Response<Void> response) {
    }
}
