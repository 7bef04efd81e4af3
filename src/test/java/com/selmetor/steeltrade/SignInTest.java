/*
 * Walks through OTP sign-in against the stub server. A number is entered on the sign-in screen and
 * the stub's OTP is typed on the verify screen. Success leads to the product list and stores both
 * the session and the mobile number. An unknown number gets a toast and no OTP, and a wrong code
 * gets an error toast and no session.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.preference.PowerPreference;
import com.selmetor.steeltrade.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void stub() {
        App.startStub();
    }

    /**
     * Types the number and taps the sign-in button, then returns the sign-in screen so the caller
     * can read the intent it started.
     */
    private static Activity login(String mobile) {
        Activity login = App.open(App.intent(Login.class));
        ((EditText) login.findViewById(R.id.editTextMobile)).setText(mobile);
        login.findViewById(R.id.buttonLogin).performClick();
        return login;
    }

    private static Activity enterOtp(Intent verify, String otp) {
        Activity screen = App.open(verify);
        ((EditText) screen.findViewById(R.id.editTextCode)).setText(otp);
        screen.findViewById(R.id.buttonContinue).performClick();
        return screen;
    }

    @Test
    public void textedOtpSignsIn() {
        Intent verify = App.started(login("9000000001"));
        assertEquals(VerifyOTP.class.getName(), verify.getComponent().getClassName());
        assertEquals("9000000001", verify.getStringExtra("phonenumber"));

        // lastOtp reads the code the stub generated for this number, taking the place of the text
        // message a user would receive.
        Activity screen = enterOtp(verify, StubServer.lastOtp("9000000001"));
        assertEquals(ProductsHome.class.getName(), App.startedClass(screen));
        assertEquals("OTP Verified", ShadowToast.getTextOfLatestToast());
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        assertEquals("9000000001", PowerPreference.getDefaultFile().getString("mobilenumber"));
    }

    @Test
    public void unknownNumberGetsNoOtp() {
        Activity screen = login("9999999999");
        App.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertNull(App.started(screen, 300));
        assertNull(StubServer.lastOtp("9999999999"));
    }

    @Test
    public void wrongOtpIsRefused() {
        Intent verify = App.started(login("9000000002"));
        // The stub's code is four random digits with leading zeros, so any fixed guess could
        // match; choosing 1111 when the code is 0000 and 0000 otherwise ensures a wrong one.
        String wrong = "0000".equals(StubServer.lastOtp("9000000002")) ? "1111" : "0000";
        Activity screen = enterOtp(verify, wrong);
        App.waitFor(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(App.started(screen, 300));
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
