package tunein.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tunein.settings.Settings;
import tunein.settings.SettingsFactory;

/**
 * A/B-test overrides set on the developer screens, kept in the main settings: the AB test ids and
 * first-visit date the config request sends, the trace ids, and partner-setting overrides (a JSON
 * object of config keys to values).
 */
public class ABTestSettingsController {
    private static final String PARTNER_SETTINGS_OVERRIDE = "abtest.partnerSettingsOverride";
    private static final String AB_TEST_IDS_OVERRIDE = "abtest.idsOverride";
    private static final String FIRST_VISIT_OVERRIDE = "abtest.firstVisitOverride";
    private static final String TRACE_IDS = "abtest.traceIds";
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static Settings settings() {
        return SettingsFactory.getMainSettings();
    }

    /** The stored overrides, or null when none are stored. */
    public static Map<String, String> getAllPartnerSettingsOverride() {
        String json = settings().readPreference(PARTNER_SETTINGS_OVERRIDE, (String) null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }

    public static void setPartnerSettingOverride(String key, String value) {
        Map<String, String> overrides = getAllPartnerSettingsOverride();
        if (overrides == null) {
            overrides = new HashMap<>();
        }
        overrides.put(key, value);
        settings().writePreference(PARTNER_SETTINGS_OVERRIDE, new Gson().toJson(overrides));
    }

    /** Comma-separated ids, whitespace removed; null when none is set. */
    public static String getAbTestIdsOverride() {
        return settings().readPreference(AB_TEST_IDS_OVERRIDE, (String) null);
    }

    public static void setAbTestIdsOverride(String ids) {
        settings().writePreference(AB_TEST_IDS_OVERRIDE, ids.replaceAll("\\s+", ""));
    }

    /** Null when none is set. */
    public static Date getFirstVisitDateOverride() {
        String date = settings().readPreference(FIRST_VISIT_OVERRIDE, (String) null);
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static void setFirstVisitDateOverride(Date date) {
        settings().writePreference(FIRST_VISIT_OVERRIDE, dateToString(date));
    }

    /** e.g. "2016-03-01". */
    public static String dateToString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    public static List<String> getTraceIds() {
        String ids = settings().readPreference(TRACE_IDS, (String) null);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                list.add(id);
            }
        }
        return list;
    }

    /** Ids are kept in the order added; an id already there is not added twice. */
    public static void addTraceId(String traceId) {
        List<String> ids = getTraceIds();
        String id = traceId.trim();
        if (!ids.contains(id)) {
            ids.add(id);
        }
        settings().writePreference(TRACE_IDS, TextUtils.join(",", ids));
    }

    /** Drops the AB test ids, first-visit and partner-setting overrides. */
    public static void removeAllOverriddenAbTestSettings() {
        settings().writePreference(AB_TEST_IDS_OVERRIDE, (String) null);
        settings().writePreference(FIRST_VISIT_OVERRIDE, (String) null);
        settings().writePreference(PARTNER_SETTINGS_OVERRIDE, (String) null);
    }
}
