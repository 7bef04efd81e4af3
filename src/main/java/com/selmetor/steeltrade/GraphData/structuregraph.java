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
import com.selmetor.steeltrade.ProductPage.StructureProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Line chart and list of price history for the structure selection. One request is made per
 * screen.
 */
public class structuregraph extends AppCompatActivity {

        private TextView tv;
        /**
         * Taken when the activity object is built, before onCreate, so later changes on the
         * product page do not reach this request.
         */
        int key = StructureProductPage.getSelection();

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
            // The button is hidden until an entry has been parsed. creategraph reads the arrays,
            // so it must not run before that.
            findViewById(R.id.button_parse).setVisibility(View.GONE);
            findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
            listview = findViewById(R.id.listview);
            mQueue = Volley.newRequestQueue(this);
            // Fixed size of 50, so only slots 1 to 49 can be filled. Slot 0 stays empty.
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
         * Queues a single GET for the selected key. Storing and revealing the button happen only
         * inside the response callback.
         */
        private void jsonParse() {


            //The query carries the selection from the product page
            url = "https://script.google.com/macros/s/STRUCTURE_SCRIPT_ID/exec?keyvalue=" + key;

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {



                            try {


                                // If the "user" node is missing, JSONException is thrown and the
                                // arrays stay empty.
                                JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json

                                //entries are read and stored from index 1 on
                                for (int i=1;i<jsonArray.length();i++) {

                                    // The loop starts at 1, so the first array entry is skipped
                                    // and entry i lands in slot i.
                                    JSONObject result = jsonArray.getJSONObject(i);

                                    String dateStr = result.getString("date");
                                    String valueStr = result.getString("value");

                                    // valueStr must hold a whole number such as "41500". A decimal
                                    // like "41500.5" is rejected by Integer.valueOf.
                                    yval[i] = Integer.valueOf(valueStr);

                                    xval[i] = dateStr;

                                    graphclass obj = new graphclass(i, dateStr, valueStr);

                                    // Added in loop order: list position p matches array slot p +
                                    // 1.
                                    ingots.add(obj);




                                  // Runs on the main thread, where Volley delivers responses. If
                                  // the array has zero or one entries, this is never reached and
                                  // the loading panel stays up.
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
                    // After a failed request nothing is stored, the panel stays visible and the
                    // button stays hidden.
                    error.printStackTrace();
                }
            });

            mQueue.add(request);
        }

        private void creategraph() {

            graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
            listview.setAdapter(adapter);

            ValueLineSeries series = new ValueLineSeries();
            // ARGB colour. FF in the top byte means fully opaque.
            series.setColor(0xFF303F9F );

            // Plots exactly slots 1 to 20 in index order, whatever the response held.
            // Float.valueOf and the float cast yield the same value, e.g. 41500 gives 41500.0f.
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

            // Every click adds another series to the same chart and sets a new list adapter.
            graph.addSeries(series);
            graph.startAnimation();

        }


    }
