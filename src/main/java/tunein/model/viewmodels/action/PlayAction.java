package tunein.model.viewmodels.action;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import tunein.intents.IntentFactory;
import tunein.library.common.TuneIn;
import tunein.model.viewmodels.IViewModelClickListener;

/**
 * Plays the item with the guide id, crediting the item token.
 */
public class PlayAction extends BaseViewModelAction {

    @Override
    public View.OnClickListener getClickListener(IViewModelClickListener clickListener) {
        return new PlayClickListener(this, clickListener);
    }

    /**
     * Plays from where no screen asked for it, e.g. a menu entry.
     */
    public void play() {
        play(TuneIn.get(), null);
    }

    public void play(Context context, IViewModelClickListener listener) {
        Intent intent = new IntentFactory().buildTuneIntent(context, mGuideId);
        intent.putExtra(IntentFactory.KEY_ITEM_TOKEN, mItemToken);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
