/*
 * Runs the download task against the stub's sheet endpoint. The callback should get the parsed
 * table once for a good sheet, and never for a sheet error or a missing page.
 */
package com.selmetor.steeltrade;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadWebpageTaskTest {
    @Test
    public void handsOnTheTableAndNothingOnAnError() throws Exception {
        App.startStub();
        List<JSONObject> tables = new ArrayList<>();
        new DownloadWebpageTask(tables::add).execute("https://spreadsheets.google.com/tq?key=REPORTS_SPREADSHEET_KEY");
        App.waitFor(() -> !tables.isEmpty());
        assertEquals("Weekly steel report 16-12-2026",
                tables.get(0).getJSONArray("rows").getJSONObject(0).getJSONArray("c").getJSONObject(0).getString("f"));

        // The unknown key gets an error status from the sheet endpoint, while the other path
        // matches no stub route and gets a 404 with an empty body.
        for (String url : new String[] {"https://spreadsheets.google.com/tq?key=NO_SUCH_SHEET",
                "https://spreadsheets.google.com/no/such/page"}) {
            DownloadWebpageTask task = new DownloadWebpageTask(tables::add);
            task.execute(url);
            App.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        }
        assertEquals(1, tables.size());
    }
}
