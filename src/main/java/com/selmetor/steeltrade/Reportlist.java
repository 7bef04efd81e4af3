/*
 * On create, the reports sheet is downloaded through DownloadWebpageTask. processJson fills titles
 * and urls, shows the titles and hides the loading panel. A tap takes the url at the same position
 * and passes it to PdfView under the "url" extra. The bottom bar works as on the other pages, with
 * 300 ms delayed navigation and finish, but here the notifications item is marked.
 */
package com.selmetor.steeltrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the reports of the reports sheet (column 0 title, column 1 the PDF's address); a tap
 * opens the PDF in PdfView.
 */
public class Reportlist extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    protected BottomNavigationView navigationView;
    TextView page;
    ListView listview;
    /**
     * titles and urls grow together, one entry per sheet row, so index i in either list refers to
     * the same report.
     */
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> urls = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetails);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        page = findViewById(R.id.pagename);
        page.setText("REPORTS");

        listview = findViewById(R.id.listview);
        // Until processJson sets the adapter, the list has no rows, so no click can read urls
        // before they are filled.
        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                processJson(object);
            }
        }).execute("https://spreadsheets.google.com/tq?key=REPORTS_SPREADSHEET_KEY");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Reportlist.this, PdfView.class);
                // The position matches urls because the adapter is built from titles, which stays
                // in step with urls.
                intent.putExtra("url", urls.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        navigationView.postDelayed(() -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    startActivity(new Intent(this, Home.class));
                    break;
                case R.id.navigation_dashboard:
                    startActivity(new Intent(this, Dashboard.class));
                    break;
                case R.id.navigation_notifications:
                    startActivity(new Intent(this, Reportlist.class));
                    break;
                case R.id.navigation_products:
                    startActivity(new Intent(this, ProductsHome.class));
                    break;
                case R.id.navigation_tender:
                    startActivity(new Intent(this, tender.class));
                    break;
            }
            finish();
        }, 300);
        return true;
    }

    private void updateNavigationBarState() {
        // This page checks the notifications item, not products.
        selectBottomNavigationBarItem(R.id.navigation_notifications);
    }

    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }

    private void processJson(JSONObject jObject) {
        try {
            JSONArray rows = jObject.getJSONArray("rows");
            // The loop starts at row 0, so every row, including the first, becomes a report entry.
            for (int i = 0; i < rows.length(); i++) {
                JSONArray c = rows.getJSONObject(i).getJSONArray("c");
                // A row missing cell 0, cell 1 or a "v" key throws. Control then goes to the catch
                // before the adapter is set, so the list stays empty and the loading panel stays
                // visible.
                titles.add(c.getJSONObject(0).getString("v"));
                urls.add(c.getJSONObject(1).getString("v"));
            }
            listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
