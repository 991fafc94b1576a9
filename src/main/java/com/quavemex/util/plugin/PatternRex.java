/*
 * Tests whether a value's text fully matches a regular expression.
 */
package com.quavemex.util.plugin;

import java.util.regex.Pattern;

public class PatternRex {
	public static boolean complile(String reg, Object value) {
		boolean flag = false;
		// A null value never matches, and the pattern is not compiled in that case.
		if (value == null) {
            return false;
        }
		String strValue = "";
		Pattern pattern = Pattern.compile(reg);
		if (value instanceof Integer || value instanceof Double) {
            strValue = String.valueOf(value);
        } else {
            strValue = value.toString();
        }
		// matches() needs the whole string to match, so \d+ accepts "12" but rejects "12a".
		if (pattern.matcher(strValue).matches()) {
            return true;
        }
		return flag;
	}
}
