/*
 * Fetches a dated value series for the key chosen on PipeProductPage and, on a button tap, shows
 * it as a list and a line chart. onCreate hides the button, shows a loading panel and starts
 * jsonParse. The response callback fills yval, xval and ingots and reveals the button, so
 * creategraph can only be reached after at least one entry has parsed. Both failure paths hide the
 * panel and show a toast.
 */
package com.selmetor.steeltrade.GraphData;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.selmetor.steeltrade.ProductPage.PipeProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pipegraph extends AppCompatActivity {
    ValueLineChart graph;

    int[] yval;
    String[] xval;
    /**
     * One row per parsed entry, in response order; its size is the count creategraph plots.
     */
    ArrayList<graphclass> ingots = new ArrayList<>();
    private TextView tv;
    private RequestQueue mQueue;
    /**
     * Read once, when the activity object is built, and sent as the keyvalue query parameter, so a
     * later change of selection needs a new activity.
     */
    int key = PipeProductPage.getSelection();
    ListView listview;



    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        graph = findViewById(R.id.graph);
        Button buttonParse = findViewById(R.id.button_parse);
        // Kept hidden until the response has delivered an entry, so creategraph can't run before
        // data arrives.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        listview = findViewById(R.id.listview);



        // Volley delivers both callbacks below on the main thread, which lets them touch views
        // directly.
        mQueue = Volley.newRequestQueue(this);

        // Slot 0 is never written. The response swaps in arrays sized to its entries.
        yval = new int[50];
        xval = new String[50];


        jsonParse();

        buttonParse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap builds a new adapter and redraws the chart with one series.
                creategraph();
                buttonParse.setText("Pinch to zoom");




            }
        });



    }
    private void jsonParse() {




     // For example, key 7 ends the URL with keyvalue=7.
     url = "https://script.google.com/macros/s/YOUR_PIPE_SCRIPT_ID/exec?keyvalue="+ key;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("user");
                    yval = new int[jsonArray.length()];
                    xval = new String[jsonArray.length()];

                    // Starting at 1 skips element 0 of the response: with 5 elements, slots 1 to 4
                    // are filled and ingots ends with 4 rows, matching the 1-to-size loop in
                    // creategraph.
                    for (int i = 1; i<jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);



                        final String date = user.getString("date");

                        final String value = user.getString("value");


                        // A value that isn't a whole number makes Integer.valueOf throw
                        // NumberFormatException, which ends the parse in the catch below.
                        yval[i] = Integer.valueOf(value);
                        xval[i] = date;

                        // A row is added only after the value parses, so every row has its yval
                        // slot set.
                        graphclass scrap = new graphclass(i, date,value);
                        ingots.add(scrap);

                        // With 0 or 1 elements the loop body never runs, so the panel stays up and
                        // the button stays hidden with no message.
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                        findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                    }

                } catch (JSONException | NumberFormatException e) {
                    // Rows parsed before the failure stay in ingots and the button may already
                    // show, so a tap plots that prefix.
                    e.printStackTrace();
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    Toast.makeText(pipegraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading panel gives way to a message; the button stays hidden.
                error.printStackTrace();
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(pipegraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
            }
        });

        mQueue.add(request);


    }

    private void creategraph() {

        graphadaptor adp = new graphadaptor(pipegraph.this,R.layout.list_item_row_small, ingots);
        listview.setAdapter(adp);


        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);

        // Plots every stored entry, slot 1 to the last.
        for (int i = 1; i <= ingots.size(); i++) {
            series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
        }

        // Removes earlier series so repeated taps don't stack the same line.
        graph.clearChart();
        graph.addSeries(series);

        graph.startAnimation();

    }
}
