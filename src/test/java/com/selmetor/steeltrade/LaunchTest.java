/*
 * Checks that the launch screen forwards to sign-in when there is no session, and to the profile
 * screen once a number is signed in.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void routesBySession() {
        assertEquals(Login.class.getName(), App.startedClass(App.open(App.intent(Launch.class))));
        App.signIn("9000000003");
        assertEquals(Contact.class.getName(), App.startedClass(App.open(App.intent(Launch.class))));
    }
}
