package com.selmetor.steeltrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the stub servers, launches the manifest's launcher activity, follows the app
 * from screen to screen until it rests, and prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        App.startStub();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = App.open(intent);
        for (Intent next; (next = App.started(screen, 5000)) != null; ) {
            screen = App.open(next);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n" + App.texts(screen));
    }
}
