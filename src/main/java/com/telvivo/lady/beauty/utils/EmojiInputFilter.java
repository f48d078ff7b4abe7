/*
 * Removes emoji code points from text as it is typed or pasted and keeps every other character in
 * order. filter walks the inserted range one code point at a time and asks isEmoji about each one,
 * and it builds a copy only once it meets the first emoji.
 */
package com.telvivo.lady.beauty.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号(emoji)，其余文字照常输入
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null while no emoji has been seen, and returning null tells the framework to
        // accept the source unchanged.
        StringBuilder sb = null;
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(source, i);
            int len = Character.charCount(cp);
            if (isEmoji(cp)) {
                // For input a, U+1F600, b the copy starts as "a" and ends as "ab". If every code
                // point is emoji, an empty text is returned and nothing is inserted.
                if (sb == null) sb = new StringBuilder(source.subSequence(start, i));
            } else if (sb != null) {
                sb.append(source, i, i + len);
            }
            // Steps by the code point's char count, so both halves of a surrogate pair are kept or
            // dropped together.
            i += len;
        }
        return sb;
    }

    private static boolean isEmoji(int cp) {
        // True when the code point lies in one of these ranges or equals one of the four single
        // values. For example, 0x1F600 falls in the first range.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0x2300 && cp <= 0x23FF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || (cp >= 0xE0000 && cp <= 0xE007F)
                || cp == 0x200D || cp == 0x20E3 || cp == 0x3030 || cp == 0x303D;
    }
}
