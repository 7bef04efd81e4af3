/*
 * Requests a price series for the OldScrapProductPage selection and presents it as a list and an
 * animated line chart. onCreate hides the parse button, shows the loading panel, and then starts
 * jsonParse. When the response arrives, its "user" array is copied from index 1 on into the yval
 * and xval arrays and into the ingots list, and the button becomes visible. Pressing the button
 * calls creategraph, which reads those same fields to bind graphadaptor and rebuild the chart.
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
import com.selmetor.steeltrade.ProductPage.OldScrapProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class oldscrapgraph extends AppCompatActivity {

    private TextView tv;
    private RequestQueue mQueue;
    int[] yval;
    String[] xval;
    ValueLineChart graph;
    ListView listview;
    ArrayList<graphclass> ingots = new ArrayList<graphclass>();
    String url;
    /**
     * This is evaluated as a field initializer at construction time, so later changes to the
     * selection do not reach this request.
     */
    int key = OldScrapProductPage.getSelection();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        graph = this.findViewById(R.id.graph);
        final Button parseButton = findViewById(R.id.button_parse);
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        listview = findViewById(R.id.listview);
        mQueue = Volley.newRequestQueue(this);

        // Slot 0 is never written. The response swaps in arrays sized to its entries.
        yval = new int[50];
        xval = new String[50];

        jsonParse();

        parseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creategraph();
                parseButton.setText("Pinch to zoom");
            }
        });
    }

    private void jsonParse() {
        // The selection key is sent as the keyvalue query parameter. Key 2, for instance, gives
        // keyvalue=2.
        url = "https://script.google.com/macros/s/YOUR_OLDSCRAP_SCRIPT_ID/exec?keyvalue=" + key;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The array under "user" is required. Without it JSONException is thrown and
                    // reported through the catch below.
                    JSONArray j = response.getJSONArray("user");
                    yval = new int[j.length()];
                    xval = new String[j.length()];

                    // Index 0 of the response is never read. Four elements give three stored
                    // entries, at indexes 1 to 3.
                    for (int i = 1; i < j.length(); i++) {
                        JSONObject user = j.getJSONObject(i);

                        String date = user.getString("date");
                        String value = user.getString("value");

                        // Integer.valueOf rejects decimals and other non-integer text with
                        // NumberFormatException. Earlier entries are kept when that happens.
                        int val = Integer.valueOf(value);
                        yval[i] = (val);
                        xval[i]= date;

                        graphclass Ingots = new graphclass(i, date, value);
                        ingots.add(Ingots);

                        // These calls run inside the loop, so only a response with two or more
                        // elements hides the spinner and shows the button. A shorter array leaves
                        // both as they were.
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                        findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // After a parse error only the spinner is hidden, and the button stays visible
                    // if any entry was stored first.
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    Toast.makeText(oldscrapgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            // The loading panel gives way to a message; the button stays hidden.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(oldscrapgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
            }
        });
        // Volley performs the request in the background and calls the listeners on the main
        // thread.
        mQueue.add(request);
    }

    /**
     * Lists and plots the entries stored from slot 1 on.
     */
    private void creategraph() {
    // Each click builds a new adapter and redraws the chart with one series.
    graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);

        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);

        // Plots every stored entry, slot 1 to the last.
        for (int i = 1; i <= ingots.size(); i++) {
            // The label is xval[i] and the y-value is yval[i] as a float. The list only supplies
            // the loop bound and the adapter data.
            series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
        }

        // Clearing the chart before adding the new series keeps a second click from drawing the
        // data twice.
        graph.clearChart();
        graph.addSeries(series);
        graph.startAnimation();
    }
}
