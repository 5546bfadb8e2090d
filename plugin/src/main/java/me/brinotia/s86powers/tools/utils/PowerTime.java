package me.brinotia.s86powers.tools.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A span of time written as XXdXXhXXmXXsXXt (days, hours, minutes, seconds, ticks), for example
 * "1m30s"; any part may be left out, but not all of them.
 */
public class PowerTime {
	
	private static final Pattern FORMAT = Pattern.compile("(?:(\\d+)d)?(?:(\\d+)h)?(?:(\\d+)m)?(?:(\\d+)s)?(?:(\\d+)t)?");
	private static final long[] TICKS = { 1728000, 72000, 1200, 20, 1 };
	private static final String[] UNITS = { "d", "h", "m", "s", "t" };
	
	private long ticks;
	
	/**
	 * Throws NumberFormatException when the text is not in the format.
	 */
	public PowerTime(String time) {
		Matcher m = FORMAT.matcher(time == null ? "" : time.trim().toLowerCase());
		if (time == null || time.trim().isEmpty() || !m.matches())
			throw new NumberFormatException("Not a time: '" + time + "'");
		for (int i = 0; i < TICKS.length; i++)
			if (m.group(i + 1) != null)
				ticks += Long.parseLong(m.group(i + 1)) * TICKS[i];
	}
	
	public int toSeconds() {
		return (int) (ticks / 20);
	}
	
	public int toTicks() {
		return (int) ticks;
	}
	
	@Override
	public String toString() {
		String tmp = "";
		long left = ticks;
		for (int i = 0; i < TICKS.length; i++) {
			if (left >= TICKS[i]) {
				tmp += (left / TICKS[i]) + UNITS[i];
				left %= TICKS[i];
			}
		}
		return tmp.isEmpty() ? "0t" : tmp;
	}
}
