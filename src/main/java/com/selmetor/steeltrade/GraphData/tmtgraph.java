/*
 * Requests a run of dated whole-number values for the item picked on the TMT product page and
 * displays them as list rows and as a line chart. onCreate sets up the views and the Volley queue,
 * shows a loading panel with the button hidden, and calls jsonParse to send one GET. The response
 * listener fills xval, yval and ingots in parallel and then shows the button. The chart is built
 * only from that button's click handler, creategraph, which reads the same shared fields, so
 * nothing is drawn before an entry is stored. Failures of the request or of parsing end in a toast
 * with the loading panel hidden.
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
import com.selmetor.steeltrade.ProductPage.TMTProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class tmtgraph extends AppCompatActivity {

        private TextView tv;
        /**
         * Evaluated when the activity instance is created, ahead of onCreate, so this screen keeps
         * the selection made before it opened.
         */
        int key = TMTProductPage.getSelection();

        ValueLineChart graph;

        /**
         * Holds the date label for each chart point; xval[i] pairs with yval[i] and with ingots at
         * index i-1.
         */
        String[] xval;
        int[] yval =null;
        String url;

        private RequestQueue mQueue;

        /**
         * Written only by the response callback and read by creategraph for the list adapter and
         * the loop bound.
         */
        ArrayList<graphclass> ingots = new ArrayList<>();

        ListView listview;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_graph);
            graph = findViewById(R.id.graph);
            final Button buttonParse = findViewById(R.id.button_parse);
            // Until parsing stores an entry the button stays gone, which keeps creategraph off
            // unfilled arrays.
            findViewById(R.id.button_parse).setVisibility(View.GONE);
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            listview = findViewById(R.id.listview);
            mQueue = Volley.newRequestQueue(this);
            // Slot 0 is never written. The response swaps in arrays sized to its entries.
            yval = new int[50];
            xval = new String[50];

            // Asynchronous: the reply lands on the main thread after onCreate has returned.
            jsonParse();

            buttonParse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    creategraph();
                    // Marks that the chart is shown; another click rebuilds it from the same data.
                    buttonParse.setText("Pinch to zoom");

                }

            });

        }

        private void jsonParse() {


            //The query carries the selection from the product page
            url = "https://script.google.com/macros/s/TMT_SCRIPT_ID/exec?keyvalue=" + key;

            // Passing null as the body means the selection reaches the server only through the
            // query string.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {



                            try {


                                JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json
                                // These take the place of the arrays from onCreate; for a
                                // 3-element reply they have length 3, slots 1 and 2 get data, and
                                // slot 0 stays 0 and null.
                                yval = new int[jsonArray.length()];
                                xval = new String[jsonArray.length()];

                                //entries are read and stored from index 1 on
                                for (int i=1;i<jsonArray.length();i++) {

                                    // A non-object element, or a missing "date" or "value" in
                                    // getString, throws JSONException and breaks off the loop.
                                    JSONObject result = jsonArray.getJSONObject(i);

                                    String dateStr = result.getString("date");
                                    String valueStr = result.getString("value");

                                    // Integer.valueOf rejects anything but whole-number text, so
                                    // "80" parses while "80.5" throws NumberFormatException.
                                    yval[i] = Integer.valueOf(valueStr);

                                    xval[i] = dateStr;

                                    // Carries the same index and strings as the arrays so the list
                                    // matches the chart.
                                    graphclass obj = new graphclass(i, dateStr, valueStr);

                                    ingots.add(obj);




                                 // Executes on each pass, yet only the first one changes what is
                                 // shown.
                                 findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                  findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                                }

                            } catch (JSONException | NumberFormatException e) {
                                // Whatever was parsed before the error stays in the fields.
                                e.printStackTrace();
                                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                Toast.makeText(tmtgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The loading panel gives way to a message; the button stays hidden.
                    error.printStackTrace();
                    findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                    Toast.makeText(tmtgraph.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }
            });

            // Volley performs the request on background threads and delivers the callbacks on the
            // main thread.
            mQueue.add(request);
        }

        private void creategraph() {

            graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);

            ValueLineSeries series = new ValueLineSeries();
            series.setColor(0xFF303F9F );

            // Plots every stored entry, slot 1 to the last.
            for (int i = 1; i <= ingots.size(); i++) {
                // For a 3-element reply ingots holds 2 entries, so i covers 1 and 2, the filled
                // slots; each int becomes a float for the point.
                series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
            }

            // Each click sets a new list adapter and redraws the chart with one series.
            graph.clearChart();
            graph.addSeries(series);
            graph.startAnimation();

        }


    }
