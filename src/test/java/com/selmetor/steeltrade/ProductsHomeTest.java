/*
 * Checks that each of the 16 product entries opens a page whose title shows that entry's own text.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductsHomeTest {
    @Test
    public void everyEntryOpensItsPage() {
        App.startStub();
        Activity home = App.open(App.intent(ProductsHome.class));
        ListView list = home.findViewById(R.id.listview);
        assertEquals(16, list.getAdapter().getCount());
        for (int i = 0; i < 16; i++) {
            String name = (String) list.getAdapter().getItem(i);
            // Every tap is made on the same list, and the started page is opened before the next
            // entry is tried.
            list.performItemClick(null, i, i);
            Activity page = App.open(App.started(home));
            assertEquals(name, ((TextView) page.findViewById(R.id.pagename)).getText().toString());
        }
    }
}
