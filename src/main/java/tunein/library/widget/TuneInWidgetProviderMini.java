package tunein.library.widget;

/**
 * The mini home-screen widget, drawn by the audio service as the standard one.
 */
public class TuneInWidgetProviderMini extends TuneInWidgetProvider {
}
