/*
 * Checks that LossyEncoding turns non-ASCII characters into lowercase backslash-u escapes and
 * decodes them back, while plain ASCII text passes through both ways unchanged.
 */
package com.torbevo.core;

import com.torbevo.backend.encoding.LossyEncoding;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LossyEncodingTest {
    @Test
    public void emojiTravelsAsJavaEscapesAndBack() {
        String text = "Great talk \uD83D\uDE00 café";
        String encoded = LossyEncoding.encodeToNonLossyAscii(text);
        // The emoji is a surrogate pair, so it comes out as two escapes, while é becomes one.
        assertEquals("Great talk \\ud83d\\ude00 caf\\u00e9", encoded);
        assertEquals(text, LossyEncoding.decodeFromNonLossyAscii(encoded));
    }

    @Test
    public void plainTextIsUnchanged() {
        assertEquals("See you at 9:00!", LossyEncoding.encodeToNonLossyAscii("See you at 9:00!"));
        assertEquals("See you at 9:00!", LossyEncoding.decodeFromNonLossyAscii("See you at 9:00!"));
    }
}
