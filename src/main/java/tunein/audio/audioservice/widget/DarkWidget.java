/*
 * Gives the widget its dark theme on top of StandardWidget by passing the dark provider class to
 * the parent constructor and overriding the color and drawable getters with dark variants. Colors
 * are looked up from the given context's resources on each call, while drawable ids are fixed
 * resource constants.
 */
package tunein.audio.audioservice.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import tunein.library.widget.TuneInWidgetProviderDark;
import tunein.log.LogHelper;

/**
 * Widget used for specific UX lifestyles.
 */
public class DarkWidget extends StandardWidget {
    /** Class log tag name. */
    private static final String LOG_TAG = LogHelper.getTag(DarkWidget.class);

    /**
     * Constructor builds a new class instance.
     * @param context the application context.
     */
    public DarkWidget(Context context) {
        // The provider class passed up here identifies which widget type this handler serves.
        super(context, LOG_TAG, TuneInWidgetProviderDark.class);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getBackgroundColor(@NonNull Context context) {
        // Resolved on every call through the context passed in, not the stored one, so the color
        // follows that context's current resources.
        return context.getResources().getColor(R.color.widget_dark_background);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBackgroundColorMiniPlayer(@NonNull Context context) {
        // The mini-player area has its own dark color resource, separate from the main background.
        return context.getResources().getColor(R.color.widget_dark_mini_player_background);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdPause() {
        // Button-state drawables: each getter returns a fixed dark resource id, with separate
        // inactive variants for play and record.
        return R.drawable.widget_dark_button_pause;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdPlay() {
        return R.drawable.widget_dark_button_play;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdPlayInactive() {
        return R.drawable.widget_dark_button_play_inactive;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdRecord() {
        return R.drawable.widget_dark_button_record;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdRecordInactive() {
        return R.drawable.widget_dark_button_record_inactive;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdRecordStop() {
        return R.drawable.widget_dark_button_record_stop;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdStop() {
        return R.drawable.widget_dark_button_stop;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdFastForward() {
        // Transport icons are a separate set from the button-state drawables above; next and prev
        // back the fast-forward and rewind getters.
        return R.drawable.widget_dark_next;
    }

     /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdPlay() {
        return R.drawable.widget_dark_transport_square;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdRecord() {
        return R.drawable.widget_dark_transport_triangle;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdRewind() {
        return R.drawable.widget_dark_prev;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdStop() {
       return R.drawable.widget_dark_stop;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTextColor(@NonNull Context context)
    {
        // Like the background colors, the text color is looked up through the supplied context on
        // each call.
        return context.getResources().getColor(R.color.widget_dark_text);
    }

}
