package tunein.library.widget;

/**
 * The dark home-screen widget, drawn by the audio service as the standard one.
 */
public class TuneInWidgetProviderDark extends TuneInWidgetProvider {
}
