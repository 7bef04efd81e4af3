/*
 * Shows the wire price list and handles the bottom navigation bar. onCreate starts a
 * DownloadWebpageTask on a spreadsheet query URL, and its callback sends the JSON to processJson.
 * processJson converts each data row to an ingot, binds an ingotadaptor to the list and hides the
 * loading panel. Tapping a row puts that row's spreadsheet index in the static selection field and
 * opens wiregraph. onStart re-checks the products item each time; a bar tap waits, starts the
 * chosen screen and finishes this one.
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
import com.selmetor.steeltrade.GraphData.wiregraph;
import com.selmetor.steeltrade.Home;
import com.selmetor.steeltrade.ProductsHome;
import com.selmetor.steeltrade.R;
import com.selmetor.steeltrade.Reportlist;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WireProductPage extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener{

    /**
     * onStart uses this to check the products item, and onNavigationItemSelected posts its delayed
     * navigation on it.
     */
    protected BottomNavigationView navigationView;
        private static final String DEBUG_TAG = "HttpExample";
        ListView listview;
        TextView heading;
        /**
         * processJson fills this list, which also backs the adapter, so a parse failure still
         * shows the rows read before it.
         */
        ArrayList<ingot> ingots  = new ArrayList<>();
    /**
     * Static and shared by every instance; it keeps the rows index of the last tapped row until
     * the next tap.
     */
    public static int selection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetails);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);

        heading = findViewById(R.id.pagename);
        heading.setText("WIRE");

        listview = findViewById(R.id.listview);
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();


        // processJson runs only from this callback, so the list and the loading panel stay
        // unchanged until the task reports a result.
        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                processJson(object);
            }
        }).execute("https://spreadsheets.google.com/tq?key=1rrgq-MkQ0Z0rP123Teav1DKlg6nHFxtN3hH-zwG-VrY");

        listview.setOnItemClickListener(  new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Rows 0 and 1 are headers that never reach the list, so list position 1
                // corresponds to rows index 3.
                selection = position+2;

                // The Intent has no extras; wiregraph can get the chosen row only from the static
                // selection field.
                Intent i = new Intent(WireProductPage.this,
                        wiregraph.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground, so the products tab is checked again even
        // after another tab was tapped.
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both ids set to 0 suppress the animation for the activity change now pending, including
        // the one caused by finish().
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
            // Called for every id, matched or not, so the screen always closes once the 300 ms
            // delay passes.
            finish();

        }, 300);

        // With true, the bar shows the tapped item as selected during the delay.
        return true;
    }

    private void updateNavigationBarState() {
        int actionId = R.id.navigation_products;

        selectBottomNavigationBarItem(actionId);
    }

    /**
     * An id missing from the bar's menu makes findItem return null, and setChecked then throws
     * NullPointerException.
     */
    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }

    /**
     * Needs rows entries 0 and 1 as headers and a c array of at least six cells in every entry
     * after them.
     */
    private void processJson(JSONObject jsonObj){
        try {
            JSONArray rows = jsonObj.getJSONArray("rows");
            JSONArray datetime = rows.getJSONObject(1).getJSONArray("c");
            JSONArray reportdate = rows.getJSONObject(0).getJSONArray("c");

            // Begins at 2 so the headers are skipped; with 7 rows, five list items are built from
            // entries 2 to 6.
            for (int i = 2; i < rows.length(); i++) {

                JSONObject c = rows.getJSONObject(i);
                JSONArray rowData = c.getJSONArray("c");
                // Cells 0, 4 and 5 are read with getInt from v, cell 1 as a string from v, and
                // cells 2 and 3 as formatted f text; a missing cell or key throws JSONException
                // partway through.
                int index = rowData.getJSONObject(0).getInt("v");
                String nameIndex = rowData.getJSONObject(1).getString("v");
                String logTimestamp = rowData.getJSONObject(3).getString("f");
                String logDatestamp = rowData.getJSONObject(2).getString("f");
                int todayRate = rowData.getJSONObject(4).getInt("v");
                int rateDifference = rowData.getJSONObject(5).getInt("v");

                // Time (cell 3) comes before date (cell 2) here, matching the order of the ingot
                // constructor's parameters.
                ingot ingot1 = new ingot(index, nameIndex, todayRate, rateDifference,logTimestamp, logDatestamp);

                ingots.add(ingot1);
            }

            ingotadaptor adapter = new ingotadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);
            // Hidden once the adapter is set. On a parse failure the catch below hides it.
            View progressBar = findViewById(R.id.loadingPanel);
            progressBar.setVisibility(View.GONE);

        }
        catch (JSONException e) {
            e.printStackTrace();
            // Rows parsed before the exception remain in ingots, so the adapter shows a partial
            // list while the toast reports the error.
            listview.setAdapter(new ingotadaptor(this, R.layout.list_item_row_small, ingots));
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            Toast.makeText(this, "Error fetching data", Toast.LENGTH_LONG).show();
        }




    }
    /**
     * Returns 0 until a row has been tapped, afterwards the rows index of the latest tap in any
     * instance.
     */
    public static int getSelection () {
        return selection;
    }

}
