/*
 * Checks the one-time code the user typed against the server and, on success, marks the user as
 * logged in and opens the products home screen. onCreate starts a 30-second on-screen countdown
 * and wires the Continue button. Each tap reads the code and the phone number, shows a blocking
 * progress dialog and posts both as form fields. When the reply's "error" field equals "success",
 * the handler sets the login flag through SessionManager and stores the number through
 * PowerPreference before starting ProductsHome.
 */
package com.selmetor.steeltrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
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

public class VerifyOTP extends AppCompatActivity {



    private EditText editTextCode;
    TextView timer;
    private String otpfromdatabase;
    private RequestQueue requestQueue;
    public SessionManager session;


    /**
     * Filled on each Continue tap and read later by getParams and the response handler, so both
     * see the values from the latest tap.
     */
    private String otp,mobile;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_o_t_p);
        // Initialised before any tap can happen, because the success path writes through
        // PowerPreference.getDefaultFile.
        PowerPreference.init(VerifyOTP.this);
        editTextCode = findViewById(R.id.editTextCode);
        otpfromdatabase = getIntent().getStringExtra("otpfromdatabase");
        timer = findViewById(R.id.textViewtimer);

        // Counts down 30000 ms in 1000 ms ticks and shows whole seconds left from the integer
        // division. It only changes text and does not enable or block the Continue button.
        new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setText("We have sent you and otp and it should arrive you in: " + millisUntilFinished / 1000 + " seconds" + ". Please wait and donot close the page");
            }
            public void onFinish() {
                timer.setText("");
            }
        }.start();

        requestQueue = Volley.newRequestQueue(this);

        findViewById(R.id.buttonContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Can be closed neither by back press nor by touching outside it, so it stays up
                // until one of the two listeners dismisses it.
                final ProgressDialog loading = ProgressDialog.show(VerifyOTP.this,"Checking","Please wait...",false,false);


                otp = editTextCode.getText().toString().trim();
                // Taken from the "phonenumber" extra of the Intent that opened this screen. On
                // success it is passed on unchanged to ProductsHome.
                mobile = getIntent().getStringExtra("phonenumber");






                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            "https://steeltrade-api.example/steeltrademobileapp/confirm.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    // Dismissed before parsing, so the dialog closes whatever the
                                    // reply holds, even text that is not JSON.
                                    loading.dismiss();
                                    try {
                                        JSONObject object = new JSONObject(response);


                                        // The server reports success through the "error" field,
                                        // compared without regard to case. A missing "error" key
                                        // throws JSONException, which shows the same "Error".
                                        if (object.getString("error").equalsIgnoreCase("success")) {
                                            Toast.makeText(VerifyOTP.this, "OTP Verified", Toast.LENGTH_LONG).show();


                                            Intent intent = new Intent(VerifyOTP.this,ProductsHome.class);
                                            intent.putExtra("phonenumber",mobile);
                                            //session purpose start
                                            session = new SessionManager(getApplicationContext());
                                            session.setLogin(true);
                                            PowerPreference.getDefaultFile().putString("mobilenumber",mobile);
                                             //session purpose ends
                                            startActivity(intent);

                                        } else {
                                            Toast.makeText(VerifyOTP.this, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(VerifyOTP.this, "Error", Toast.LENGTH_LONG).show();
                                    }

                                }
                            },new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            // Shows Volley's own message for a network or HTTP failure.
                            Toast.makeText(VerifyOTP.this,error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }) {
                        // Volley calls this while building the POST body, and sends mobile and otp
                        // as form fields under the keys held in Config.
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {

                            Map<String,String> params = new HashMap<>();
                            params.put(Config.KEY_MOBILE, mobile);
                            params.put(Config.KEY_OTP, otp);
                            return params;
                        }
                    };

                //Adding request to the queue
                requestQueue.add(stringRequest);
            }
        });



    }
}
