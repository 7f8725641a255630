/*
 * Event categories, actions and labels are enums whose toString passes their constant name through
 * camelCase, so the constant name itself decides the reported text; CustomDimension instead pairs
 * each constant with a fixed numeric slot that GATracker keys its dimensions by.
 */
package tunein.analytics;

import java.util.Locale;

/**
 * Names used in analytics events. Each constant reports itself in lower camel case, e.g.
 * CONFIG_ERROR as "configError".
 */
public class AnalyticsConstants {

    public enum EventCategory {
        AD, DEBUG, FEATURE, SETTINGS, SIGNUP;

        @Override
        public String toString() {
            return camelCase(name());
        }
    }

    public enum EventAction {
        CONFIG_ERROR, CREATE, CREATE_FACEBOOK, CREATE_GOOGLE, DISABLE, ENABLE, INTERSTITIAL, LOGIN,
        LOGIN_FACEBOOK, LOGIN_GOOGLE, PLAY, SMART_LOCK;

        @Override
        public String toString() {
            return camelCase(name());
        }
    }

    public enum EventLabel {
        COMPLETE, DISMISS_TIMEOUT, DISMISS_X, SDK_ERROR, START, STEP1;

        @Override
        public String toString() {
            return camelCase(name());
        }
    }

    /** Custom dimensions of the tracker; the index is the dimension slot. */
    public enum CustomDimension {
        AB_TEST_ID(1);

        private final int mIndex;

        CustomDimension(int index) {
            mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    /**
     * Lowercases with Locale.US so the result does not depend on the device's locale, splits at
     * underscores and upper-cases the first letter of each later part: SDK_ERROR gives "sdk" and
     * "error", hence "sdkError"; STEP1 has no underscore and stays "step1".
     */
    static String camelCase(String constantName) {
        String[] parts = constantName.toLowerCase(Locale.US).split("_");
        StringBuilder builder = new StringBuilder(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            // Skips empty parts from doubled or trailing underscores, which would otherwise fail
            // at charAt(0).
            if (parts[i].length() > 0) {
                builder.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
            }
        }
        return builder.toString();
    }
}
