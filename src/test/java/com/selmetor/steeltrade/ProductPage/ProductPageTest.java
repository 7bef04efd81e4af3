package com.selmetor.steeltrade.ProductPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

    private static void assertRow(ListView list, int position, String name, String price, String diff, int icon) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(name, text(row, R.id.tv_cityname));
        assertEquals("16-12-2026", text(row, R.id.tv_date));
        assertEquals("11:30 AM", text(row, R.id.tv_time));
        assertEquals(price, text(row, R.id.tv_price));
        assertEquals(diff, text(row, R.id.textViewdiff));
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imageView4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ratesAndTheirHistory() {
        Activity page = App.open(App.intent(IngotProductPage.class));
        ListView list = App.loaded(page);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, page.findViewById(R.id.loadingPanel).getVisibility());
        assertRow(list, 0, "Ludhiana", "41500", "200", R.drawable.sort_up_green);
        assertRow(list, 1, "Mandi Gobindgarh", "41800", "-150", R.drawable.sort_down_red);
        assertRow(list, 2, "Raipur", "40200", "0", R.drawable.nochnge);

        list.performItemClick(null, 0, 0);
        Activity graph = App.open(App.started(page));
        assertEquals(IngotgraphLudhiana.class, graph.getClass());
        View button = graph.findViewById(R.id.button_parse);
        App.waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();

        ListView entries = graph.findViewById(R.id.listview);
        assertEquals(20, entries.getAdapter().getCount());
        View first = entries.getAdapter().getView(0, null, entries);
        assertEquals("2026-11-27", text(first, R.id.tv_cityname));
        assertEquals("40100", text(first, R.id.tv_price));
        List<ValueLinePoint> points = ((ValueLineChart) graph.findViewById(R.id.graph)).getDataSeries().get(0).getSeries();
        assertEquals(20, points.size());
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
        assertEquals(2, CoalProductPage.getSelection());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals(alanggraph.class.getName(), App.startedClass(page));
        assertEquals(3, CoalProductPage.getSelection());
    }

    @Test
    public void badRowShowsNoRows() throws Exception {
        Path sheets = Files.createDirectories(data.getRoot().toPath().resolve("sheets"));
        Files.writeString(sheets.resolve("1IKmPKrdTVXwA2WkEfVD1zWQnHCX9yXHHqGld_dKPM-g.csv"),
                "Report,,,,,\nNo,City,Date,Time,Rate,Change\n1,Ludhiana,16-12-2026,11:30 AM,41500,200\n"
                        + "2,Raipur,16-12-2026,11:30 AM,n/a,0\n");
        App.withData(data.getRoot(), () -> {
            IngotProductPage page = (IngotProductPage) App.open(App.intent(IngotProductPage.class));
            App.waitFor(() -> page.ingots.size() == 1);
            assertNull(((ListView) page.findViewById(R.id.listview)).getAdapter());
            assertEquals(View.VISIBLE, page.findViewById(R.id.loadingPanel).getVisibility());
        });
    }
}
