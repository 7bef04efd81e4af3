package com.selmetor.steeltrade.GraphData;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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

/**
 * Price history for the TMT selection, shown as a line chart and a list after a single fetch.
 */
public class tmtgraph extends AppCompatActivity {

        private TextView tv;
        /**
         * Evaluated once, when the activity instance is created, so this screen always uses the
         * selection made before it opened.
         */
        int key = TMTProductPage.getSelection();

        ValueLineChart graph;

        String[] xval;
        int[] yval =null;
        String url;

        private RequestQueue mQueue;

        ArrayList<graphclass> ingots = new ArrayList<>();

        ListView listview;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_graph);
            graph = findViewById(R.id.graph);
            final Button buttonParse = findViewById(R.id.button_parse);
            // Hidden until the first entry is stored. This keeps creategraph, which reads the
            // arrays, from running early.
            findViewById(R.id.button_parse).setVisibility(View.GONE);
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            listview = findViewById(R.id.listview);
            mQueue = Volley.newRequestQueue(this);
            // Slots 1 to 49 are usable. Index 0 is never assigned.
            yval = new int[50];
            xval = new String[50];

            jsonParse();

            buttonParse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    creategraph();
                    buttonParse.setText("Pinch to zoom");

                }

            });

        }

        /**
         * One GET per screen. The response callback fills the arrays and the list data, then shows
         * the button.
         */
        private void jsonParse() {


            //The query carries the selection from the product page
            url = "https://script.google.com/macros/s/TMT_SCRIPT_ID/exec?keyvalue=" + key;

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {



                            try {


                                // A missing "user" node throws JSONException here, before anything
                                // is stored.
                                JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json

                                //entries are read and stored from index 1 on
                                for (int i=1;i<jsonArray.length();i++) {

                                    // Starting at 1 skips the first array entry. Date and value of
                                    // entry i share slot i.
                                    JSONObject result = jsonArray.getJSONObject(i);

                                    String dateStr = result.getString("date");
                                    String valueStr = result.getString("value");

                                    // Needs a whole-number string such as "41500". Integer.valueOf
                                    // does not take "41500.5".
                                    yval[i] = Integer.valueOf(valueStr);

                                    xval[i] = dateStr;

                                    graphclass obj = new graphclass(i, dateStr, valueStr);

                                    // Kept in loop order, so list position 0 holds slot 1.
                                    ingots.add(obj);




                                 // Volley calls back on the main thread, so views may be touched
                                 // here. With fewer than two entries this line is never reached
                                 // and the loading panel remains.
                                 findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                  findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // When the request fails nothing is stored and the loading panel stays
                    // visible.
                    error.printStackTrace();
                }
            });

            mQueue.add(request);
        }

        private void creategraph() {

            graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);

            ValueLineSeries series = new ValueLineSeries();
            // ARGB colour. The leading FF makes it opaque.
            series.setColor(0xFF303F9F );

            // Always draws slots 1 to 20 in order, regardless of how many entries arrived. Both
            // conversions give the same float, e.g. 41500 becomes 41500.0f.
            series.addPoint(new ValueLinePoint(xval[1], Float.valueOf(yval[1])));
            series.addPoint(new ValueLinePoint(xval[2], Float.valueOf(yval[2])));
            series.addPoint(new ValueLinePoint(xval[3], Float.valueOf(yval[3])));
            series.addPoint(new ValueLinePoint(xval[4], Float.valueOf(yval[4])));
            series.addPoint(new ValueLinePoint(xval[5], (float) (yval[5])));
            series.addPoint(new ValueLinePoint(xval[6], (float) (yval[6])));
            series.addPoint(new ValueLinePoint(xval[7], (float) (yval[7])));
            series.addPoint(new ValueLinePoint(xval[8], (float) (yval[8])));
            series.addPoint(new ValueLinePoint(xval[9], (float) (yval[9])));
            series.addPoint(new ValueLinePoint(xval[10], (float) (yval[10])));
            series.addPoint(new ValueLinePoint(xval[11], (float) (yval[11])));
            series.addPoint(new ValueLinePoint(xval[12], (float) (yval[12])));
            series.addPoint(new ValueLinePoint(xval[13], (float) (yval[13])));
            series.addPoint(new ValueLinePoint(xval[14], (float) (yval[14])));
            series.addPoint(new ValueLinePoint(xval[15], (float) (yval[15])));
            series.addPoint(new ValueLinePoint(xval[16], (float) (yval[16])));
            series.addPoint(new ValueLinePoint(xval[17], (float) (yval[17])));
            series.addPoint(new ValueLinePoint(xval[18], (float) (yval[18])));
            series.addPoint(new ValueLinePoint(xval[19], (float) (yval[19])));
            series.addPoint(new ValueLinePoint(xval[20], (float) (yval[20])));

            // A second click adds a second series and a new list adapter.
            graph.addSeries(series);
            graph.startAnimation();

        }


    }
