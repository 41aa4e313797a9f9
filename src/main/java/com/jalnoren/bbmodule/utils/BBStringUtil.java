/*
 * Offers one reversible string transform.
 */
package com.jalnoren.bbmodule.utils;

/**
 * String helpers.
 */
public class BBStringUtil {

	/**
	 * The manifest stores ids with their last two characters swapped; this swaps them back
	 * (and the other way). A value shorter than two characters stays as it is.
	 */
	public static String swapLastTwoChars(String value) {
		int n = value.length();
		if (n < 2) {
			return value;
		}
		// For "abcd", n is 4, and "ab" plus 'd' plus 'c' gives "abdc". Applying it again returns
		// "abcd". A null value throws.
		return value.substring(0, n - 2) + value.charAt(n - 1) + value.charAt(n - 2);
	}
}
