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
import com.selmetor.steeltrade.ProductPage.SpongePelletProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the price history for the sponge pellet selection as a line chart and a list. The data is
 * fetched once, when the screen opens.
 */
public class spongepelletgraph extends AppCompatActivity {

    private TextView tv;
    /**
     * Read once, when the activity object is created, so the request carries the selection made
     * before this screen opened.
     */
    int key = SpongePelletProductPage.getSelection();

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
        // The button stays hidden until at least one entry is stored, so creategraph cannot run
        // before data arrives.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        graph = findViewById(R.id.graph);
        final Button buttonParse = findViewById(R.id.button_parse);
        listview = findViewById(R.id.listview);
        mQueue = Volley.newRequestQueue(this);
        // Slots 1 to 49 can take entries. Slot 0 is never written.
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
     * Sends one GET. Its reply fills xval, yval and ingots, then shows the button.
     */
    private void jsonParse() {


        //The query carries the selection from the product page
        url = "https://script.google.com/macros/s/SPONGE_PELLET_SCRIPT_ID/exec?keyvalue=" + key;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {



                        try {


                            // getJSONArray throws JSONException when the node is absent, and then
                            // nothing is stored.
                            JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json

                            //entries are read and stored from index 1 on
                            for (int i=1;i<jsonArray.length();i++) {

                                // Entry i goes to slot i of both arrays, keeping each date with
                                // its value. The first array entry is not stored.
                                JSONObject result = jsonArray.getJSONObject(i);

                                String dateStr = result.getString("date");
                                String valueStr = result.getString("value");

                                // The value must be a whole-number string such as "41500".
                                // Integer.valueOf rejects "41500.5".
                                yval[i] = Integer.valueOf(valueStr);

                                xval[i] = dateStr;

                                graphclass obj = new graphclass(i, dateStr, valueStr);

                                // ingots fills in loop order, so list position 0 holds slot 1,
                                // position 1 holds slot 2, and so on.
                                ingots.add(obj);

                                // Volley delivers responses on the main thread, so views can be
                                // changed here. With fewer than two entries the loop body never
                                // runs and the loading panel stays visible.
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
                // On a network or server error nothing is stored and the loading panel stays
                // shown.
                error.printStackTrace();
            }
        });

        mQueue.add(request);
    }

    private void creategraph() {

        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);

        ValueLineSeries series = new ValueLineSeries();
        // ARGB value. The leading FF makes the line fully opaque.
        series.setColor(0xFF303F9F );

        // Always plots slots 1 to 20 in order, however many entries arrived. Float.valueOf and the
        // cast give the same float, e.g. 41500 becomes 41500.0f.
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

        // Each click adds one more series and replaces the list adapter.
        graph.addSeries(series);
        graph.startAnimation();

    }


}
