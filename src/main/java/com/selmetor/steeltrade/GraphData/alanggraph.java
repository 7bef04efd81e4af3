/*
 * Fetches a dated series of whole-number values from a web script with Volley, keyed by the coal
 * product page's current selection, and shows it as a list and a line chart. onCreate hides the
 * button, shows the loading panel and calls jsonParse, which only queues the request. The response
 * listener fills yval, xval and ingots in step and reveals the button. A tap then runs
 * creategraph, which reads those shared fields, so it depends on the response having arrived
 * first.
 */
package com.selmetor.steeltrade.GraphData;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.selmetor.steeltrade.ProductPage.CoalProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class alanggraph extends AppCompatActivity {
    ValueLineChart graph;
    ListView listview;
    private RequestQueue mQueue;
    String url;
    private ProgressBar pgsBar;
    /**
     * yval and xval are filled in parallel: index i holds the value and the date of response
     * element i.
     */
    int[] yval;
    String[] xval;
    private TextView tv;
    /**
     * Gets one row for each response element from index 1 on; its size also bounds the chart loop
     * in creategraph.
     */
    ArrayList<graphclass> ingots = new ArrayList<>();
    /**
     * A field initializer runs when the activity object is built, before onCreate, so the key is
     * whatever the selection holds then; it is appended to the request URL.
     */
    int key = CoalProductPage.getSelection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        graph = findViewById(R.id.graph);
        Button button = findViewById(R.id.button_parse);
        listview = findViewById(R.id.listview);
        mQueue = Volley.newRequestQueue(this);

        // Staying hidden until the first entry is parsed keeps a tap from running creategraph on
        // an empty list.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        // Slot 0 is never written. The response swaps in arrays sized to its entries.
        yval = new int[50];
        xval = new String[50];
        jsonParse();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creategraph();

                button.setText("Pinch to zoom");


                button.setText("Pinch to zoom");
            }
        });
    }


    private void jsonParse() {

        url = "https://script.google.com/macros/s/ALANG_SCRIPT_ID/exec?keyvalue=" + key;
        // Volley runs the GET off the main thread and delivers both callbacks on the main thread,
        // so they can change views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("user");
                    // For example, a 4-element array gives length 4, the loop writes slots 1 to 3,
                    // and ingots ends with 3 rows, which is the upper bound creategraph uses.
                    yval = new int[jsonArray.length()];
                    xval = new String[jsonArray.length()];
                    // Starting at 1 skips element 0. With one element or none the body never runs,
                    // so the loading panel stays up and the button stays hidden.
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);
                        String date = user.getString("date");
                        String value = user.getString("value");
                        // A value like "12.5" or an empty string throws NumberFormatException;
                        // rows added before it remain in ingots.
                        yval[i] = Integer.valueOf(value);
                        xval[i] = date;

                        graphclass valueRatio = new graphclass(i, date, value);
                        ingots.add(valueRatio);

                        // These run on every pass, but only the first pass changes anything.
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                        findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    Toast.makeText(alanggraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading panel gives way to a message; the button stays hidden.
                error.printStackTrace();
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(alanggraph.this, "Error fetching data", Toast.LENGTH_LONG).show();

            }
        });
        mQueue.add(request);
    }

    /**
     * Each call attaches a new adapter and redraws the chart with one series.
     */
    private void creategraph() {

        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);


        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);
        // Plots every stored entry, slot 1 to the last.
        for (int i = 1; i <= ingots.size(); i++) {
            // The date becomes the point's label and the int value its height.
            series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
        }

        // Clearing first keeps repeated taps from stacking several series on the chart.
        graph.clearChart();
        graph.addSeries(series);
        graph.startAnimation();
    }
}
