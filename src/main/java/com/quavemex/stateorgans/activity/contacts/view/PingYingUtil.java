/*
 * Uses pinyin4j to turn a name into a key of one segment per character, with each segment ended by
 * a percent sign.
 */
package com.quavemex.stateorgans.activity.contacts.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYingUtil {
	// 汉字转为大写拼音，每个字符后追加 "%"
	public static String chTranslateEn(String name) {
		HanyuPinyinOutputFormat pinyinFormat = new HanyuPinyinOutputFormat();
		pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
		pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		char[] chars = name.trim().toCharArray();
		String output = "";
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			char c = chars[i];
			// Only characters from U+4E00 to U+9FA5 are converted, and a character with several
			// readings takes the first. Others, including inner spaces, pass through, so " a1 "
			// trims to "a1" and gives "a%1%".
			if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
				try {
					String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c,
							pinyinFormat);
					output = output + (pinyins != null && pinyins.length > 0 ? pinyins[0] : Character.toString(c));
				} catch (BadHanyuPinyinOutputFormatCombination e) {
				}
			} else {
				output = output + Character.toString(c);
			}
			// The % is appended even when the format throws, so the result holds exactly one % for
			// each character of the trimmed name.
			output = output + "%";
		}
		return output;
	}
}
