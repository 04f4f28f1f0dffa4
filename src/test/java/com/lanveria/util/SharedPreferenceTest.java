package com.lanveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanveria.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SharedPreferenceTest {
    @Test
    public void committedValuesOfEachTypeComeBackFromTheFile() {
        SharedPreference sp = new SharedPreference(RuntimeEnvironment.getApplication(), "game");
        assertTrue(sp.edit().putInt("n", 7).putString("s, k", "a,b=c").putBoolean("b", true).putLong("l", 1L << 40).commit());

        SharedPreference again = new SharedPreference(RuntimeEnvironment.getApplication(), "game");
        assertEquals(7, again.getInt("n", 0));
        assertEquals("a,b=c", again.getString("s, k", null));
        assertTrue(again.getBoolean("b", false));
        assertEquals(1L << 40, again.getLong("l", 0));
        assertEquals("d", again.getString("missing", "d"));
    }
}
