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
import com.selmetor.steeltrade.ProductPage.SpongeIronProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the price history for the option picked on the sponge iron product page, as a list and a
 * line chart, once the user taps the button.
 */
public class spongeirongraph extends AppCompatActivity {

    ValueLineChart graph;

    int[] yval;
    String[] xval;
    ArrayList<graphclass> ingots = new ArrayList<>();
    private TextView tv;
    private RequestQueue mQueue;
    /**
     * Read when the activity object is created, before onCreate runs, so the selection must
     * already be set on the product page.
     */
    int key = SpongeIronProductPage.getSelection();
    ListView listview;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);

        graph = (ValueLineChart) findViewById(R.id.graph);
        Button buttonParse = findViewById(R.id.button_parse);
        listview = (ListView) findViewById(R.id.listview);


        mQueue = Volley.newRequestQueue(this);

        // Slots are indexed by position in the response array and slot 0 is never filled, so
        // positions 1 to 49 fit.
        yval = new int[50];
        xval = new String[50];


        jsonParse();





        buttonParse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap builds a new adapter and adds one more series to the same chart.
                creategraph();
                buttonParse.setText("Pinch to zoom");

            }
        });








    }
    /**
     * Requests the rows for the current key and fills yval, xval and ingots. Volley delivers its
     * callbacks on the main thread, so views can be changed there.
     */
    private void jsonParse() {




        // The selection is sent as the keyvalue query parameter, e.g. key 3 ends the URL with
        // "exec?keyvalue=3".
        url = "https://script.google.com/macros/s/YOUR_SPONGE_IRON_SCRIPT_ID/exec?keyvalue="+ key;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray jsonArray = response.getJSONArray("user");

                    // Starts at 1, so element 0 of the response is never read and response
                    // position i goes to slot i.
                    for (int i = 1; i<jsonArray.length(); i++) {
                        JSONObject user = jsonArray.getJSONObject(i);



                        final String date = user.getString("date");

                        final String value = user.getString("value");


                        // A value that isn't a whole number makes Integer.valueOf throw
                        // NumberFormatException, which the JSONException catch below does not
                        // handle.
                        yval[i] = Integer.valueOf(value);
                        xval[i] = date;

                        graphclass scrap = new graphclass(i, date,value);
                        ingots.add(scrap);

                        // Runs for every row, but only the first pass changes anything. If the
                        // response has fewer than two elements, the spinner stays and the button
                        // never appears.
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
                // On a network or server error the trace is only logged, and the spinner stays
                // visible.
                error.printStackTrace();
            }
        });

        mQueue.add(request);


    }

    private void creategraph() {

        graphadaptor adp = new graphadaptor(spongeirongraph.this,R.layout.list_item_row_small, ingots);
        listview.setAdapter(adp);


        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);

        // Always plots slots 1 to 20. Slots the response did not fill hold a null label and 0.
        series.addPoint(new ValueLinePoint(xval[1], Float.valueOf(yval[1]))) ;
        series.addPoint(new ValueLinePoint(xval[2], Float.valueOf(yval[2]))) ;
        series.addPoint(new ValueLinePoint( xval[3], Float.valueOf(yval[3]))) ;
        series.addPoint(new ValueLinePoint(xval[4], Float.valueOf(yval[4]))) ;
        series.addPoint(new ValueLinePoint( xval[5], Float.valueOf(yval[5]))) ;
        series.addPoint(new ValueLinePoint( xval[6], Float.valueOf(yval[6]))) ;
        series.addPoint(new ValueLinePoint( xval[7], Float.valueOf(yval[7]))) ;
        series.addPoint(new ValueLinePoint( xval[8], Float.valueOf(yval[8]))) ;
        series.addPoint(new ValueLinePoint( xval[9], Float.valueOf(yval[9]))) ;
        series.addPoint(new ValueLinePoint( xval[10], Float.valueOf(yval[10]))) ;
        series.addPoint(new ValueLinePoint( xval[11], Float.valueOf(yval[11]))) ;
        series.addPoint(new ValueLinePoint( xval[12], Float.valueOf(yval[12]))) ;
        series.addPoint(new ValueLinePoint(xval[13], Float.valueOf(yval[13]))) ;
        series.addPoint(new ValueLinePoint( xval[14], Float.valueOf(yval[14]))) ;
        series.addPoint(new ValueLinePoint( xval[15], Float.valueOf(yval[15]))) ;
        series.addPoint(new ValueLinePoint( xval[16], Float.valueOf(yval[16]))) ;
        series.addPoint(new ValueLinePoint( xval[17], Float.valueOf(yval[17]))) ;
        series.addPoint(new ValueLinePoint( xval[18], Float.valueOf(yval[18]))) ;
        series.addPoint(new ValueLinePoint( xval[19], Float.valueOf(yval[19]))) ;
        series.addPoint(new ValueLinePoint( xval[20], Float.valueOf(yval[20]))) ;

        graph.addSeries(series);

        graph.startAnimation();

    }
}
