/*
 * Walks the text one code point at a time, copies the ones isAllowed accepts into a builder, and
 * trims the result. Trimming also drops spaces that sat next to removed characters at either end.
 */
package com.xyz.lib.common.utils;

/**
 * Cleans user-supplied text, such as third-party nicknames, before it is shown or sent to the
 * server.
 */
public class TextFilter {

    private TextFilter() {
    }

    /**
     * Removes emoji and other characters outside the Basic Multilingual Plane (they need 4-byte
     * UTF-8), the joiners, variation selectors and keycap marks emoji leave behind, stray
     * surrogates and control characters, then trims. Other symbols such as "★" are kept. Null
     * gives "".
     */
    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            // charCount is 2 for a surrogate pair, so a whole emoji is consumed in one step; a
            // lone surrogate advances by 1.
            i += Character.charCount(codePoint);
            if (isAllowed(codePoint)) {
                builder.appendCodePoint(codePoint);
            }
        }
        return builder.toString().trim();
    }

    private static boolean isAllowed(int codePoint) {
        if (Character.isSupplementaryCodePoint(codePoint)) {
            return false;
        }
        // The char cast keeps the value, since supplementary code points were already rejected
        // above. isISOControl also removes newlines and tabs.
        if (Character.isSurrogate((char) codePoint) || Character.isISOControl(codePoint)) {
            return false;
        }
        // zero-width joiner, variation selectors, combining enclosing keycap
        return codePoint != 0x200D && (codePoint < 0xFE00 || codePoint > 0xFE0F)
                && codePoint != 0x20E3;
    }
}
