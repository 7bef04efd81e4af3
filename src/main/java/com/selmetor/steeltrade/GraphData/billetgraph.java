/*
 * Loads a dated series of whole-number values from a web script with Volley, keyed by the billet
 * product page's selection, then lists and charts it on demand. onCreate shows the loading panel,
 * hides the button and calls jsonParse, which only queues the request. Its listener fills the
 * shared yval and xval arrays and the ingots list together and then reveals the button. A tap runs
 * creategraph, which reads that shared state, so the chart can be drawn only after the response
 * has arrived.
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
import com.selmetor.steeltrade.ProductPage.BilletProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class billetgraph extends AppCompatActivity {
    ValueLineChart graph;
    ListView listview;
    private RequestQueue mQueue;
    String url;
    /**
     * Parallel arrays indexed like the response array: slot i has the value and the date of
     * element i.
     */
    int[] yval;
    String[] xval;
    private TextView tv;
    /**
     * One row for each parsed element from index 1 on; creategraph's loop bound is its size.
     */
    ArrayList<graphclass> ingots = new ArrayList<>();
    /**
     * This is read when the activity object is created, before onCreate, and becomes the keyvalue
     * query parameter.
     */
    int key = BilletProductPage.getSelection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        graph = findViewById(R.id.graph);
        Button button = findViewById(R.id.button_parse);

        // The button appears only once data is parsed, so creategraph never sees empty arrays.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        listview = findViewById(R.id.listview);

        mQueue = Volley.newRequestQueue(this);
        // Slot 0 is never written. The response swaps in arrays sized to its entries.
        yval = new int[50];
        xval = new String[50];
        jsonParse();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creategraph();
                button.setText("Pinch to zoom");
            }
        });
    }

    private void jsonParse() {
        url = "https://script.google.com/macros/s/BILLET_SCRIPT_ID/exec?keyvalue=" + key;
        // Both listeners are called on the main thread by Volley, which lets them update views.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("user");
                    // With 5 elements the arrays have length 5, slots 1 to 4 are written, and
                    // ingots holds 4 rows, so creategraph reads up to index 4 and stays in range.
                    yval = new int[jsonArray.length()];
                    xval = new String[jsonArray.length()];
                    // Element 0 is skipped. If the array has at most one element, nothing runs
                    // here and the screen keeps showing the loading panel.
                    for (int i = 1; i < jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);
                        String date = user.getString("date");
                        String value = user.getString("value");
                        // Non-integer text such as "7.0" throws NumberFormatException; any rows
                        // already added are kept.
                        yval[i] = Integer.valueOf(value);
                        xval[i] = date;
                        graphclass valueRatio = new graphclass(i, date, value);
                        ingots.add(valueRatio);

                        // Repeated on each pass; only the first one has an effect.
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                        findViewById(R.id.button_parse).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    Toast.makeText(billetgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading panel gives way to a message; the button stays hidden.
                error.printStackTrace();
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(billetgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();

            }
        });
        mQueue.add(request);
    }

    /**
     * Every tap creates a new adapter and redraws the chart with one series.
     */
    private void creategraph() {
        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);
        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);
        // Plots every stored entry, slot 1 to the last.
        for (int i = 1; i <= ingots.size(); i++) {
            // xval[i] labels the point and yval[i] sets its height.
            series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
        }
        // The old series is removed so each tap shows just one.
        graph.clearChart();
        graph.addSeries(series);
        graph.startAnimation();
    }
}
