package com.selmetor.steeltrade;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the stub servers, launches the manifest's launcher activity, follows the app
 * from screen to screen until it rests, and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        App.startStub();
        Activity screen = App.open(App.launcher());
        Intent next;
        while ((next = App.started(screen, 5000)) != null && next.getComponent() != null) {
            screen = App.open(next);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n" + App.texts(screen)
                + (next == null ? "" : "It asks the system to open " + next.getDataString() + "\n"));
    }
}
