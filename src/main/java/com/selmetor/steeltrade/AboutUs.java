/*
 * Static screen that inflates its layout and writes the fixed heading ABOUT US into the shared
 * page-title view.
 */
package com.selmetor.steeltrade;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {
    TextView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        page = findViewById(R.id.pagename);
        page.setText("ABOUT US");
    }
}
