/*
 * Holds one analytics event as three strings fixed at construction; the factories turn the enum
 * constants into strings with toString, and toString joins the parts with dots.
 */
package tunein.model.report;

import tunein.analytics.AnalyticsConstants.EventAction;
import tunein.analytics.AnalyticsConstants.EventCategory;
import tunein.analytics.AnalyticsConstants.EventLabel;

/**
 * One analytics event: category, action and an optional label.
 */
public class EventReport {
    private final String mCategory;
    private final String mAction;
    private final String mLabel;

    private EventReport(String category, String action, String label) {
        mCategory = category;
        mAction = action;
        mLabel = label;
    }

    /**
     * Category and action must be non-null, since toString is called on both; the label string is
     * kept as given, null included.
     */
    public static EventReport create(EventCategory category, EventAction action, String label) {
        return new EventReport(category.toString(), action.toString(), label);
    }

    /**
     * A null label enum gives a null label instead of throwing.
     */
    public static EventReport create(EventCategory category, EventAction action, EventLabel label) {
        return new EventReport(category.toString(), action.toString(), label == null ? null : label.toString());
    }

    public String getCategory() {
        return mCategory;
    }

    public String getAction() {
        return mAction;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public String toString() {
        // For category c, action a and a null label this gives "c.a"; a label l gives "c.a.l".
        return mCategory + "." + mAction + (mLabel == null ? "" : "." + mLabel);
    }
}
