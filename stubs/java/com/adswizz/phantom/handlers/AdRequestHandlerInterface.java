// Stand-in for the AdsWizz SDK's request callback.
package com.adswizz.phantom.handlers;

import com.adswizz.phantom.AdResponse;
import com.adswizz.utils.PhantomError;

public interface AdRequestHandlerInterface {
    void onResponseReady(AdResponse adResponse);

    void onResponseError(PhantomError error);
}
