/*
 * Shows the dashboard tab: a chat button opens an external link, a profile button opens Contact2,
 * and a list is filled from a spreadsheet query. onCreate starts a DownloadWebpageTask whose
 * callback runs processJson on the main thread once the answer is parsed. processJson turns each
 * data row into an ingot kept in the ingots field and binds that list to the ListView. The bottom
 * bar switches tabs by starting the chosen page and finishing this one, and onStart marks the
 * dashboard item each time the page becomes visible.
 */
package com.selmetor.steeltrade;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmetor.steeltrade.ProductPage.ingot;
import com.selmetor.steeltrade.ProductPage.ingotadaptor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Today's rates of the main products, from the dashboard sheet, with chat and profile buttons.
 */
public class Dashboard extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    protected BottomNavigationView navigationView;
    TextView page;
    /**
     * Filled only by processJson; the adapter shows this same list object.
     */
    ArrayList<ingot> ingots = new ArrayList<ingot>();
    Button wattsapp,profile;
    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        page = findViewById(R.id.pagename);
        page.setText("DASHBOARD");

        wattsapp = findViewById(R.id.chatbutton);
        wattsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW lets the system choose which installed app opens this link.
                i.setData(Uri.parse("https://api.whatsapp.com/send?phone=910000000000"));
                startActivity(i);
            }
        });

        profile = findViewById(R.id.profilebutton);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Dashboard.this, Contact2.class));
            }
        });

        listview = findViewById(R.id.listview);
        // The download runs off the main thread. The list stays empty until the callback arrives,
        // and it stays empty if the download or parse fails, because the task then never calls
        // back.
        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                processJson(object);
            }
        }).execute("https://spreadsheets.google.com/tq?key=DASHBOARD_SPREADSHEET_KEY");
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both the enter and exit animations makes the switch to the next tab
        // instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The 300 ms delay lets the bar draw its new selection before the page changes. finish
        // runs for any item, even an unmatched id, and choosing the dashboard item starts a fresh
        // Dashboard and closes this one.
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
        selectBottomNavigationBarItem(R.id.navigation_dashboard);
    }

    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        // findItem returns null for an id that is not in the menu, so itemId must be one of the
        // bar's items.
        item.setChecked(true);
    }

    /**
     * Rows 0 and 1 are header rows; columns 0 index, 1 name, 2 date, 3 time, 4 today's rate,
     * 5 difference. A bad row ends the parse and no adapter is set.
     */
    private void processJson(JSONObject jObject) {
        try {
            JSONArray rows = jObject.getJSONArray("rows");
            // Example: row 2 with cells [3, Billet, date, time, 41500, -200] becomes ingot(3,
            // Billet, 41500, -200, time text, date text). The date and time use the formatted f
            // value and the other cells use the raw v value.
            for (int i = 2; i < rows.length(); i++) {
                JSONArray c = rows.getJSONObject(i).getJSONArray("c");
                ingots.add(new ingot(c.getJSONObject(0).getInt("v"), c.getJSONObject(1).getString("v"),
                        c.getJSONObject(4).getInt("v"), c.getJSONObject(5).getInt("v"),
                        c.getJSONObject(3).getString("f"), c.getJSONObject(2).getString("f")));
            }
            listview.setAdapter(new ingotadaptor(this, R.layout.list_item_row_small, ingots));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
