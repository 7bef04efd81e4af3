/*
 * Checks the product rate pages and their history graphs against the stub's sheet and script data.
 * Each row shows city, date, time, price, change and an icon picked by the sign of the change.
 * Tapping a row stores a static selection and opens that city's graph. The graph's button appears
 * once the history is in and fills both the list and the chart. Two tests swap in their own data
 * folder through App.withData to try a long history, a decimal price and a bad sheet row.
 */
package com.selmetor.steeltrade.ProductPage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetor.steeltrade.App;
import com.selmetor.steeltrade.GraphData.IngotgraphLudhiana;
import com.selmetor.steeltrade.GraphData.alanggraph;
import com.selmetor.steeltrade.GraphData.coalgraph;
import com.selmetor.steeltrade.GraphData.tmtgraph;
import com.selmetor.steeltrade.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void stub() {
        App.startStub();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Every row in the default sheet data is expected to carry the same date and time, so only the
     * name, price, change and icon vary between calls.
     */
    private static void assertRow(ListView list, int position, String name, String price, String diff, int icon) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, text(row, R.id.tv_cityname));
        assertEquals("16-12-2026", text(row, R.id.tv_date));
        assertEquals("11:30 AM", text(row, R.id.tv_time));
        assertEquals(price, text(row, R.id.tv_price));
        assertEquals(diff, text(row, R.id.textViewdiff));
        // The icon is checked by the drawable resource it was created from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratesAndTheirHistory() {
        Activity page = App.open(App.intent(IngotProductPage.class));
        ListView list = App.loaded(page);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.loadingPanel).getVisibility());
        // The icon follows the sign of the change: 200 gives the green up arrow, -150 the red down
        // arrow and 0 the no-change icon.
        assertRow(list, 0, "Ludhiana", "41500", "200", R.drawable.sort_up_green);
        assertRow(list, 1, "Mandi Gobindgarh", "41800", "-150", R.drawable.sort_down_red);
        assertRow(list, 2, "Raipur", "40200", "0", R.drawable.nochnge);

        list.performItemClick(null, 0, 0);
        Activity graph = App.open(App.started(page));
        assertEquals(IngotgraphLudhiana.class, graph.getClass());
        assertEquals("20 entries, 20 points", charted(graph));

        // The first history entry, 40100, is also the first chart point, so the list and the
        // series keep the same order.
        ListView entries = graph.findViewById(R.id.listview);
        View first = entries.getAdapter().getView(0, null, entries);
        assertEquals("2026-11-27", text(first, R.id.tv_cityname));
        assertEquals("40100", text(first, R.id.tv_price));
        List<ValueLinePoint> points = ((ValueLineChart) graph.findViewById(R.id.graph)).getDataSeries().get(0).getSeries();
        assertEquals(40100f, points.get(0).getValue(), 0f);
        assertEquals(40200f, points.get(1).getValue(), 0f);
    }

    @Test
    public void spongePelletRowsHideTheLoader() {
        Activity page = App.open(App.intent(SpongePelletProductPage.class));
        assertEquals(2, App.loaded(page).getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void coalRowTapAndLongPress() {
        Activity page = App.open(App.intent(CoalProductPage.class));
        ListView list = App.loaded(page);
        list.performItemClick(null, 0, 0);
        assertEquals(coalgraph.class.getName(), App.startedClass(page));
        // The selection is the tapped position plus 2, so position 0 gives 2 here and the long
        // press on position 1 below gives 3.
        assertEquals(2, CoalProductPage.getSelection());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(alanggraph.class.getName(), App.startedClass(page));
        assertEquals(3, CoalProductPage.getSelection());
    }

    /** Taps the graph page's button once its rows are in: the list's entries and the chart's points. */
    private static String charted(Activity graph) {
        View button = graph.findViewById(R.id.button_parse);
        App.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        ListView entries = graph.findViewById(R.id.listview);
        List<ValueLinePoint> points = ((ValueLineChart) graph.findViewById(R.id.graph)).getDataSeries().get(0).getSeries();
        return entries.getAdapter().getCount() + " entries, " + points.size() + " points";
    }

    @Test
    public void historiesOfAnyLengthAndADecimalPrice() throws Exception {
        // Sixty rows of "day N" with rate 40000 + N follow the header, so day 1 is 40001 and day
        // 60 is 40060.
        StringBuilder days = new StringBuilder("Date,Rate\n");
        for (int day = 1; day <= 60; day++) {
            days.append("day ").append(day).append(',').append(40000 + day).append('\n');
        }
        Path scripts = data.getRoot().toPath().resolve("scripts");
        // The file is named 2 to match the selection of 2 set before each graph opens, because the
        // stub looks up a history by script id and that number.
        Files.writeString(Files.createDirectories(scripts.resolve("INGOT_SCRIPT_ID")).resolve("2.csv"), days);
        Files.writeString(Files.createDirectories(scripts.resolve("TMT_SCRIPT_ID")).resolve("2.csv"),
                "Date,Rate\n2026-12-15,52000\n2026-12-16,52150.5\n2026-12-17,52200\n");
        App.withData(data.getRoot(), () -> {
            IngotProductPage.selection = 2;
            // The stub returns all 61 lines with the header first, so 60 entries means the header
            // is left out and every day is kept.
            assertEquals("60 entries, 60 points", charted(App.open(App.intent(IngotgraphLudhiana.class))));
            TMTProductPage.selection = 2;
            // Only the first of the three TMT rates is kept: the history ends at the decimal
            // 52150.5, so the whole rate after it is not charted either.
            assertEquals("1 entries, 1 points", charted(App.open(App.intent(tmtgraph.class))));
        });
    }

    @Test
    public void badRowEndsTheListWithAMessage() throws Exception {
        Path sheets = Files.createDirectories(data.getRoot().toPath().resolve("sheets"));
        // The file name is the key the ingot page queries, so this sheet replaces its default rows
        // for this test.
        Files.writeString(sheets.resolve("1IKmPKrdTVXwA2WkEfVD1zWQnHCX9yXHHqGld_dKPM-g.csv"),
                "Report,,,,,\nNo,City,Date,Time,Rate,Change\n1,Ludhiana,16-12-2026,11:30 AM,41500,200\n"
                        + "2,Raipur,16-12-2026,11:30 AM,n/a,0\n");
        App.withData(data.getRoot(), () -> {
            Activity page = App.open(App.intent(IngotProductPage.class));
            // The title and column-head rows give no list rows, and the Raipur row's non-numeric
            // rate ends the list, which leaves one row.
            assertEquals(1, App.loaded(page).getAdapter().getCount());
            assertEquals(View.GONE, page.findViewById(R.id.loadingPanel).getVisibility());
            assertEquals("Error fetching data", ShadowToast.getTextOfLatestToast());
        });
    }
}
