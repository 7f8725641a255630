/*
 * Click handler that reports a dismissal to the given provider, passing the ad context's UUID,
 * read when the click happens, along with the context itself.
 */
package com.beltadex.tuneinadsdkv2;

import android.view.View;

/* package */ class AdDismissClickListener implements View.OnClickListener {
    final AdProvider provider;
    final AdContext adContext;

    /* package */ AdDismissClickListener(AdProvider provider, AdContext adContext) {
        this.provider = provider;
        this.adContext = adContext;
    }
        
    @Override
    public void onClick(View v) {
        provider.onAdDismissed(adContext.getUUID(), adContext);
    }
}
