/*
 * Checks the launcher's version gate against the version the stub's portal data report. With the
 * default data the gate forwards to the launch screen. A newer version in a test's own data folder
 * makes it open the store page and stay. A missing or non-numeric version gives a toast and no
 * next screen.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersioncheckTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void stub() {
        App.startStub();
    }

    @Test
    public void currentVersionOpensLaunch() {
        assertEquals(Launch.class.getName(), App.startedClass(App.open(App.launcher())));
    }

    @Test
    public void newerVersionSendsToTheStore() throws Exception {
        // The stub reads its data folder on every request, so the version written here is the one
        // the gate is told.
        Files.writeString(data.getRoot().toPath().resolve("portal.properties"), "current=66\n");
        App.withData(data.getRoot(), () -> {
            Activity gate = App.open(App.launcher());
            Intent store = App.started(gate);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.example.steeltrade", store.getDataString());
            assertEquals("old app.Please update", ShadowToast.getTextOfLatestToast());
            assertFalse(gate.isFinishing());
        });
    }

    @Test
    public void serverErrorOrUnreadableVersionToastsAndStays() throws Exception {
        // The empty folder has no portal.properties, so the stub's read fails and it answers 404
        // with no body.
        App.withData(data.getRoot(), () -> {
            Activity gate = App.open(App.launcher());
            App.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertNull(App.started(gate, 300));
        });
        // The stub sends the version as text in every case, and v66 can't be read as a number, so
        // the gate toasts an error.
        Files.writeString(data.getRoot().toPath().resolve("portal.properties"), "current=v66\n");
        App.withData(data.getRoot(), () -> {
            Activity gate = App.open(App.launcher());
            App.waitFor(() -> "Error fetching data".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(App.started(gate, 300));
        });
    }
}
