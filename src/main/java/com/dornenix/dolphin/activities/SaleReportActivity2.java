/*
 * Shows a two-tab sales report with Daily and Monthly tabs, plus a button that opens the sales
 * details screen. Each tab change builds a new fragment and swaps it into frameLayout, replacing
 * the one there. Before the first fragment loads, onCreate stores today's date as filter_day.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.fragments.DailyFragment;
import com.dornenix.dolphin.fragments.MonthlyFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The vendor's own sales report: SaleReportActivity without the stall filter. MainVendorActivity
 * sets Common.SALES_FROM="stall" and Common.STALL_ID to the vendor's stall, which the daily and
 * monthly fragments send. "Details" opens VendorSalesDetailsActivity.
 */
public class SaleReportActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_report2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Global_Methods.setToolbar(this, "Sales Report", toolbar);

        // DailyFragment starts from filter_day, which SaleReportActivity also resets to today.
        new ShareUtils(getApplicationContext()).saveString("filter_day", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("Daily"));
        tabLayout.addTab(tabLayout.newTab().setText("Monthly"));
        // The first tab added becomes selected before the listener is registered, so the Daily
        // fragment has to be loaded here directly.
        loadFragment(new DailyFragment());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Daily and any other position is Monthly. A new fragment is created
                // on every switch, so the previous tab's state is not kept.
                loadFragment(tab.getPosition() == 0 ? new DailyFragment() : new MonthlyFragment());
            }

            // Reselecting the current tab does nothing, so the fragment on screen stays.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        findViewById(R.id.btnSalesDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SaleReportActivity2.this, VendorSalesDetailsActivity.class));
            }
        });
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The transaction is not added to the back stack, so Back leaves the activity instead of
        // undoing tab switches.
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }
}
