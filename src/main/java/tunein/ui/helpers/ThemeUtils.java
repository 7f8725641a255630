package tunein.ui.helpers;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Utilities for managing common tasks that depend on the current theme for the application
 */
public class ThemeUtils {
    /**
     * Takes a string and makes it all uppercase if the theme requires all uppercase strings
     *
     * @param currentString the string to potentially uppercase
     * @return the string, possibly with capitalization change
     */
    public static String adjustCapitalizationFromTheme(String currentString, Context context) {
        // Uppercasing uses the device's default locale, so the result can differ by locale, for
        // example for "i" under Turkish rules.
        return getThemedBooleanValue(context, R.attr.uppercaseTitles) ? currentString.toUpperCase(Locale.getDefault()) : currentString;
    }

    /**
     * Gets the resource ID for a theme attribute
     *
     * @param context the context used for theme attribute info
     * @param attributeId the id of the theme attribute to get
     * @param defaultId the id returned when the theme gives no resource for the attribute
     * @return the resource ID to be used for this attribute
     */
    public static int getThemedResource(Context context, int attributeId, int defaultId) {
        TypedValue typedValue = new TypedValue();

        // Get the value from the theme
        context.getTheme().resolveAttribute(attributeId, typedValue, true);
        // A resourceId of 0 means the attribute was not found or did not resolve to a resource
        // reference; defaultId is returned then.
        int resourceToReturn = typedValue.resourceId;
        return resourceToReturn != 0 ? resourceToReturn : defaultId;
    }

    /**
     * Helper function which uses the TypedValue class to read a boolean flag from the theme
     *
     * @param context used to get the theme information
     * @param attributeId the attribute to use as a basis for the operation
     *
     * @return true if the themed value equals 1.0
     */
    public static boolean getThemedBooleanValue(Context context, int attributeId) {
        // The attribute holds a float; 1.0 is read as true.
        TypedValue typedValue = new TypedValue();
        // Get the value from the theme
        context.getTheme().resolveAttribute(attributeId, typedValue, true);

        // An exact float comparison. Any other value, including an unresolved attribute whose data
        // stays 0, reads as false.
        return typedValue.getFloat() == 1.0f;
    }
}
