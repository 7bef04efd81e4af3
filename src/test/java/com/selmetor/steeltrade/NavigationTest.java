/*
 * Checks the bottom navigation bar: on each screen the tab for that screen is checked, and
 * selecting a tab from the home screen starts that tab's screen and finishes home.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmetor.steeltrade.ProductPage.IngotProductPage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Test
    public void ownTabCheckedAndTabsOpenTheirScreens() {
        App.startStub();
        // Each row pairs a screen with the tab expected to be checked on it; the ingot product
        // page shares the products tab.
        Object[][] screens = {{Home.class, R.id.navigation_home}, {Dashboard.class, R.id.navigation_dashboard},
                {Reportlist.class, R.id.navigation_notifications}, {ProductsHome.class, R.id.navigation_products},
                {tender.class, R.id.navigation_tender}, {IngotProductPage.class, R.id.navigation_products}};
        for (Object[] screen : screens) {
            Activity activity = App.open(App.intent((Class<? extends Activity>) screen[0]));
            BottomNavigationView bar = activity.findViewById(R.id.navigation);
            assertTrue(bar.getMenu().findItem((Integer) screen[1]).isChecked());
        }
        // Only the first five rows, one per tab, are selected, because the ingot row would only
        // repeat the products tab.
        for (int tab = 0; tab < 5; tab++) {
            Object[] screen = screens[tab];
            Activity home = App.open(App.intent(Home.class));
            ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId((Integer) screen[1]);
            // Runs the main-looper work that falls due in the next 300 ms, so a tab's start that
            // is posted with a short delay is still seen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(((Class<?>) screen[0]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertTrue(home.isFinishing());
        }
    }
}
