package tunein.analytics;

/**
 * Reports the app's analytics events from any of its screens, through the in-app event broadcast.
 */
public class TuneInEventReporter extends BroadcastEventReporter {
}
