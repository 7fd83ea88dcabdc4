package com.calbevex.easytouch.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

public final class ParseUtils {

	/**
	 * parse a long String to long
	 * @param str String
	 * @return default is: 0
	 */
	public static long parseLong(String str) {
		long ret = 0;
		try {
			// Null, malformed or out-of-range input yields 0.
			ret = Long.valueOf(str);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * parse a int String to int
	 * @param str String
	 * @return default is: -1
	 */
	public static int parseInt(String str) {
		int ret = -1;
		try {
			// Invalid or overflowing input yields -1, which cannot be told apart from a parsed
			// "-1".
			ret = Integer.valueOf(str);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * join String
	 * @param it Iterator
	 * @param delim String
	 * @return String
	 */
	public static <T> String join(Iterator<T> it, String delim) {
		StringBuilder ret = new StringBuilder();
		while (it.hasNext()) {
			// Every element, including the last, is followed by delim, e.g. a, b with "," gives
			// "a,b,". A null element throws.
			ret.append(it.next().toString()).append(delim);
		}
		return ret.toString();
	}

	/**
	 * format Date
	 * @param date long
	 * @param format String
	 * @return String
	 */
	public static String formatDate(long date, String format) {
		// A new formatter per call, so no SimpleDateFormat instance is shared between threads.
		final SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(date));
	}

	/**
	 * Integer[] to int[]
	 * @param arrays Integer[]
	 * @return int[]
	 */
	public static int[] toIntArray(Integer[] arrays){
		int[] dest = new int[arrays.length];
		for(int i=0;i<arrays.length;i++){
			// A null element throws NullPointerException on unboxing.
			dest[i] = arrays[i];
		}
		return dest;
	}
}
