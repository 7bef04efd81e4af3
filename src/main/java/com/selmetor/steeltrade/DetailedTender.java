/*
 * Shows one news entry in full by downloading the sheet again. Once DownloadWebpageTask calls
 * back, processJson picks the row whose index tender.getSelection() returns and puts its cells 1,
 * 2 and 3 into the title, date and text views.
 */
package com.selmetor.steeltrade;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The news row tapped in tender, in full: its title, date and text, read again from the sheet.
 */
public class DetailedTender extends AppCompatActivity {
    TextView page, title, date, text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_tender);
        page = findViewById(R.id.pagename);
        page.setText("News");
        title = findViewById(R.id.news_title);
        date = findViewById(R.id.news_date);
        text = findViewById(R.id.news_text);

        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                processJson(object);
            }
        }).execute("https://spreadsheets.google.com/tq?key=YOUR_SPREADSHEET_KEY");
    }

    private void processJson(JSONObject json) {
        try {
            // The row index is read when the answer arrives, not when the page opens. An index
            // past the last row or a missing cell throws JSONException, and the views then keep
            // their layout text.
            JSONArray columns = json.getJSONArray("rows").getJSONObject(tender.getSelection()).getJSONArray("c");
            title.setText(columns.getJSONObject(1).getString("v"));
            date.setText(columns.getJSONObject(2).getString("v"));
            text.setText(columns.getJSONObject(3).getString("v"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
