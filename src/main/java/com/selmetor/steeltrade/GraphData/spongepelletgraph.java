/*
 * Fetches a series of dated whole-number values for the item chosen on the sponge pellet product
 * page, then shows them as a list and as a line chart. onCreate hides the button, shows a loading
 * panel and starts a single Volley GET through jsonParse. The response callback fills xval, yval
 * and ingots side by side and then reveals the button. Only a click on that button calls
 * creategraph, which reads those same three fields, so the chart can be drawn only after at least
 * one entry has been stored. A network or parse failure hides the loading panel and shows a toast.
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
import com.selmetor.steeltrade.ProductPage.SpongePelletProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class spongepelletgraph extends AppCompatActivity {

    private TextView tv;
    /**
     * Read once when the activity object is constructed, before onCreate runs, so a later change
     * of selection on the product page reaches this screen only when it is opened again.
     */
    int key = SpongePelletProductPage.getSelection();

    ValueLineChart graph;

    /**
     * Parallel to yval: the date label in xval[i] belongs to the value in yval[i], and both match
     * the i-th entry appended to ingots, which sits at list index i-1.
     */
    String[] xval;
    int[] yval =null;
    String url;

    private RequestQueue mQueue;

    /**
     * Filled only by the response callback; its size bounds the chart loop and it backs the list
     * adapter.
     */
    ArrayList<graphclass> ingots = new ArrayList<>();

    ListView listview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        // Keeping the button hidden until an entry is parsed stops creategraph from running on
        // empty arrays.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        graph = findViewById(R.id.graph);
        final Button buttonParse = findViewById(R.id.button_parse);
        listview = findViewById(R.id.listview);
        mQueue = Volley.newRequestQueue(this);
        // Slot 0 is never written. The response swaps in arrays sized to its entries.
        yval = new int[50];
        xval = new String[50];

        // The fetch is asynchronous, so onCreate returns at once and the fields are filled later
        // on the main thread.
        jsonParse();

        buttonParse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                creategraph();
                // The label changes after the first draw; later clicks redraw the same data.
                buttonParse.setText("Pinch to zoom");

            }

        });

    }

    private void jsonParse() {


        //The query carries the selection from the product page
        url = "https://script.google.com/macros/s/SPONGE_PELLET_SCRIPT_ID/exec?keyvalue=" + key;

        // No request body is sent; the key travels only in the query string.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {



                        try {


                            JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json
                            // These arrays replace the ones made in onCreate and match the array
                            // length: with 4 elements, slots 1 to 3 are filled while slot 0 keeps
                            // 0 and null.
                            yval = new int[jsonArray.length()];
                            xval = new String[jsonArray.length()];

                            //entries are read and stored from index 1 on
                            for (int i=1;i<jsonArray.length();i++) {

                                // getJSONObject and getString throw JSONException when an element
                                // is not an object or lacks "date" or "value", which ends the loop
                                // at that element.
                                JSONObject result = jsonArray.getJSONObject(i);

                                String dateStr = result.getString("date");
                                String valueStr = result.getString("value");

                                // Integer.valueOf accepts only whole numbers such as "250"; text
                                // such as "250.5" throws NumberFormatException, which the catch
                                // below handles.
                                yval[i] = Integer.valueOf(valueStr);

                                xval[i] = dateStr;

                                // Built from the same index and strings as the arrays, so list
                                // rows and chart points stay in step.
                                graphclass obj = new graphclass(i, dateStr, valueStr);

                                ingots.add(obj);

                                // Runs on every pass but changes the screen only the first time.
                                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException | NumberFormatException e) {
                            // Entries stored before the failing element stay in ingots and the
                            // arrays.
                            e.printStackTrace();
                            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                            Toast.makeText(spongepelletgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading panel gives way to a message; the button stays hidden.
                error.printStackTrace();
                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                Toast.makeText(spongepelletgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
            }
        });

        // Volley sends the request on its own threads and calls the listeners back on the main
        // thread.
        mQueue.add(request);
    }

    private void creategraph() {

        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);

        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F );

        // Plots every stored entry, slot 1 to the last.
        for (int i = 1; i <= ingots.size(); i++) {
            // With 3 entries in ingots, i runs from 1 to 3, the same slots the response filled;
            // each int is widened to a float for the chart.
            series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
        }

        // Each click sets a new list adapter and redraws the chart with one series.
        graph.clearChart();
        graph.addSeries(series);
        graph.startAnimation();

    }


}
