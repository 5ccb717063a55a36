package elnolin.rest.print.utils;

import com.elnolin.utils.IOUtils;
import com.elnolin.utils.WordUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Formats print values: strings are cut to a byte width, and dates and numbers use patterns loaded
 * from format.properties.
 */
public class FormatUtils {
	private static final char APPEND = '…';
	private static final String DATE_FORMAT = "Date.format.%1$s";
	/**大于127的用两字节表示**/
	private static final int DOUBLE_SPLIE = 127;
	private static final String NUMBER_FORMAT = "Number.format.%1$s";

	private Map<String, Format> formatMap = new HashMap<String, Format>();

	public FormatUtils() {
		initFormatProps();
	}

	private void initFormatProps() {
		InputStream in = FormatUtils.class.getResourceAsStream("/format.properties");

		Properties properties = new Properties();
		try {
			properties.load(in);
			Set<Map.Entry<Object, Object>> propSet = properties.entrySet();

			for (Map.Entry<Object, Object> entry : propSet) {
				String key = (String) entry.getKey();

				String value = (String) entry.getValue();

				// Keys and values are trimmed, so stray spaces in the properties file do not break
				// lookups.
				value = value.trim();
				key = key.trim();

				if (key.startsWith("Date")) {
					formatMap.put(key, new SimpleDateFormat(value));
				} else if (key.startsWith("Number")) {
					formatMap.put(key, new DecimalFormat(value));
				}
			}
		} catch (IOException e) {
			// On a read failure the map stays partly or fully empty, and format() then falls back
			// to toString().
			e.printStackTrace();
		} finally {
			IOUtils.close(in);
		}

	}

	/**
	 * Plain double division, so a num of zero gives Infinity or NaN, which is then formatted like
	 * any number.
	 */
	public String format(Double source, Double num, int format) {
		Double result = source / num;

		return format(result, format);
	}

	public String format(Object source, int format) {
		String s = null;

		// A null value prints as "-".
		if (source == null) {
			s = "-";
		} else {
			if (source instanceof String) {
				s = (String) source;
				int len = format;

				// Only strings longer than the width are cut. Chars above 127 count as two units,
				// and the last unit is left for the ellipsis. Example: width 6, "abcdefgh" gives
				// "abcd…".
				if (WordUtils.getWordCount(s) > len) {
					StringBuilder sb = new StringBuilder();
					char[] cs = s.toCharArray();

					int cl = 0;

					for (char c : cs) {
						cl++;

						if (c > DOUBLE_SPLIE) {
							cl++;
						}

						if (cl >= len - 1) {
							sb.append(APPEND);

							return sb.toString();
						} else {
							sb.append(c);
						}
					}

					return sb.toString();
				}
			} else {
				String formatKey = null;

				if (source instanceof java.util.Date) {
					formatKey = String.format(DATE_FORMAT, format);
				} else if (source instanceof java.lang.Number) {
					formatKey = String.format(NUMBER_FORMAT, format);
				}

				// The key is "Date.format.N" or "Number.format.N". Without a matching pattern,
				// toString() is used.
				Format f = formatMap.get(formatKey);

				if (f != null) {
					s = f.format(source);
				} else {
					s = source.toString();
				}
			}
		}

		return s;
	}
}
