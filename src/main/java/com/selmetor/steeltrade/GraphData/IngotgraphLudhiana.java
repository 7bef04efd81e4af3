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
import com.selmetor.steeltrade.ProductPage.IngotProductPage;
import com.selmetor.steeltrade.R;

import java.util.ArrayList;

import org.eazegraph.lib.charts.ValueLineChart;
import org.eazegraph.lib.models.ValueLinePoint;
import org.eazegraph.lib.models.ValueLineSeries;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches dated price values for the ingot selected on IngotProductPage and shows them as a list
 * and a line chart.
 */
public class IngotgraphLudhiana extends AppCompatActivity {
    private TextView tv;
    ValueLineChart graph;
    private RequestQueue mQueue;

    ArrayList<graphclass> ingots = new ArrayList<graphclass>();
    /**
     * Read once, when the activity is constructed, from IngotProductPage's static selection; e.g.
     * 5 gives "...exec?keyvalue=5".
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



        graph = (ValueLineChart) findViewById(R.id.graph);
        // Hidden until data arrives, so the chart cannot be built from empty arrays.
        findViewById(R.id.button_parse).setVisibility(View.GONE);
        findViewById(R.id.loadingPanel).setVisibility(View.VISIBLE);
        final Button buttonParse = (Button) findViewById(R.id.button_parse);
        listview = (ListView)findViewById(R.id.listview);

        mQueue = Volley.newRequestQueue(this);

        // Room for 50 points; index 0 is left unused because filling starts at 1.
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




                            // Entry i goes to slot i, and its "value" must be integer text or
                            // Integer.valueOf throws NumberFormatException.
                            for(int i =1; i <= jsonArray.length(); i++){

                                JSONObject user =  jsonArray.getJSONObject(i);

                                String date = user.getString("date");
                                String value = user.getString("value");





                                yval[i] = Integer.valueOf(value);
                                xval[i] = date;
                                graphclass g = new graphclass(i,date,value);
                                ingots.add(g);
                                // Runs for every row, so the first stored row already swaps the
                                // loader for the button.
                                findViewById(R.id.loadingPanel).setVisibility(View.GONE);
                                findViewById(R.id.button_parse).setVisibility(View.VISIBLE);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only logged; the loader stays visible and nothing can be charted.
                        error.printStackTrace();
                    }
                }
        );

        mQueue.add(request);
    }




    private void creategraph() {

        // Each tap builds a new adapter and adds another series to the same chart.
        graphadaptor adapter = new graphadaptor(this, R.layout.list_item_row_small, ingots);
        listview.setAdapter(adapter);
        ValueLineSeries series = new ValueLineSeries();
        series.setColor(0xFF303F9F);


        // Always reads slots 1 through 20, whatever number of rows came back; empty slots yield a
        // null label and 0.
        series.addPoint(new ValueLinePoint(xval[1],Float.valueOf(yval[1])));
        series.addPoint(new ValueLinePoint(xval[2],Float.valueOf(yval[2])));
        series.addPoint(new ValueLinePoint(xval[3],Float.valueOf(yval[3])));
        series.addPoint(new ValueLinePoint(xval[4],Float.valueOf(yval[4])));
        series.addPoint(new ValueLinePoint(xval[5],Float.valueOf(yval[5])));
        series.addPoint(new ValueLinePoint(xval[6],Float.valueOf(yval[6])));
        series.addPoint(new ValueLinePoint(xval[7],Float.valueOf(yval[7])));
        series.addPoint(new ValueLinePoint(xval[8],Float.valueOf(yval[8])));
        series.addPoint(new ValueLinePoint(xval[9],Float.valueOf(yval[9])));
        series.addPoint(new ValueLinePoint(xval[10],Float.valueOf(yval[10])));
        series.addPoint(new ValueLinePoint(xval[11],Float.valueOf(yval[11])));
        series.addPoint(new ValueLinePoint(xval[12],Float.valueOf(yval[12])));
        series.addPoint(new ValueLinePoint(xval[13],Float.valueOf(yval[13])));
        series.addPoint(new ValueLinePoint(xval[14],Float.valueOf(yval[14])));
        series.addPoint(new ValueLinePoint(xval[15],Float.valueOf(yval[15])));
        series.addPoint(new ValueLinePoint(xval[16],Float.valueOf(yval[16])));
        series.addPoint(new ValueLinePoint(xval[17],Float.valueOf(yval[17])));
        series.addPoint(new ValueLinePoint(xval[18],Float.valueOf(yval[18])));
        series.addPoint(new ValueLinePoint(xval[19],Float.valueOf(yval[19])));
        series.addPoint(new ValueLinePoint(xval[20],Float.valueOf(yval[20])));




        graph.addSeries(series);


        graph.startAnimation();
    }


}
