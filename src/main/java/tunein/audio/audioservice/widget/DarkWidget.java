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
        // Tying this handler to the dark provider class means getAppWidgetIds lists only instances
        // of that provider.
        super(context, LOG_TAG, TuneInWidgetProviderDark.class);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getBackgroundColor(@NonNull Context context) {
        // Colors are read from the given context's resources on each call, not cached.
        return context.getResources().getColor(2131689499);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBackgroundColorMiniPlayer(@NonNull Context context) {
        return context.getResources().getColor(2131689501);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdPause() {
        // Each getter returns a fixed drawable id, overriding the StandardWidget value for
        // instances of the dark provider.
        return 2130838246;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdPlay() {
        return 2130838248;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdPlayInactive() {
        return 2130838249;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdRecord() {
        return 2130838250;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdRecordInactive() {
        return 2130838251;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdRecordStop() {
        return 2130838252;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonDrawableIdStop() {
        return 2130838255;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdFastForward() {
        return 2130838676;
    }

     /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdPlay() {
        return 2130838678;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdRecord() {
        return 2130838680;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdRewind() {
        return 2130838682;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getButtonResourceIdStop() {
       return 2130838684;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getTextColor(@NonNull Context context)
    {
        return context.getResources().getColor(2131689863);
    }

}
