/*
 * Turns a DateTime into a relative "time ago" string built from app string resources, and parses
 * ISO timestamps into the device's zone. It also supplies a Gson adapter that writes toString and
 * reads back through that parser.
 */
package tunein.utils;

import android.support.annotation.NonNull;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import tunein.analytics.CrashReporter;
import tunein.library.common.TuneIn;

public class DateUtil {

	/**
	 * Strings without an offset are taken as UTC, and strings with one are converted to UTC before
	 * the zone change in getFormattedDateTime.
	 */
	private static DateTimeFormatter ISO_UTC_FORMAT = ISODateTimeFormat.dateTimeParser().withZoneUTC();

	private static String formatDate(DateTime inDateTime, boolean isShort) {

		if (inDateTime == null) {
			return "";
		}

		DateTime now = new DateTime();
		String strDuration = "";
		// The windows are tested from smallest to largest, and the first match wins. A future time
		// gets the same text as zero minutes ago.
		if (inDateTime.isAfterNow()) {
			strDuration = TuneIn.get().getString(2131362046);
		} else if (inDateTime.plusHours(1).isAfterNow()) {
			int minutes = Minutes.minutesBetween(inDateTime, now).getMinutes();
			if (minutes == 0)
				strDuration = TuneIn.get().getString(2131362046);
			else
				strDuration = (isShort) ? String.format(TuneIn.get().getString(2131361997), minutes + "") : String.format(
						TuneIn.get().getString(2131361996), minutes + "");
		} else if (inDateTime.plusHours(24).isAfterNow()) {
			int hours = Hours.hoursBetween(inDateTime, now).getHours();
			strDuration = (isShort) ? String.format(TuneIn.get().getString(2131361995), hours + "") : String.format(
					TuneIn.get().getString(2131361994), hours + "");
		} else if (inDateTime.plusDays(7).isAfterNow()) {
			int days = Days.daysBetween(inDateTime, now).getDays();
			strDuration = (isShort) ? String.format(TuneIn.get().getString(2131361993), days + "") : String.format(
					TuneIn.get().getString(2131361992), days + "");
		} else if (inDateTime.plusMonths(1).isAfterNow()) {
			int weeks = Weeks.weeksBetween(inDateTime, now).getWeeks();
			strDuration = (isShort) ? String.format(TuneIn.get().getString(2131362004), weeks + "") : String.format(
					TuneIn.get().getString(2131362003), weeks + "");
		} else if (inDateTime.plusMonths(12).isAfterNow()) {
			int months = Months.monthsBetween(inDateTime, now).getMonths();
			strDuration = (isShort) ? String.format(TuneIn.get().getString(2131361999), months + "") : String.format(
					TuneIn.get().getString(2131361998), months + "");
		} else {
			// Anything 12 months old or more falls through to whole years.
			int years = Years.yearsBetween(inDateTime, now).getYears();
			strDuration = (isShort) ? String.format(TuneIn.get().getString(2131362006), years + "") : String.format(TuneIn.get().getString(2131362005), years + "");
		}

		return strDuration;
	}

	/**
	 * Formats the date and/or time into a friendly string.
	 * 
	 */
	public static String getFormattedDate(DateTime inDate, boolean isShort) {
		String formattedDate = "";
		// Any failure, including a missing resource or format mismatch, is passed to
		// CrashReporter. If that returns, the caller gets an empty string.
		try {
			formattedDate = formatDate(inDate, isShort);

		} catch (Exception ex) {
			CrashReporter.logExceptionOrThrowIfDebug("Error formatting date", ex);
		}
		return formattedDate;
	}

	@NonNull
	public static DateTime getFormattedDateTime(String strDate) {
		// Throws if the string is not a parseable ISO date. The instant is kept and only the
		// display zone changes.
		return DateTime.parse(strDate, ISO_UTC_FORMAT).withZone(DateTimeZone.getDefault());
	}

	public TypeAdapter<DateTime> getTypeAdapter() {
		return new TypeAdapter<DateTime>() {

			public void write(JsonWriter out, DateTime value) throws IOException {
				if (value == null) {
					out.nullValue();
					return;
				}
				// toString writes ISO 8601 with an offset, which read parses back to the same
				// instant.
				out.value(value.toString());
			}

			public DateTime read(JsonReader in) throws IOException {
				// A JSON null must be consumed with nextNull before returning, or the reader is
				// left positioned on it.
				if (in.peek() == JsonToken.NULL) {
					in.nextNull();
					return null;
				}

				return getFormattedDateTime(in.nextString());
			}
		};
	}

}
