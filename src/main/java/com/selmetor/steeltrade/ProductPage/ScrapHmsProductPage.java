/*
 * Shows scrap HMS price rows read from a spreadsheet query and opens scraphmsgraph for a tapped
 * row. onCreate sets up the page and starts a DownloadWebpageTask; its AsyncResult callback gives
 * the JSON to processJson. processJson makes an ingot from each row from index 2 on, binds the
 * list through ingotadaptor and hides the loading panel, with a toast if parsing fails. A tap
 * writes the row index into the static selection, which getSelection returns. The bottom bar keeps
 * products checked, and a bar choice opens its screen after 300 ms and finishes this page.
 */
package com.selmetor.steeltrade.ProductPage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selmetor.steeltrade.AsyncResult;
import com.selmetor.steeltrade.Dashboard;
import com.selmetor.steeltrade.DownloadWebpageTask;
import com.selmetor.steeltrade.GraphData.scraphmsgraph;
import com.selmetor.steeltrade.Home;
import com.selmetor.steeltrade.ProductsHome;
import com.selmetor.steeltrade.R;
import com.selmetor.steeltrade.Reportlist;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrapHmsProductPage extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private static final String DEBUG_TAG = "HttpExample";
    ListView listview;
    /**
     * Appended to only in processJson and never cleared, so it carries the rows of the one fetch
     * made in onCreate.
     */
    ArrayList<ingot> ingots = new ArrayList<ingot>();
    TextView heading;
    /**
     * Static, so all instances share it; 0 means no row has been tapped yet.
     */
    public static int selection;
    protected BottomNavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById, including the one processJson makes for loadingPanel, relies on this
        // layout being set first.
        setContentView(R.layout.activity_productdetails);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        heading = findViewById(R.id.pagename);
        heading.setText("SCRAP HMS");
        listview = findViewById(R.id.listview);

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();

        String stringUrl = "https://spreadsheets.google.com/tq?key=SCRAP_HMS_SPREADSHEET_KEY";

        // fetch data
        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject jsonObject) {
                // The result is handled through the listview field, which is assigned above before
                // the task is started.
                processJson(jsonObject);
            }
        }).execute(stringUrl);
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // Position plus 2 is the row index, since parsing begins at row 2: position 1 gives 3,
            // as long as ingotadaptor shows ingots in list order.
            selection = position + 2;
            Intent intent = new Intent(ScrapHmsProductPage.this, scraphmsgraph.class);
            startActivity(intent);

        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Repeated on every start, so coming back from scraphmsgraph checks the products item
        // again.
        updateNavigationBarState();

    }


    public void onPause(){
        super.onPause();
        // Zero for both animation resources means no transition as this page pauses.
        overridePendingTransition(0, 0);
    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The target screen opens 300 ms later from the bar's view, while returning true at once
        // marks the tapped item selected.
        navigationView.postDelayed(() -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_home) {
                startActivity(new Intent(ScrapHmsProductPage.this, Home.class));
            } else if (itemId == R.id.navigation_dashboard) {
                startActivity(new Intent(ScrapHmsProductPage.this, Dashboard.class));
            } else if (itemId == R.id.navigation_notifications) {
                startActivity(new Intent(ScrapHmsProductPage.this, Reportlist.class));
            } else if (itemId == R.id.navigation_products) {
                startActivity(new Intent(ScrapHmsProductPage.this, ProductsHome.class));
            }
            // Runs for any id, so an unmatched item closes this page without opening another.
            finish();
        }, 300);
        return true;
    }

    private void updateNavigationBarState() {
        int actionId = R.id.navigation_products;

        selectBottomNavigationBarItem(actionId);
    }

    void selectBottomNavigationBarItem(int itemId) {
        // A null from findItem for an id missing from the menu would make setChecked throw, so the
        // id must exist there.
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }

    /**
     * Fills the list from the spreadsheet rows.
     *
     * @param  json
     */

    private void processJson(JSONObject json) {
        JSONArray jsonArray;
        JSONArray jsonArray1;
        JSONArray jsonArray2;
        try {
            // With fewer than two rows, getJSONObject(1) throws. Any bad row ends the
            // parse, and the catch below shows the rows read before it.
            jsonArray = json.getJSONArray("rows");
            // Missing row 0 or 1, or a row without "c", jumps to the catch with an empty list.
            JSONObject jsonObject1 = jsonArray.getJSONObject(1);
            jsonArray1 = jsonObject1.getJSONArray("c");
            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
            jsonArray2 = jsonObject2.getJSONArray("c");



            // rows 0 and 1 are skipped
            for (int i = 2; i < jsonArray.length(); i++) {


                JSONObject row = jsonArray.getJSONObject(i);

                /** Get Data JSONArray from the row Object */
                JSONArray data  = row.getJSONArray("c");


                /**
                 * Read each column of the row by index
                 */

                int id= data.getJSONObject(0).getInt("v");
                String name= data.getJSONObject(1).getString("v");
                // Fixed column order: 0 id, 1 name, 2 symbol, 3 date, 4 price, 5 percentage;
                // symbol and date use formatted "f" text, the others raw "v".
                String date = data.getJSONObject(3).getString("f");
                String symbol = data.getJSONObject(2).getString("f");
                // getInt truncates, so a cell of 30150.6 gives 30150, and it throws for a null
                // cell or text that is not numeric.
                int price= data.getJSONObject(4).getInt("v");
                int percentage= data.getJSONObject(5).getInt("v");

                // date is passed before symbol, the reverse of the order the cells were read.
                ingot ingot = new ingot(id, name,price,percentage,date, symbol);

                ingots.add(ingot);


            }
            ingotadaptor adapter = new ingotadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            // Binding the partial list here shows the rows read before the error, and the panel is
            // hidden on this path too.
            listview.setAdapter(new ingotadaptor(this, R.layout.list_item_row_small, ingots));
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            Toast.makeText(this, "Error fetching data", Toast.LENGTH_LONG).show();
        }
    }
    public static int getSelection() {
        // Returns the row index set by the latest tap on any instance.
        return selection;
    }
}
