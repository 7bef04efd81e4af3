/*
 * Loads dated whole-number values for the item selected on the structure product page and presents
 * them in a list and a line chart. onCreate shows a loading panel, hides the button and calls
 * jsonParse, which queues one Volley GET. When the reply arrives, its callback writes xval, yval
 * and ingots together and makes the button visible. Clicking the button runs creategraph, which
 * draws from those shared fields, so drawing waits until the callback has stored at least one
 * entry. If the request or the parsing fails, the loading panel goes away and a toast reports the
 * error.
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
import com.selmetor.steeltrade.ProductPage.StructureProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class structuregraph extends AppCompatActivity {

        private TextView tv;
        /**
         * Set at construction from the product page's static getter, before onCreate, and not read
         * again while this activity lives.
         */
        int key = StructureProductPage.getSelection();

        ValueLineChart graph;

        /**
         * Index i of xval, index i of yval and list index i-1 of ingots all describe the same
         * response element.
         */
        String[] xval;
        int[] yval =null;
        String url;

        private RequestQueue mQueue;

        /**
         * Only the response listener adds to this list; creategraph both shows it and uses its
         * size as the loop limit.
         */
        ArrayList<graphclass> ingots = new ArrayList<>();

        ListView listview;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_graph);
            graph = findViewById(R.id.graph);
            final Button buttonParse = findViewById(R.id.button_parse);
            // Until the response has stored an entry, the button cannot be pressed, so creategraph
            // never meets unfilled slots.
            findViewById(R.id.button_parse).setVisibility(View.GONE);
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            listview = findViewById(R.id.listview);
            mQueue = Volley.newRequestQueue(this);
            // Slot 0 is never written. The response swaps in arrays sized to its entries.
            yval = new int[50];
            xval = new String[50];

            // Returns before any data exists; the listener fills the fields later on the main
            // thread.
            jsonParse();

            buttonParse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    creategraph();
                    // After the first click the button text changes, and further clicks draw the
                    // same data again.
                    buttonParse.setText("Pinch to zoom");

                }

            });

        }

        private void jsonParse() {


            //The query carries the selection from the product page
            url = "https://script.google.com/macros/s/STRUCTURE_SCRIPT_ID/exec?keyvalue=" + key;

            // The body argument is null, so only the query string carries the selection.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {



                            try {


                                JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json
                                // Sized to the response: an array of 5 elements yields arrays of
                                // length 5 with slots 1 to 4 filled and slot 0 left as 0 and null.
                                yval = new int[jsonArray.length()];
                                xval = new String[jsonArray.length()];

                                //entries are read and stored from index 1 on
                                for (int i=1;i<jsonArray.length();i++) {

                                    // Throws JSONException if the element is not an object, and
                                    // getString does the same when "date" or "value" is absent;
                                    // either stops the loop there.
                                    JSONObject result = jsonArray.getJSONObject(i);

                                    String dateStr = result.getString("date");
                                    String valueStr = result.getString("value");

                                    // Only integer text such as "1200" parses; "1200.0" raises
                                    // NumberFormatException, handled by the catch.
                                    yval[i] = Integer.valueOf(valueStr);

                                    xval[i] = dateStr;

                                    // Uses the same index and strings as the arrays, so list row
                                    // and chart point correspond.
                                    graphclass obj = new graphclass(i, dateStr, valueStr);

                                    ingots.add(obj);




                                  // Repeated on each pass; only the first pass has a visible
                                  // effect.
                                  findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                    findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                                }

                            } catch (JSONException | NumberFormatException e) {
                                // Elements parsed before the failure remain stored.
                                e.printStackTrace();
                                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                Toast.makeText(structuregraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The loading panel gives way to a message; the button stays hidden.
                    error.printStackTrace();
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    Toast.makeText(structuregraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }
            });

            // Volley runs the request off the main thread and returns both listeners to the main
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
                // If ingots holds 4 entries, i goes 1 to 4, exactly the slots the response filled;
                // the int is widened to a float.
                series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
            }

            // Each click sets a new list adapter and redraws the chart with one series.
            graph.clearChart();
            graph.addSeries(series);
            graph.startAnimation();

        }


    }
