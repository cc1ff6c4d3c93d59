/*
 * Checks under Robolectric that the application built from the manifest is the app's Application
 * class, that its static context accessor returns that same instance, and that the database behind
 * DatabaseHelper.peekInstance already holds both the hodlitems and wallethistory tables. The
 * tables are found with a parameterised sqlite_master query.
 */
package com.zalvelio.forbittrex.modules.main.presentation;

import android.database.Cursor;

import app.storage.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestApplicationStartsItsServices() {
        // Robolectric creates the manifest's Application, whose onCreate keeps the context and opens the database helper
        assertTrue(RuntimeEnvironment.getApplication() instanceof Application);
        assertSame(RuntimeEnvironment.getApplication(), Application.getAppContext());
        DatabaseHelper helper = DatabaseHelper.peekInstance();
        try (Cursor tables = helper.getReadableDatabase().rawQuery(
                "select name from sqlite_master where type = ? and name in (?, ?)",
                new String[]{"table", "hodlitems", "wallethistory"})) {
            // Table names are unique in sqlite_master, so a count of 2 means both tables exist;
            // try-with-resources closes the cursor even when this fails.
            assertEquals(2, tables.getCount());
        }
    }
}
