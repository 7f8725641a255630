/*
 * Click handler that packs the action's upsell settings into a Bundle: auto purchase, template and
 * source screen, plus its item token and guide id. It passes the bundle to UpsellController to
 * launch the upsell flow.
 */
package tunein.model.viewmodels.action;

import android.os.Bundle;
import android.view.View;

import tunein.controllers.UpsellController;

class SubscribeClickListener implements View.OnClickListener {
    final SubscribeAction action;
    SubscribeClickListener(SubscribeAction subscribeAction) {
        action = subscribeAction;
    }

    @Override
    public void onClick(View view) {
        // Create Bundle from the given sub-parameters provided from the ViewModels
        Bundle upsellAttrs = new Bundle();
        upsellAttrs.putBoolean("auto_purchase", action.isAutoPurchase());
        upsellAttrs.putString("extra_key_upsell_template", 
                action.getUpsellTemplate());
        upsellAttrs.putString("extra_key_item_token", action.mItemToken);
        // This flag is always true here. The premium playback error dialog passes false instead.
        upsellAttrs.putBoolean("extra_key_finish_on_exit", true);
        upsellAttrs.putString("key_upsell_from_screen", 
                action.getUpsellFromScreen());
        upsellAttrs.putString("extra_key_guide_id", action.mGuideId);

        new UpsellController(view.getContext()).launchUpsell(upsellAttrs); 
    }
}
