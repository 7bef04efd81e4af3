/*
 * Shows a news list fetched from a spreadsheet query, along with a bottom navigation bar, a chat
 * button and a profile button. onCreate starts DownloadWebpageTask; its callback passes the JSON
 * to processJson, which turns each row into a NewsClass and then sets the list adapter. Tapping a
 * row stores its position in the static selection and opens DetailedTender. Navigation taps start
 * the chosen screen after a short delay and finish this one, and back must be pressed twice to
 * leave the app.
 */
package com.selmetor.steeltrade;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tender extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    protected BottomNavigationView navigationView;
    TextView page;
    ArrayList<NewsClass> news = new ArrayList<NewsClass>();
    private static final String DEBUG_TAG = "HttpExample";
    Button wattsapp,profile;
    /**
     * Set on the first back press and never cleared, so any later back press exits.
     */
    Boolean doubleBackToExitPressedOnce = false;

    ListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        page = findViewById(R.id.pagename);
        page.setText("News");

        wattsapp = findViewById(R.id.chatbutton);
        wattsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the chat link with ACTION_VIEW, which leaves the choice of app to the
                // system.
                Intent i = new Intent(Intent.ACTION_VIEW);
                String url = "https://api.whatsapp.com/send?phone=910000000000";
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });







        profile = findViewById(R.id.profilebutton);
        profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                profile(view);
            }
        });








        listview = findViewById(R.id.listview);
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // processJson builds the list only when this callback delivers a result.
        new DownloadWebpageTask(new AsyncResult() {
            @Override
            public void onResult(JSONObject object) {
                processJson(object);
            }
        }).execute("https://spreadsheets.google.com/tq?key=YOUR_SPREADSHEET_KEY");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The position goes into the static field that getSelection returns; the Intent
                // itself carries no extra.
                tender.selection = i;
                Intent intent = new Intent(tender.this, DetailedTender.class);

                startActivity(intent);

            }
        });
    }

    /**
     * Runs each time the screen becomes visible, so the tender item is checked again after the
     * user returns from another screen.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //Highlight selected item
        updateNavigationBarState();
    }



    @Override
    public void onPause() {
        super.onPause();

        //disable transition animation
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The 300 ms delay shows the new selection before switching screens. finish runs after
        // every case, including an id the switch does not list. Choosing the tender item starts a
        // fresh copy of this screen.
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
        // Returning true tells the bar to mark the tapped item as selected.
        return true;
    }

    private void updateNavigationBarState(){
        int actionId = R.id.navigation_tender;

        selectBottomNavigationBarItem(actionId);
    }

    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        // The id must exist in the bar's menu, because findItem returns null for an id it does not
        // find.
        item.setChecked(true);
    }

    private void processJson(JSONObject json) {

        try {
            // Expects rows where each row has a c array whose first four cells carry v. The first
            // v must be an integer and the other three strings.
            JSONArray rows = json.getJSONArray("rows");
            // A JSONException in any row ends the whole loop. The adapter is set after the loop,
            // so then nothing is shown, although rows already parsed stay in news.
            for (int r = 0; r < rows.length(); ++r) {

                JSONObject row = rows.getJSONObject(r);
                JSONArray columns = row.getJSONArray("c");
                int col1 = columns.getJSONObject(0).getInt("v");

                String col2 = columns.getJSONObject(1).getString("v");

                String col3 = columns.getJSONObject(2).getString("v");

                String col4 = columns.getJSONObject(3).getString("v");


                NewsClass nc = new NewsClass(col1, col2,col3,col4);
                news.add(nc);
            }

            NewsAdaptor adaptor = new NewsAdaptor(tender.this, R.layout.list_news_row, news);
            listview.setAdapter(adaptor);
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    public static int selection;
    public static int getSelection(){
        return selection;
    }


    public void profile(View view) { startActivity(new Intent(this, Contact2.class));
    }

    @Override
    public void onBackPressed() {
        // On the second press, finishAffinity closes this task's activities and System.exit(0)
        // ends the process.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            super.onBackPressed();

            System.exit(0);
            return;
        }

        // On the first press, the flag is set and a hint is shown instead of leaving.
        this.doubleBackToExitPressedOnce = true;


        Toast toast = Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT);
        toast.show();
    }
}
