/*
 * Checks that SharedPreference commits every edit, not only the first, and that another instance
 * on the same name reads the values back.
 */
package com.lanveria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lanveria.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class SharedPreferenceTest {

    @Test
    public void aSecondEditIsCommittedToo() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreference sp = new SharedPreference(app, "settings");
        assertTrue(sp.edit().putInt("music", 5).commit());
        assertTrue(sp.edit().putString("name", "Lan, Veria").commit());
        // A new instance on the same name, so the values must have been committed, not merely held
        // by sp.
        SharedPreference read = new SharedPreference(app, "settings");
        assertEquals(5, read.getInt("music", 0));
        assertEquals("Lan, Veria", read.getString("name", ""));
    }
}
