/*
 * Shows the home tab under a bottom navigation bar. onStart marks the home item each time the page
 * becomes visible. Picking an item starts that page after a short delay and finishes this one, so
 * the tab pages replace each other rather than stacking.
 */
package com.selmetor.steeltrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Welcome screen of the home tab.
 */
public class Home extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    protected BottomNavigationView navigationView;
    TextView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        page = findViewById(R.id.pagename);
        page.setText("HOME");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not only the first, so the home item is marked again whenever
        // the page comes back into view.
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // No animation plays when this page leaves the screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Waits 300 ms so the bar can draw its new selection first. finish runs for every item,
        // matched or not, and choosing home again starts a new Home and closes this one.
        navigationView.postDelayed(() -> {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    startActivity(new Intent(this, Home.class));
                    break;
                case R.id.navigation_dashboard:
                    startActivity(new Intent(this, Dashboard.class));
                    break;
                case R.id.navigation_notifications:
                    startActivity(new Intent(this, Reportlist.class));
                    break;
                case R.id.navigation_products:
                    startActivity(new Intent(this, ProductsHome.class));
                    break;
                case R.id.navigation_tender:
                    startActivity(new Intent(this, tender.class));
                    break;
            }
            finish();
        }, 300);
        return true;
    }

    private void updateNavigationBarState() {
        selectBottomNavigationBarItem(R.id.navigation_home);
    }

    /**
     * This throws if itemId is not in the bar's menu, since findItem then returns null.
     */
    void selectBottomNavigationBarItem(int itemId) {
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }
}
