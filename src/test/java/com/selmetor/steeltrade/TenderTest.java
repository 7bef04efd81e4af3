/*
 * Checks that the news list shows three items from the stub and that tapping one opens a detail
 * screen with its title, date and body.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TenderTest {
    @Test
    public void tappedNewsOpensInFull() {
        App.startStub();
        Activity news = App.open(App.intent(tender.class));
        ListView list = news.findViewById(R.id.listview);
        App.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Railway tender for TMT bars", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        assertEquals("15-12-2026", ((TextView) row.findViewById(R.id.news_date)).getText().toString());

        list.performItemClick(row, 1, 1);
        Activity detail = App.open(App.started(news));
        // The detail is expected one text per line, in title, date and body order, and is waited
        // for because it may arrive after the screen opens.
        App.waitFor(() -> App.texts(detail).contains("Railway tender for TMT bars\n15-12-2026\n"
                + "A tender for 12 mm TMT bars closes on 5 January; bids are invited from BIS-certified mills.\n"));
    }
}
