package com.selmetor.steeltrade;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.preference.PowerPreference;

/**
 * Routes a user who has verified an OTP to the subscription check in Contact, everyone else to
 * Login.
 */
public class Launch extends AppCompatActivity {
    private SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PowerPreference.init(Launch.this);
        session = new SessionManager(getApplicationContext());

        if (session.isLoggedIn()) {
            startActivity(new Intent(Launch.this, Contact.class));
        } else {
            startActivity(new Intent(Launch.this, Login.class));
        }
        finish();
    }
}
