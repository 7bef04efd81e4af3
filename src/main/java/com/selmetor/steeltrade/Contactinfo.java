/*
 * Static contact screen. It inflates its own layout and sets the shared page-title view to CONTACT
 * DETAILS, with no network calls or handlers.
 */
package com.selmetor.steeltrade;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Contactinfo extends AppCompatActivity {
    TextView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactinfo);

        page = findViewById(R.id.pagename);
        page.setText("CONTACT DETAILS");
    }
}
