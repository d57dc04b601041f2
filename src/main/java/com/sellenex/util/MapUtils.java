/*
 * Joins a map's entries into a form-encoded string; the entry order follows the HashMap's
 * iteration, so it is not fixed.
 */
package com.sellenex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MapUtils {

	/** Form fields as one string: key=value pairs joined by '&', both sides URL-encoded. */
	public static String transMapToString(HashMap<String, String> map) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value becomes an empty one, so {"a": null, "b": "x y"} gives a= and
				// b=x+y, since URLEncoder turns spaces into '+'.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
