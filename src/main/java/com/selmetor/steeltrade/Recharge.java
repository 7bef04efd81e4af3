/*
 * Each plan button method passes its plan's address from Config to subscribe. subscribe posts the
 * stored mobile number through the Volley queue built in onCreate. A reply is parsed as JSON, and
 * its Config.TAG_RESPONSE value is shown as a toast. A Volley error shows the error's message
 * instead.
 */
package com.selmetor.steeltrade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.preference.PowerPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three subscription plans; a tap asks the server to renew the stored number's subscription
 * and shows its answer.
 */
public class Recharge extends AppCompatActivity {
    TextView page;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        page = findViewById(R.id.pagename);
        page.setText("RECHARGE");
        // The queue is created once per activity, and every subscribe call adds to it, so
        // subscribe relies on onCreate having run.
        requestQueue = Volley.newRequestQueue(this);
    }

    public void monthly(View view) {
        subscribe(Config.MONTH_URL);
    }

    public void halfyearly(View view) {
        subscribe(Config.HALFYEAR_URL);
    }

    public void yearly(View view) {
        subscribe(Config.YEAR_URL);
    }

    private void subscribe(String url) {
        // The number is read when the tap happens and is held final so that getParams can still
        // reach it when Volley builds the request body.
        final String mobile = PowerPreference.getDefaultFile().getString("mobilenumber");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // If the reply is not JSON or lacks the response key, the
                            // JSONException is only printed, and no toast appears.
                            JSONObject object = new JSONObject(response);
                            Toast.makeText(Recharge.this, object.getString(Config.TAG_RESPONSE), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(Recharge.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these parameters form-encoded as the POST body, so the server
                // receives a single mobile field.
                Map<String, String> params = new HashMap<>();
                params.put(Config.KEY_MOBILE, mobile);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
