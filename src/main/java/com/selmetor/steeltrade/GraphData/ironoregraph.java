package com.selmetor.steeltrade.GraphData;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.selmetor.steeltrade.ProductPage.IronoreProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a price series for the selection made on the iron ore product page, lists it, and plots
 * it as a line chart on request.
 */
public class ironoregraph extends AppCompatActivity {

    private TextView tv;
    private RequestQueue mQueue;
    int[] yval;
    String[] xval;
    ValueLineChart graph;
    ListView listview;
    ArrayList<graphclass> ingots = new ArrayList<graphclass>();
    String jsonurl;
    private ProgressBar pgsBar;
    /**
     * Read once when the activity instance is created, before onCreate, so a later change of
     * selection does not affect this screen.
     */
    int key = IronoreProductPage.getSelection();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        graph = (ValueLineChart) this.findViewById(R.id.graph);
        final Button parseButton = (Button) findViewById(R.id.button_parse);
        listview = (ListView) findViewById(R.id.listview);
        mQueue = Volley.newRequestQueue(this);
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        // Entries are stored from index 1, so index 0 stays unused and at most 49 entries fit.
        yval = new int[50];
        xval = new String[50];

        // The request is asynchronous. The parse button stays hidden until the response has added
        // at least one entry.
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
       // The selection is sent as the keyvalue query parameter.
       jsonurl ="https://script.google.com/macros/s/YOUR_IRONORE_SCRIPT_ID/exec?keyvalue=" + key;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, jsonurl, null, new Response.Listener<JSONObject>() {
            // Volley delivers this on the main thread, so views can be changed here directly.
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray j = response.getJSONArray("user");


                    for (int i = 1; i <= j.length(); i++) {
                        JSONObject user = j.getJSONObject(i);

                        String date = user.getString("date");
                        String value = user.getString("value");

                        // The "value" field must hold whole-number text, because Integer.valueOf
                        // parses it.
                        int val = Integer.valueOf(value);
                        yval[i] = (val);
                        xval[i]= date;

                        // The graphclass entry keeps the same 1-based index that is used for yval
                        // and xval.
                        graphclass Ingots = new graphclass(i, date, value);
                        ingots.add(Ingots);

                        // Runs for every entry. After the first one, the loading panel is hidden
                        // and the graph can be requested.
                        findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                        findViewById(R.id.button_parse).setVisibility(View.VISIBLE);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failed requests are only logged, so the loading panel stays shown and the button
            // stays hidden.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        mQueue.add(request);
    }

    /**
     * Expects entries 1 to 20 to be filled. Unfilled slots hold a null label and a value of 0.
     */
    private void creategraph() {
        // Each click builds a new adapter and adds another series to the chart.
        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);

        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);

        // Plot the first twenty entries
        series.addPoint(new ValueLinePoint(xval[1], (float) yval[1]));
        series.addPoint(new ValueLinePoint(xval[2], (float) yval[2]));
        series.addPoint(new ValueLinePoint(xval[3], (float) yval[3]));
        series.addPoint(new ValueLinePoint(xval[4], (float) yval[4]));
        series.addPoint(new ValueLinePoint(xval[5], (float) yval[5]));
        series.addPoint(new ValueLinePoint(xval[6], (float) yval[6]));
        series.addPoint(new ValueLinePoint(xval[7], (float) yval[7]));
        series.addPoint(new ValueLinePoint(xval[8], (float) yval[8]));
        series.addPoint(new ValueLinePoint(xval[9], (float) yval[9]));
        series.addPoint(new ValueLinePoint(xval[10],(float) yval[10]));
        series.addPoint(new ValueLinePoint(xval[11],(float) yval[11]));
        series.addPoint(new ValueLinePoint(xval[12],(float) yval[12]));
        series.addPoint(new ValueLinePoint(xval[13],(float) yval[13]));
        series.addPoint(new ValueLinePoint(xval[14],(float) yval[14]));
        series.addPoint(new ValueLinePoint(xval[15],(float) yval[15]));
        series.addPoint(new ValueLinePoint(xval[16],(float) yval[16]));
        series.addPoint(new ValueLinePoint(xval[17],(float) yval[17]));
        series.addPoint(new ValueLinePoint(xval[18],(float) yval[18]));
        series.addPoint(new ValueLinePoint(xval[19],(float) yval[19]));
        series.addPoint(new ValueLinePoint(xval[20],(float) yval[20]));

        graph.addSeries(series);
        graph.startAnimation();
    }
}
