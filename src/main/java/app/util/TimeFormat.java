/*
 * Turns times into text: the current epoch seconds, a seconds count as HH:mm:ss with an optional
 * day part, and millisecond timestamps as "yyyy-MM-dd HH:mm:ss". Timestamps are formatted either
 * in UTC or in the default time zone. The shared dateTimeFormat is used only by the synchronized
 * local formatter, because a SimpleDateFormat must not be used by two threads at once.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormat {

	public static final SimpleDateFormat dateTimeFormat;

	static {
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static long nowSeconds() {
		Date d = new Date();
		// Integer division truncates, so leftover milliseconds are dropped.
		return d.getTime() / 1000;
	}

	public static String formatDuration(long duration, String template) {

		// duration is in seconds. For example, 90061 gives 1 day; the remaining 3661 gives 1 hour,
		// and 61 gives 1 minute and 1 second, producing "01:01:01".
		long days = duration / 86400;
		duration -= days * 86400;
		long hours = duration / 3600;
		duration -= hours * 3600;
		long mins = duration / 60;
		duration -= mins * 60;
		long secs = (duration % 60);

		String lengthStr = "";
		lengthStr += (hours > 9 ? new StringBuilder("") : new StringBuilder("0")).append(hours).toString();
		lengthStr += ":" + (mins > 9 ? new StringBuilder("") : new StringBuilder("0")).append(mins).toString();
		lengthStr += ":" + (secs > 9 ? new StringBuilder("") : new StringBuilder("0")).append(secs).toString();

		if (days > 0) {
			// The template is used only when there is at least one whole day. It receives the day
			// count and the time string as two string arguments, for example "1" and "01:01:01".
			lengthStr = String.format(template, String.valueOf(days), lengthStr);
		}

		return lengthStr;
	}

	/**
	 * Timestamp in UTC/GMT timezone
	 *
	 * @param timestamp
	 *            Timestamp in milliseconds
	 */
	public static String formatTimestampUtc(Long timestamp) {
		try {
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			// A null timestamp throws on unboxing here and is caught, so the method returns "".
			calendar.setTimeInMillis(timestamp);
			// A new formatter per call avoids sharing dateTimeFormat across threads and allows its
			// zone to be set to UTC.
			SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			utcFormat.setTimeZone(calendar.getTimeZone());
			return utcFormat.format(calendar.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * In local timezone
	 */
	public synchronized static String formatTimestampLocal(Long timestamp) {

		if (timestamp == null) {
			return "";
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timestamp);
		return dateTimeFormat.format(calendar.getTime());
	}

}
