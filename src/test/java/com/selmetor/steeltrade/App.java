package com.selmetor.steeltrade;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.preference.PowerPreference;
import com.selmetor.steeltrade.stub.StubServer;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app under Robolectric against the stub server, as its host does. */
public final class App {
    private App() {
    }

    public static void startStub() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new AssertionError("stub server did not start", e);
        }
    }

    /** The manifest's launcher intent, as the system builds it. */
    public static Intent launcher() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Leaves what VerifyOTP leaves after a good OTP: the session and the stored number. */
    public static void signIn(String mobile) {
        Context context = RuntimeEnvironment.getApplication();
        new SessionManager(context).setLogin(true);
        PowerPreference.init(context);
        PowerPreference.getDefaultFile().putString("mobilenumber", mobile);
    }

    /** Runs the steps with the stub serving the data of another folder. */
    public static void withData(File folder, Runnable steps) {
        String before = System.getProperty("stub.data", "stubs/data");
        System.setProperty("stub.data", folder.getPath());
        try {
            steps.run();
        } finally {
            System.setProperty("stub.data", before);
        }
    }

    /** Clicks the view that shows this text. */
    public static void click(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean within(long millis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        if (!within(15000, condition)) {
            throw new AssertionError("timed out");
        }
    }

    /** The screen's list, once its rows have been set. */
    public static ListView loaded(Activity screen) {
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** The next activity the screen starts, or null if it starts none within the time. */
    public static Intent started(Activity screen, long millis) {
        return within(millis, () -> shadowOf(screen).peekNextStartedActivity() != null)
                ? shadowOf(screen).getNextStartedActivity() : null;
    }

    public static String startedClass(Activity screen) {
        return started(screen).getComponent().getClassName();
    }

    public static Intent started(Activity screen) {
        Intent intent = started(screen, 15000);
        if (intent == null) {
            throw new AssertionError(screen.getClass().getSimpleName() + " started nothing");
        }
        return intent;
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts (or hints, where empty) of the screen's visible text views, one a line. */
    public static String texts(Activity screen) {
        StringBuilder out = new StringBuilder();
        collect(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
