/*
 * Lists the new coal prices read from an online sheet and opens a price graph for the row the user
 * taps. onCreate starts a DownloadWebpageTask, whose callback passes the JSON to processJson;
 * processJson turns each data row into an ingot and shows the rows through ingotadaptor. A tap
 * stores the row's sheet index in the static selection, which getSelection returns, and then
 * starts Coalnewgraph. The bottom bar switches section after a short delay and finishes this
 * screen.
 */
package com.selmetor.steeltrade.ProductPage;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.selmetor.steeltrade.AsyncResult;
import com.selmetor.steeltrade.Dashboard;
import com.selmetor.steeltrade.DownloadWebpageTask;
import com.selmetor.steeltrade.GraphData.Coalnewgraph;
import com.selmetor.steeltrade.Home;
import com.selmetor.steeltrade.ProductsHome;
import com.selmetor.steeltrade.R;
import com.selmetor.steeltrade.Reportlist;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoalnewProductPage extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener{
    private static final String DEBUG_TAG = "HttpExample";
    ListView listview;
    ArrayList<ingot> ingots = new ArrayList<ingot>();
    /**
     * Static, so every instance of this screen shares one value and the last tap wins; it is
     * written before Coalnewgraph is started.
     */
    public static int selection;
    TextView heading;
    protected BottomNavigationView navigationView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productdetails);

        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);

        heading = findViewById(R.id.pagename);
        heading.setText("COAL NEW");

        listview = findViewById(R.id.listview);


        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        connMgr.getActiveNetworkInfo();


        DownloadWebpageTask downloadWebpageTask =
                new DownloadWebpageTask(new AsyncResult() {
                    @Override
                    public void onResult(JSONObject object) {
                        processJson(object);
                    }
                });
        downloadWebpageTask.execute("https://spreadsheets.google.com/tq?key=COAL_NEW_SPREADSHEET_KEY");

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // list positions start after the two header rows of the sheet
                selection = position + 2;
                Intent intent = new Intent(CoalnewProductPage.this, Coalnewgraph.class);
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
    public void onPause(){
        super.onPause();
        // Passing 0 for both animations turns off the transition for the screen change that pauses
        // this one.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item){
        // The switch runs 300 ms later on the bar's message queue, while the true returned below
        // lets the bar show the tapped item as selected at once.
        navigationView.postDelayed(() -> {
            int itemId = item.getItemId();
            if (itemId == R.id.navigation_home) {
                startActivity(new Intent(this, Home.class));
            } else if (itemId == R.id.navigation_dashboard) {
                startActivity(new Intent(this, Dashboard.class));
            } else if (itemId == R.id.navigation_notifications) {
                startActivity(new Intent(this, Reportlist.class));
            } else if (itemId == R.id.navigation_products) {
                startActivity(new Intent(this, ProductsHome.class));
            }

            // This runs for every item id, even one that matches no branch, so the screen closes
            // whether or not another one was started.
            finish();
        }, 300);

        return true;
    }

    private void updateNavigationBarState(){
        selectBottomNavigationBarItem(R.id.navigation_products);
    }

    void selectBottomNavigationBarItem(int itemId) {
        // findItem returns null for an id that is not in the bar's menu, and the next line would
        // then throw.
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }


    private void processJson(JSONObject jObject){

        try {
            JSONArray rows = jObject.getJSONArray("rows");

            // rows 0 and 1 are header rows
            rows.getJSONObject(1).getJSONArray("c");
            rows.getJSONObject(0).getJSONArray("c");
            // Starting at 2 skips the header rows; a sheet with only those rows leaves the list
            // empty, and the empty list is still set below.
            for(int i=2;i<rows.length();i++){
                JSONArray c = rows.getJSONObject(i).getJSONArray("c");
                // Cells are read by fixed position; getInt truncates a fraction, so a value of
                // 2480.5 becomes 2480.
                int n=c.getJSONObject(0).getInt("v");
                // Columns are read by fixed index: 0, 4 and 5 are numbers and 1 is the brand, all
                // from the raw value "v", while 2 and 3 use the formatted text "f".
                String brand=c.getJSONObject(1).getString("v");
                String date=c.getJSONObject(3).getString("f");
                String gst=c.getJSONObject(2).getString("f");
                int baseprice=c.getJSONObject(4).getInt("v");
                int cgst=c.getJSONObject(5).getInt("v");
                // The arguments do not follow the column order: number, brand, column 4, column 5,
                // then the date from column 3 and the text from column 2.
                ingot test=new ingot(n,brand,baseprice,cgst,date,gst);
                ingots.add(test);
            }
            // The adapter is built once, after the loop, so the list shows nothing until every row
            // has parsed or the catch branch runs with the rows read so far.
            ingotadaptor adapter = new ingotadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);

            findViewById(R.id.loadingPanel).setVisibility(View.GONE);


        } catch (JSONException e) {

            // Any missing row, cell or key ends the parse here. The rows read before it still show,
            // the loading panel goes and a message says the data could not all be read.
            e.printStackTrace();
            listview.setAdapter(new ingotadaptor(this, R.layout.list_item_row_small, ingots));
            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
            Toast.makeText(this, "Error fetching data", Toast.LENGTH_LONG).show();
        }



    }

    /**
     * Returns the sheet row of the last tap, or 0 if there has been none since the class was
     * loaded.
     */
    public static int getSelection() {
        return selection;
    }

}
