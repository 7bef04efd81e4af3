/*
 * Shows the sponge pellet price list and routes taps from the bottom bar. onCreate starts a
 * DownloadWebpageTask on a spreadsheet query URL, and its callback hands the JSON to processJson.
 * processJson turns each data row into an ingot, binds the list to an ingotadaptor and hides the
 * loading panel. Tapping a row stores that row's spreadsheet index in the static selection field
 * and opens spongepelletgraph. The bar keeps the products item checked on every onStart; after a
 * delay it starts the chosen screen and finishes this one.
 */
package com.selmetor.steeltrade.ProductPage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selmetor.steeltrade.AsyncResult;
import com.selmetor.steeltrade.Dashboard;
import com.selmetor.steeltrade.DownloadWebpageTask;
import com.selmetor.steeltrade.GraphData.spongepelletgraph;
import com.selmetor.steeltrade.Home;
import com.selmetor.steeltrade.ProductsHome;
import com.selmetor.steeltrade.R;
import com.selmetor.steeltrade.Reportlist;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpongePelletProductPage
extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener{

    /**
     * Used by onStart to re-check the products item and by onNavigationItemSelected to post the
     * delayed navigation.
     */
    protected BottomNavigationView navigationView;
    private static final String DEBUG_TAG = "HttpExample";
    ListView listview;
    TextView heading;
    /**
     * processJson appends parsed rows here, and the adapter is built over this same list, so rows
     * added before a parse failure still appear.
     */
    ArrayList<ingot> ingots  = new ArrayList<>();
    /**
     * Static, so the last tap from any instance wins and getSelection reads it; it holds the rows
     * index, not the list position.
     */
    public static int selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetails);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);

        heading = findViewById(R.id.pagename);
        heading.setText("SPONGE PELLETS");

        listview = findViewById(R.id.listview);
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();


        // The list stays empty until the callback runs processJson; only processJson hides the
        // loading panel.
        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                processJson(object);
            }
        }).execute("https://spreadsheets.google.com/tq?key=17Wl1DM2G7epDxCgBjv3O0MS_XvYUAVz7T9TeU-GDVa4");

        listview.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // processJson skips rows 0 and 1, so list position p came from rows index p + 2;
                // tapping the first item (position 0) stores 2.
                selection = position+2;

                // The Intent carries no extras; the tapped row reaches the graph screen only
                // through the static selection field.
                Intent i = new Intent(SpongePelletProductPage.this,
                        spongepelletgraph.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, so the products tab is checked again
        // after returning from another screen.
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero resource ids turn off the enter and exit animations for the transition now pending,
        // including the one started by finish().
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Navigate after a short delay
        navigationView.postDelayed(() -> {
            final int itemID = item.getItemId();

            if (itemID == R.id.navigation_home) {
                Intent intent = new Intent(this, Home.class);
                startActivity(intent);
            }

            else if (itemID == R.id.navigation_dashboard)
            {

                Intent secondIntent = new Intent(this, Dashboard.class);
                startActivity(secondIntent);

            }

            else if (itemID == R.id.navigation_notifications)
            {

                Intent thirdIntent = new Intent(this, Reportlist.class);
                startActivity(thirdIntent);

            }
            else if (itemID == R.id.navigation_products)
            {

                Intent fourthIntent = new Intent(this, ProductsHome.class);
                startActivity(fourthIntent);

            }
            // This runs after every branch, including an item that matches none, so the screen
            // always closes once the 300 ms delay passes.
            finish();

        }, 300);

        // Returning true shows the tapped item as selected while the delayed navigation is still
        // pending.
        return true;
    }

    private void updateNavigationBarState() {
        int actionId = R.id.navigation_products;

        selectBottomNavigationBarItem(actionId);
    }

    /**
     * itemId must exist in the bar's menu; otherwise findItem returns null and setChecked throws
     * NullPointerException.
     */
    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }

    /**
     * Expects a rows array in which entries 0 and 1 are headers and every later entry has a c
     * array of at least six cells.
     */
    private void processJson(JSONObject jsonObj){
        try {
            JSONArray rows = jsonObj.getJSONArray("rows");
            JSONArray datetime = rows.getJSONObject(1).getJSONArray("c");
            JSONArray reportdate = rows.getJSONObject(0).getJSONArray("c");

            // Starts at 2 to skip the two header rows; with 5 rows, entries 2, 3 and 4 become list
            // items.
            for (int i = 2; i < rows.length(); i++) {

                JSONObject c = rows.getJSONObject(i);
                JSONArray rowData = c.getJSONArray("c");
                // Cells 0, 4 and 5 are read as ints from v, cell 1 as a string from v, and cells 2
                // and 3 as formatted text from f; a missing cell or key throws JSONException and
                // ends the loop.
                int index = rowData.getJSONObject(0).getInt("v");
                String nameIndex = rowData.getJSONObject(1).getString("v");
                String logTimestamp = rowData.getJSONObject(3).getString("f");
                String logDatestamp = rowData.getJSONObject(2).getString("f");
                int todayRate = rowData.getJSONObject(4).getInt("v");
                int rateDifference = rowData.getJSONObject(5).getInt("v");

                // The time (cell 3) goes before the date (cell 2) to match the order of the ingot
                // constructor's parameters.
                ingot ingot1 = new ingot(index, nameIndex, todayRate, rateDifference,logTimestamp, logDatestamp);

                ingots.add(ingot1);
            }
            ingotadaptor adapter = new ingotadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);

            // Reached only when every row parsed; on a failed parse the catch hides the panel
            // instead.
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Rows added before the failing one stay in ingots, so the list shows a partial result
            // next to the error toast.
            listview.setAdapter(new ingotadaptor(this, R.layout.list_item_row_small, ingots));
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            Toast.makeText(this, "Error fetching data", Toast.LENGTH_LONG).show();
        }




    }

    /**
     * Returns the rows index of the last row tapped in any instance, and 0 if no row has been
     * tapped yet.
     */
    public static int getSelection(){
        return selection;
    }


}
