/*
 * One static check, with no state.
 */
package com.goodlogic.common.utils;

/** String checks. */
public class StringUtils {
	/** Whether the text is neither null nor "". */
	public static boolean isNotEmpty(String text) {
		return text != null && !text.isEmpty();
	}
}
