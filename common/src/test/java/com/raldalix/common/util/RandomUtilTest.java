/*
 * Pins RandomUtil's output format: main prints 32 alphanumeric characters, and randomString
 * returns the prefix followed by the requested number of characters, with limits at both ends.
 */
package com.raldalix.common.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RandomUtilTest {

    @Test
    public void mainPrintsThirtyTwoRandomCharacters() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture main's output and restored in finally so later tests
        // print normally.
        System.setOut(new PrintStream(printed));
        try {
            RandomUtil.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().trim().matches("[a-zA-Z0-9]{32}"));
    }

    @Test
    public void randomStringIsPrefixPlusLengthCharacters() {
        String first = RandomUtil.randomString(5, "app");
        assertTrue(first, first.matches("app[a-zA-Z0-9]{5}"));
    }

    @Test
    public void randomStringLengthIsBounded() {
        assertEquals("app", RandomUtil.randomString(0, "app"));
        // A negative length gives no characters, and a null prefix counts as empty.
        assertEquals("", RandomUtil.randomString(-1, null));
        // Lengths above 1024 are capped, so 5000 with a null prefix yields 1024 characters.
        assertEquals(1024, RandomUtil.randomString(5000, null).length());
    }
}
