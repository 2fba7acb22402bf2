/*
 * Returns its argument itself, so null gives null.
 */
package com.goodlogic.common.utils;

/**
 * Stand-in for the decoder of the maker's level files: it hands the text on unchanged, so the
 * plain level files that ship load as they are. It decodes nothing.
 */
public class TextDecoder {
	public static String decode(String text) {
		return text;
	}
}
