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
import com.selmetor.steeltrade.ProductPage.WireProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Line chart and list of prices for the wire selection, loaded by one request when the screen
 * opens.
 */
public class wiregraph extends AppCompatActivity {

    private TextView tv;
    /**
     * Read when the activity object is constructed, so the selection made before opening this
     * screen is the one sent.
     */
    int key = WireProductPage.getSelection();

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
        // Kept hidden until data is stored, so creategraph never runs on empty arrays.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        listview = findViewById(R.id.listview);
        mQueue = Volley.newRequestQueue(this);
        // Entries fit in slots 1 to 49. Slot 0 is unused.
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
     * Issues one GET. Only its response callback fills the arrays and shows the button.
     */
    private void jsonParse() {


        //The query carries the selection from the product page
        url = "https://script.google.com/macros/s/WIRE_SCRIPT_ID/exec?keyvalue=" + key;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {



                        try {


                            // Without a "user" node JSONException is thrown and nothing is stored.
                            JSONArray jsonArray = response.getJSONArray("user");//'user' must match the node name in the json

                            //entries are read and stored from index 1 on
                            for (int i=1;i<jsonArray.length();i++) {

                                // The first array entry is skipped. Entry i is stored at slot i in
                                // both arrays.
                                JSONObject result = jsonArray.getJSONObject(i);

                                String dateStr = result.getString("date");
                                String valueStr = result.getString("value");

                                // Must be a whole-number string such as "41500". "41500.5" fails
                                // Integer.valueOf.
                                yval[i] = Integer.valueOf(valueStr);

                                xval[i] = dateStr;

                                graphclass obj = new graphclass(i, dateStr, valueStr);

                                // Appended in loop order: list position p is slot p + 1.
                                ingots.add(obj);




                               // Volley delivers on the main thread, so views can change here.
                               // Zero or one entries mean the panel is never hidden.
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
                // A failed request leaves everything empty and the loading panel showing.
                error.printStackTrace();
            }
        });

        mQueue.add(request);
    }

    private void creategraph() {

        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);

        ValueLineSeries series = new ValueLineSeries();
        // ARGB value. FF at the top means no transparency.
        series.setColor(0xFF303F9F );

        // Plots slots 1 to 20 in order every time. Float.valueOf and the cast agree, e.g. 41500
        // becomes 41500.0f.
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

        // Repeated clicks stack further series on the chart and reset the list adapter.
        graph.addSeries(series);
        graph.startAnimation();

    }


}
