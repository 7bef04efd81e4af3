/*
 * Fetches the price history for the product picked on the ingot product page, then draws it as a
 * line chart and a list. onCreate hides the button, shows a loading panel and queues one GET
 * request. The response handler fills yval, xval and ingots from entry 1 onward and then shows the
 * button. A tap on the button runs creategraph, which reads those three structures, so the chart
 * can only be drawn after a successful reply.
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
import com.selmetor.steeltrade.ProductPage.IngotProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IngotgraphLudhiana extends AppCompatActivity {
    private TextView tv;
    ValueLineChart graph;
    private RequestQueue mQueue;

    ArrayList<graphclass> ingots = new ArrayList<graphclass>();
    /**
     * Taken once when the activity object is created, before onCreate, and sent as the keyvalue
     * query parameter. A later change to the product page's selection does not affect this screen.
     */
    int key = IngotProductPage.getSelection();
    String url;

    ListView listview;
    int[] yval ;
    String[] xval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);



        graph = findViewById(R.id.graph);
        // Stays hidden until the reply has added at least one entry. The buttonParse variable two
        // lines below refers to this same view.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        final Button buttonParse = findViewById(R.id.button_parse);
        listview = findViewById(R.id.listview);

        mQueue = Volley.newRequestQueue(this);

        // Slot 0 is never written. The response swaps in arrays sized to its entries.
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

    private void jsonParse() {
        url = "https://script.google.com/macros/s/INGOT_SCRIPT_ID/exec?keyvalue="+key;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {
                            JSONArray jsonArray = response.getJSONArray("user");
                            // Arrays sized to the full JSON array let index i address the same
                            // slot. For example, 3 entries fill slots 1 and 2 and leave ingots
                            // with 2 rows, which matches the plotting loop's bound.
                            yval = new int[jsonArray.length()];
                            xval = new String[jsonArray.length()];




                            // Skips the first JSON entry. If the array has one entry or none, the
                            // loop body never runs, so the loading panel stays shown and the
                            // button stays hidden.
                            for(int i =1; i < jsonArray.length(); i++){

                                JSONObject user =  jsonArray.getJSONObject(i);

                                String date = user.getString("date");
                                // The value is read as text and must parse as an int. A decimal
                                // such as "7.5" throws NumberFormatException, which the catch
                                // below handles.
                                String value = user.getString("value");





                                yval[i] = Integer.valueOf(value);
                                xval[i] = date;
                                graphclass g = new graphclass(i,date,value);
                                ingots.add(g);
                                // Volley runs this listener on the main thread, so the views can
                                // be changed here. Only the first pass has a visible effect.
                                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                findViewById(R.id.button_parse).setVisibility(View.VISIBLE);


                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                            Toast.makeText(IngotgraphLudhiana.this, "Error fetching data", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The loading panel gives way to a message; the button stays hidden.
                        error.printStackTrace();
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                        Toast.makeText(IngotgraphLudhiana.this, "Error fetching data", Toast.LENGTH_LONG).show();
                    }
                }
        );

        mQueue.add(request);
    }




    private void creategraph() {

        // Each tap builds a new adapter and redraws the chart with one series.
        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);
        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);


        // Plots every stored entry, slot 1 to the last.
        for (int i = 1; i <= ingots.size(); i++) {
            // Each point is labelled with its date, and its value is widened from int to float.
            series.addPoint(new ValueLinePoint(xval[i], Float.valueOf(yval[i])));
        }




        // Clearing first keeps a repeated tap from stacking a second series.
        graph.clearChart();
        graph.addSeries(series);


        graph.startAnimation();
    }


}
