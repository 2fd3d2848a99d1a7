package com.valretro.car.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows the lower-case letters a-z typed into an EditText as upper case (the text itself is
 * unchanged).
 */
public class InputLowerToUpper extends ReplacementTransformationMethod {

	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}

}
