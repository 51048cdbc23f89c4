package com.torbevo.backend.encoding;

/**
 * Text for the server in non-lossy ASCII: every char outside ASCII (and each half of an emoji's
 * surrogate pair) becomes a Java escape \\uXXXX, and back.
 */
public class LossyEncoding {

    public static String encodeToNonLossyAscii(String text) {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c < 128)
                builder.append(c);
            else
                builder.append(String.format("\\u%04x", (int) c));
        }
        return builder.toString();
    }

    public static String decodeFromNonLossyAscii(String text) {
        if (text == null)
            return null;
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    builder.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape: keep the text as it is
                }
            }
            builder.append(text.charAt(i++));
        }
        return builder.toString();
    }
}
