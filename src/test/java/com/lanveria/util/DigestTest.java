/*
 * Checks Md5's hex digest and the signature it builds from parameters and a key.
 */
package com.lanveria.util;

import static org.junit.Assert.assertEquals;

import com.lanveria.testing.AppTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class DigestTest {
    @Test
    public void md5Digest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5.hash("abc"));
    }

    @Test
    public void signatureSortsTheParamsThenAppendsTheKey() {
        List<String> params = new ArrayList<>(Arrays.asList("b=2", "a=1"));
        // The sorted params are joined with no separator and the key is appended, giving
        // a=1b=2key; the caller's own list is sorted in place too.
        assertEquals(Md5.hash("a=1b=2key"), Md5.getSignature(params, "key"));
        assertEquals(Arrays.asList("a=1", "b=2"), params);
    }
}
