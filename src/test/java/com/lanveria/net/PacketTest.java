/*
 * Checks Packet's wire format: getData yields a 4-byte big-endian byte count followed by the UTF-8
 * text, byte2int reads the count back, and the byte-array constructor decodes the body.
 */
package com.lanveria.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.lanveria.testing.AppTestRunner;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PacketTest {
    @Test
    public void dataIsABigEndianLengthThenTheUtf8Text() throws Exception {
        byte[] data = new Packet("é1").getData();
        // "é" takes two UTF-8 bytes and "1" takes one, so the length is 3 rather than the
        // character count 2.
        assertArrayEquals(new byte[] {0, 0, 0, 3, (byte) 0xc3, (byte) 0xa9, '1'}, data);
        assertEquals(3, Packet.byte2int(Arrays.copyOf(data, 4)));
        assertEquals("é1", new Packet(Arrays.copyOfRange(data, 4, data.length)).toString());
    }
}
