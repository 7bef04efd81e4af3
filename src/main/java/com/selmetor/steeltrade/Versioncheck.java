/*
 * Asks the server for the current app version code before letting the user in. onCreate shows a
 * blocking progress dialog and posts a request. The reply's "current" value is compared with this
 * build's version code: the user either moves on to Launch or is sent to the store listing.
 * onDestroy closes the dialog, cancels the queue and stops it.
 */
package com.selmetor.steeltrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

public class Versioncheck extends AppCompatActivity {
    private RequestQueue requestQueue;
    private ProgressDialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_versioncheck);
        requestQueue = Volley.newRequestQueue(Versioncheck.this);

        // Non-cancelable, so only the two listeners and onDestroy close it.
        loading = ProgressDialog.show(Versioncheck.this,"Checking","Please wait...",false,false);
        // The anonymous subclass overrides nothing, so the POST carries no form fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://steeltrade-api.example/steeltrademobileapp/checkupdate.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();

                        try {
                            JSONObject object = new JSONObject(response);
                            // The value arrives as a string and is parsed. Text that is not an
                            // integer goes to the NumberFormatException branch.
                            Integer current = Integer.parseInt(object.getString("current"));


                            // For example, if this build has version code 12, a reply of 11 or 12
                            // opens Launch and finishes this screen, while a reply of 13 shows the
                            // update message.
                            if(current <= BuildConfig.VERSION_CODE){ //current version
                                Intent intent = new Intent(Versioncheck.this, Launch.class);
                                startActivity(intent);
                                finish();
                            }

                            else if(current > BuildConfig.VERSION_CODE){
                                // This screen stays open behind the store page, and its dialog is
                                // already dismissed.
                                Toast.makeText(Versioncheck.this, "old app.Please update", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=com.example.steeltrade"));
                                startActivity(intent);
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Toast.makeText(Versioncheck.this, "Error fetching data", Toast.LENGTH_LONG).show();
                        }
                    }
                },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(Versioncheck.this,error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {

        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // A check still in flight is dropped with this screen; a new instance asks again.
        loading.dismiss();
        // The lambda accepts every request, so this cancels the whole queue rather than one tagged
        // request.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        super.onDestroy();
    }
}
