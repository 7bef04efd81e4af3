/*
 * Asks the server to text a one-time code to the entered number. A click shows a progress dialog
 * the user cannot cancel, stores the trimmed number in mobile and queues a Volley POST to
 * Config.LOGIN_URL. Volley reads the form fields from getParams and delivers the reply on the main
 * thread. There the dialog is dismissed and the reply decides between opening VerifyOTP and
 * showing a message.
 */
package com.selmetor.steeltrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the mobile number to the server, which texts an OTP to it, and opens VerifyOTP for that
 * number.
 */
public class Login extends AppCompatActivity {
    private EditText editTextMobile;
    private RequestQueue requestQueue;
    /**
     * Set on each click before the request is queued. getParams and the VerifyOTP extra both read
     * it, so a later click replaces the number.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editTextMobile = findViewById(R.id.editTextMobile);
        requestQueue = Volley.newRequestQueue(this);

        findViewById(R.id.buttonLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog loading = ProgressDialog.show(Login.this,"Sending OTP","Please wait...",false,false);
                mobile = editTextMobile.getText().toString().trim();

                StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LOGIN_URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                loading.dismiss();
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // The error field holds the status: {"error":"success"} opens
                                    // VerifyOTP with the number, while {"error":"Invalid number"}
                                    // shows that text in a toast. A reply with no error field
                                    // throws and ends in the catch, with no new page and no
                                    // message.
                                    if (object.getString("error").equalsIgnoreCase("success")) {
                                        Intent intent = new Intent(Login.this, VerifyOTP.class);
                                        intent.putExtra("phonenumber", mobile);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(Login.this, object.getString("error"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // Network failures and HTTP error replies end here. The dialog is
                        // dismissed on this path too, so it closes on failure as well as on
                        // success.
                        Toast.makeText(Login.this,error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params = new HashMap<>();
                        // Sent as a form field named by Config.KEY_MOBILE in the POST body.
                        params.put(Config.KEY_MOBILE, mobile);
                        return params;
                    }
                };
                requestQueue.add(stringRequest);
            }
        });
    }
}
