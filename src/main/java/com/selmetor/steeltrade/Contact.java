/*
 * Profile and info screen. It shows the stored mobile number, posts that number to the details
 * endpoint and fills the name, address, email and validity fields from the JSON reply. It then
 * compares the validity date with today's date. If the subscription has expired, it hides the
 * bottom navigation. If it is still active, it jumps straight to the products screen and closes
 * itself. The remaining methods open other screens, WhatsApp chat links and logout, and keep the
 * bottom bar synced to this screen.
 */
package com.selmetor.steeltrade;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.preference.PowerPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the bottom-bar listener routes every tab tap through onNavigationItemSelected
 * below.
 */
public class Contact extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private Button pay,home, changePasswordButton;
    Button wattsapp;
    TextView page;
    protected BottomNavigationView navigationView;
    private Button profileUpdateButton;
    private ImageView profilePicImageView;
    /**
     * subscription shows the status message derived from the validity check; the other text views
     * show the server profile fields.
     */
    private TextView subscription,profileNameTextView, profilePhoneTextView, profileEmailTextView, profileAddressTextview, profileTimeTextview;
    private RequestQueue requestQueue;

    /**
     * Holds the validity string from the last successful response and is set only when the server
     * reports success.
     */
    public String newdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
// FLAG_SECURE stops the window contents from appearing in screenshots or on non-secure displays,
// since the screen shows personal details.
getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);


        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);

        page = findViewById(R.id.pagename);
        page.setText("INFO");


        wattsapp=findViewById(R.id.chatbutton);

        wattsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent myIntent = new Intent(Intent.ACTION_VIEW);
                // ACTION_VIEW on a WhatsApp send URL lets whichever installed app handles the link
                // open a chat with that number.
                myIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=910000000001"));
                startActivity(myIntent);


            }
        });

       profileNameTextView = findViewById(R.id.profile_name_textView);
        // The view with id profile_age_textView is the one used for the phone line.
        profilePhoneTextView = findViewById(R.id.profile_age_textView);
        profileEmailTextView = findViewById(R.id.profile_email_textView);
        profileAddressTextview = findViewById(R.id.profile_address_textView);
        profileTimeTextview = findViewById(R.id.profile_validity_textView);
        subscription=findViewById(R.id.profile_validitycheck_textView);


      // The number is read from the default preference file under the key mobilenumber. It is both
      // displayed and sent as the request parameter; it is never reassigned, so the anonymous
      // getParams below can capture it.
      String Mob = PowerPreference.getDefaultFile().getString("mobilenumber");

        profilePhoneTextView.setText("Phone: "+Mob);

    requestQueue = Volley.newRequestQueue(this);

    // The fourth argument makes the dialog non-indeterminate and the fifth makes it
    // non-cancelable. The user cannot dismiss it, which is why both the success and error
    // listeners call dismiss.
    final ProgressDialog loading = ProgressDialog.show(this, "Checking","Please wait...",false,false);
    StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.DETAILS_URL,
            new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {

            //Disimissing the progress dialog
            loading.dismiss();

            // All five keys are read with getString before the status is checked. A reply missing
            // any of them, even a failure reply, therefore throws JSONException and ends in the
            // catch below with the same toast.
            try
            {
                // Creating JSONObject from String
                JSONObject jsonObj = new JSONObject(response);
                // Extracting the json element
                String error = jsonObj.getString("error");
                String name = jsonObj.getString("name");
                String address = jsonObj.getString("address");
                String email = jsonObj.getString("email");
                String validity = jsonObj.getString("validity");

                //If we are getting success from server
                if (error.equalsIgnoreCase("success")) {

                    profileNameTextView.setText("Name: "+name);
                    profileAddressTextview.setText("Address: "+address);
                    profileEmailTextView.setText("Email: "+email);
                    profileTimeTextview.setText("Validity: "+validity);
                    newdate=validity;


                    //check current date
                    Calendar now = Calendar.getInstance();
                       String input_date=newdate;
                    // Today is formatted to yyyy-MM-dd and then parsed back, so both dates sit at
                    // midnight and the comparison is by calendar day only.
                    SimpleDateFormat format1=new SimpleDateFormat("yyyy-MM-dd");
                    String date = format1.format(now.getTime());
                    try {
                       SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.US);

                      // A validity that does not match yyyy-MM-dd throws here and is caught below.
                      // The profile fields already filled stay shown and no status text is set.
                      Date d1=sdf.parse(input_date);
                      Date d2=sdf.parse(date);


                      // Worked cases: validity yesterday means d1 is before d2, so the status says
                      // over. Validity tomorrow means after, so it redirects. Validity equal to
                      // today matches neither branch, so the status text is left as the layout set
                      // it and the bar stays visible.
                      if(d1.before(d2))
                      {
                          Log.e("app","Date1 is before Date2");
                          subscription.setText("Your subscription is over");
                          // Hiding the bottom bar removes the tab routes out of this screen once
                          // the subscription has lapsed.
                          navigationView.setVisibility(View.GONE);

                      }
                      if(d1.after(d2))
                      {
                          Log.e("app","Date1 is after Date2");
                           subscription.setText("Your subscription is active");
                           // An active subscriber is sent on to the products screen. finish
                           // removes this screen so Back does not return to it.
                           Intent intent = new Intent(Contact.this, ProductsHome.class);
                           startActivity(intent);
                           finish();

                      }
                    }
                   catch (Exception e)
                   {
                       e.printStackTrace();
                   }


                } else {
                    //If the server response is not success
                    //Displaying an error message on toast
                    Toast.makeText(Contact.this, "Error fetching data", Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                // Json parsing error
                e.printStackTrace();
                Toast.makeText(Contact.this, "Error fetching data", Toast.LENGTH_LONG).show();
            }


        }
    },
            new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loading.dismiss();
            // Network or HTTP failures end up here. The dialog is dismissed and Volley's message
            // is shown.
            Toast.makeText(Contact.this, error.getMessage(), Toast.LENGTH_LONG).show();
        }
    }) {
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            //Adding parameters to request
            Map<String, String> params = new HashMap<>();
            params.put(Config.KEY_MOBILE, Mob);

            //Returning parameters
            return params;
        }
    };

    //Adding the string request to the queue
     requestQueue.add(stringRequest);

    }


    /**
     * Opens the PDF viewer screen on top of this one.
     */
    public void reports(View view) {
        startActivity(new Intent(Contact.this, PdfView.class));
    }



    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible, so the notifications tab is re-highlighted
        // even after returning from another screen.
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing 0 for both animations makes screen switches from the bottom bar appear instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Waits 300 ms before switching, then finishes this screen whatever item was tapped,
        // including an id with no matching case.
        navigationView.postDelayed(() -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    startActivity(new Intent(Contact.this, Home.class));
                    break;
                case R.id.navigation_dashboard:
                    startActivity(new Intent(Contact.this, Dashboard.class));
                    break;
                case R.id.navigation_notifications: {
                    startActivity(new Intent(Contact.this, Reportlist.class));
                    break;
                }
                case R.id.navigation_products:
                    startActivity(new Intent(Contact.this, ProductsHome.class));
                    break;
                case R.id.navigation_tender:
                    startActivity(new Intent(Contact.this, tender.class));
                    break;

            }
            finish();
        }, 300);
        // Returning true tells the bar to show the tapped item as selected.
        return true;
    }

    private void updateNavigationBarState() {
        int actionId = R.id.navigation_notifications;
        selectBottomNavigationBarItem(actionId);
    }

    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        // findItem returns null when the menu lacks the id, so the inflated menu must contain
        // navigation_notifications for this call not to throw.
        item.setChecked(true);
    }

    public void aboutus(View view) {
        Intent intent = new Intent(Contact.this, AboutUs.class);
        startActivity(intent);
    }

    public void contacts(View view) {
        Intent intent = new Intent(Contact.this, Contactinfo.class);
        startActivity(intent);
    }
    /**
     * Opens the recharge screen without closing this one.
     */
    public void Recharge(View view) {
        Intent intent = new Intent(Contact.this, Recharge.class);
        startActivity(intent);
    }

    public void selmetor(View view) {

        // Opens a second WhatsApp send link through the same ACTION_VIEW route as the chat button.
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=910000000002"));
        startActivity(myIntent);

    }
    public void logout(View view) {
        // Signs out of Firebase and clears the saved login flag before opening Login. finish is
        // not called, so this screen remains beneath Login in the back stack.
        FirebaseAuth.getInstance().signOut();
        new SessionManager(getApplicationContext()).setLogin(false);
        Intent intent = new Intent(Contact.this, Login.class);
        startActivity(intent);
    }

}
