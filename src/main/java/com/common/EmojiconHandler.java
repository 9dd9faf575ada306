/*
 * Static helpers for adding emoji spans to text. The shorter addEmojis overloads pass textSize 0,
 * textLength -1 and useSystemDefault false unless given.
 */
package com.common;

import android.content.Context;
import android.text.Spannable;

public final class EmojiconHandler {
	private EmojiconHandler() {
	}

	public static void addEmojis(Context context, Spannable text,
			int emojiSize) {
		addEmojis(context, text, emojiSize, 0, -1, false);
	}

	public static void addEmojis(Context context, Spannable text,
			int emojiSize, int textSize, int textlength) {
		addEmojis(context, text, emojiSize, textSize, textlength, false);
	}

	public static void addEmojis(Context context, Spannable text,
			int emojiSize, boolean useSystemDefault) {
		addEmojis(context, text, emojiSize, 0, -1, useSystemDefault);
	}

	/**
	 * A true useSystemDefault returns straight away.
	 */
	public static void addEmojis(Context context, Spannable text,
			int emojiSize, int textSize, int textLength,
			boolean useSystemDefault) {
		if (useSystemDefault) {
			return;
		}
	}

	/**
	 * Shifting right by 12 bits leaves 0xe exactly for chars 0xE000 to 0xEFFF.
	 */
	private static boolean isSoftBankEmoji(char c) {
		return (c >> 12) == 0xe;
	}
}
