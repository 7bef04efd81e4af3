/*
 * Shows a fixed list of products under the shared bottom navigation bar, with no download.
 * PRODUCTS gives the row labels and PAGES gives the activity opened for the same index, so a tap
 * at a position starts the class at that position. onStart marks the products item as checked each
 * time the page becomes visible. A navigation tap opens the chosen page after 300 ms and then
 * finishes this one.
 */
package com.selmetor.steeltrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selmetor.steeltrade.ProductPage.BilletProductPage;
import com.selmetor.steeltrade.ProductPage.CoalProductPage;
import com.selmetor.steeltrade.ProductPage.CoalnewProductPage;
import com.selmetor.steeltrade.ProductPage.FlatProductPage;
import com.selmetor.steeltrade.ProductPage.IngotProductPage;
import com.selmetor.steeltrade.ProductPage.IronoreProductPage;
import com.selmetor.steeltrade.ProductPage.MetalProductPage;
import com.selmetor.steeltrade.ProductPage.OldScrapProductPage;
import com.selmetor.steeltrade.ProductPage.PigIronProductPage;
import com.selmetor.steeltrade.ProductPage.PipeProductPage;
import com.selmetor.steeltrade.ProductPage.ScrapHmsProductPage;
import com.selmetor.steeltrade.ProductPage.SpongeIronProductPage;
import com.selmetor.steeltrade.ProductPage.SpongePelletProductPage;
import com.selmetor.steeltrade.ProductPage.StructureProductPage;
import com.selmetor.steeltrade.ProductPage.TMTProductPage;
import com.selmetor.steeltrade.ProductPage.WireProductPage;

/**
 * Lists the products; a tap opens that product's rates page.
 */
public class ProductsHome extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    protected BottomNavigationView navigationView;
    TextView page;
    ListView listview;

    /**
     * PRODUCTS and PAGES are parallel arrays of 16 entries each, and the label at an index belongs
     * to the page at that index. For example, position 12 is "COAL NEW" and opens
     * CoalnewProductPage. Adding, removing or reordering a product needs the same change in both
     * arrays, or a tap opens the wrong page or indexes past the end of PAGES.
     */
    static final String[] PRODUCTS = {"INGOT", "BILLET", "TMT(12MM)", "WIRE", "STRUCTURE", "PIPE",
            "FLAT", "PIG IRON", "SPONGE IRON", "SPONGE PELLETS", "IRON ORE", "COAL", "COAL NEW",
            "METAL", "OLD SCRAP", "SCRAP HMS"};
    static final Class<?>[] PAGES = {IngotProductPage.class, BilletProductPage.class,
            TMTProductPage.class, WireProductPage.class, StructureProductPage.class,
            PipeProductPage.class, FlatProductPage.class, PigIronProductPage.class,
            SpongeIronProductPage.class, SpongePelletProductPage.class, IronoreProductPage.class,
            CoalProductPage.class, CoalnewProductPage.class, MetalProductPage.class,
            OldScrapProductPage.class, ScrapHmsProductPage.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The product-details layout is reused here, so this screen also carries its loading panel
        // and list.
        setContentView(R.layout.activity_productdetails);
        navigationView = findViewById(R.id.navigation);
        navigationView.setOnNavigationItemSelectedListener(this);
        page = findViewById(R.id.pagename);
        page.setText("PRODUCTS");
        // The panel is hidden at once because the rows come from a local array and nothing is
        // loaded.
        findViewById(R.id.loadingPanel).setVisibility(View.GONE);

        listview = findViewById(R.id.listview);
        // simple_list_item_1 shows each string as one row, so a list position equals the array
        // index.
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, PRODUCTS));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes PAGES directly, with no offset, because this list has no
                // header rows.
                startActivity(new Intent(ProductsHome.this, PAGES[position]));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this page, so the products item is checked again even
        // after another item was tapped.
        updateNavigationBarState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Zero for both animations removes the transition when leaving this page.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The chosen page opens 300 ms after the tap. finish runs after every id, including one
        // that matches no case, so this page always closes. Choosing products starts a new
        // ProductsHome and closes this one.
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
        selectBottomNavigationBarItem(R.id.navigation_products);
    }

    void selectBottomNavigationBarItem(int itemId) {
        // findItem returns null for an id that is not in the menu, and setChecked then throws.
        MenuItem item = navigationView.getMenu().findItem(itemId);
        item.setChecked(true);
    }
}
