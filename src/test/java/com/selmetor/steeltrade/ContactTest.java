/*
 * Checks the profile screen against the stub server: the profile and subscription text for
 * signed-in numbers, a toast for an unknown number, and where each button leads. Opened directly
 * with an active subscription, the screen hands over to the product list and finishes. Opened from
 * the news screen's profile button, it shows the same profile and stays. A lapsed subscription
 * keeps the screen open and hides the bottom bar.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.selmetor.steeltrade.stub.StubServer;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    @Before
    public void stub() {
        App.startStub();
    }

    @Test
    public void paidSubscriptionOpensProducts() {
        App.signIn("9000000002");
        // The stub uses up this payment on the next plan request, so the Monthly click below
        // extends the subscription instead of answering unpaid.
        StubServer.markPaid("9000000002");
        App.click(App.open(App.intent(Recharge.class)), "Monthly");
        App.waitFor(() -> ShadowToast.shownToastCount() == 1);

        Activity contact = App.open(App.intent(Contact.class));
        assertEquals(ProductsHome.class.getName(), App.startedClass(contact));
        assertTrue(contact.isFinishing());
        // The expected validity is one month from today because the stub extends from the later of
        // the stored validity and today.
        String profile = "Name: Anita Sharma\nPhone: 9000000002\nAddress: 4 Industrial Area, Raipur\n"
                + "Email: anita.sharma@example.com\nValidity: " + LocalDate.now().plusMonths(1)
                + "\nYour subscription is active\n";
        assertTrue(App.texts(contact), App.texts(contact).contains(profile));

        Activity news = App.open(App.intent(tender.class));
        news.findViewById(R.id.profilebutton).performClick();
        Activity contact2 = App.open(App.started(news));
        App.waitFor(() -> App.texts(contact2).contains(profile));
        assertNull(App.started(contact2, 300));
        assertFalse(contact2.isFinishing());
    }

    @Test
    public void expiredSubscriptionHidesTheBar() {
        App.signIn("9000000003");
        Activity contact = App.open(App.intent(Contact.class));
        App.waitFor(() -> App.texts(contact).contains("Validity: 2024-11-01\nYour subscription is over"));
        assertEquals(View.GONE, contact.findViewById(R.id.navigation).getVisibility());
        assertNull(App.started(contact, 300));
    }

    @Test
    public void unknownNumberIsAnError() {
        App.signIn("9999999999");
        App.open(App.intent(Contact.class));
        // The stub has no user for this number, so the profile data can't be had and the screen
        // toasts this error instead.
        App.waitFor(() -> "Error fetching data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        App.signIn("9000000003");
        Activity contact = App.open(App.intent(Contact.class));
        // Each row holds the button's label, the simple class name of the screen it opens, and a
        // text that screen must show.
        String[][] buttons = {{"About us", "AboutUs", "ABOUT US"}, {"Contact details", "Contactinfo", "CONTACT DETAILS"},
                {"Recharge", "Recharge", "RECHARGE"}, {"Logout", "Login", "Login"}};
        for (String[] button : buttons) {
            App.click(contact, button[0]);
            Activity screen = App.open(App.started(contact));
            assertEquals(button[1], screen.getClass().getSimpleName());
            assertTrue(App.texts(screen).contains(button[2]));
        }
        // After Logout, a fresh launch routes to sign-in, which shows that logging out ended the
        // session.
        assertEquals(Login.class.getName(), App.startedClass(App.open(App.intent(Launch.class))));
        App.click(contact, "Latest report");
        WebView viewer = App.open(App.started(contact)).findViewById(R.id.webview);
        // The report's address, percent-encoded, is passed as the url parameter of Google's
        // embedded document viewer.
        assertEquals("https://docs.google.com/viewer?embedded=true&url=https%3A%2F%2Ftrade-portal.example%2Fmobileapp%2Freport.pdf",
                shadowOf(viewer).getLastLoadedUrl());
    }
}
