package tunein.library.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import tunein.audio.audioservice.AudioServiceIntentFactory;

/**
 * The home-screen widget: the audio service draws it, so each change of the widgets (added,
 * resized, removed) asks the service to draw them again.
 */
public class TuneInWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refresh(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        refresh(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        refresh(context);
    }

    private static void refresh(Context context) {
        context.startService(AudioServiceIntentFactory.createWidgetRefreshIntent(context, null));
    }
}
