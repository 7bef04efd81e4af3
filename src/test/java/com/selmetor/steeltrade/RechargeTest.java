/*
 * Checks that a plan request changes nothing until a payment is recorded in the stub, and that a
 * paid yearly plan then runs twelve months from today.
 */
package com.selmetor.steeltrade;

import android.app.Activity;

import com.selmetor.steeltrade.stub.StubServer;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Test
    public void planNeedsAPayment() {
        App.startStub();
        App.signIn("9000000001");
        Activity recharge = App.open(App.intent(Recharge.class));
        App.click(recharge, "Monthly");
        App.waitFor(() -> "Payment not received; your subscription is unchanged".equals(ShadowToast.getTextOfLatestToast()));

        // One markPaid covers only one plan request, because the stub removes the payment when the
        // Yearly request uses it.
        StubServer.markPaid("9000000001");
        App.click(recharge, "Yearly");
        String active = "Subscription active till " + LocalDate.now().plusMonths(12);
        App.waitFor(() -> active.equals(ShadowToast.getTextOfLatestToast()));
    }
}
