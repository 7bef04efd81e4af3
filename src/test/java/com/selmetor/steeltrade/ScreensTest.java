/*
 * Checks three screens against the stub's data: the home greeting, the dashboard's rate rows, and
 * the report list. A tapped report passes its PDF address as the url extra to a viewer.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void stub() {
        App.startStub();
    }

    @Test
    public void homeWelcomes() {
        assertTrue(App.texts(App.open(App.intent(Home.class))).contains("HOME\nWelcome to SteelTrade."));
    }

    @Test
    public void dashboardListsRates() {
        ListView list = App.loaded(App.open(App.intent(Dashboard.class)));
        assertEquals(4, list.getAdapter().getCount());
        // Row 2, the third of four, is built through the adapter's own getView, so the test sees
        // what the list would draw.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Billet Raipur", ((TextView) row.findViewById(R.id.tv_cityname)).getText().toString());
        assertEquals("42600", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void reportOpensInTheViewer() {
        Activity reports = App.open(App.intent(Reportlist.class));
        ListView list = App.loaded(reports);
        assertEquals("Monthly raw material report November 2026", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        // The started intent is checked before it is opened, so the url extra is tested separately
        // from how the viewer handles it.
        Intent pdf = App.started(reports);
        assertEquals("https://trade-portal.example/mobileapp/reports/monthly-2026-11.pdf", pdf.getStringExtra("url"));
        WebView viewer = App.open(pdf).findViewById(R.id.webview);
        // The viewer wraps the address, percent-encoded, in Google's embedded document viewer.
        assertEquals("https://docs.google.com/viewer?embedded=true&url="
                + "https%3A%2F%2Ftrade-portal.example%2Fmobileapp%2Freports%2Fmonthly-2026-11.pdf", shadowOf(viewer).getLastLoadedUrl());
    }
}
