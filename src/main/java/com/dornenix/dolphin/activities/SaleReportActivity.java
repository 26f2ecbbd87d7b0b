/*
 * Shows a sales report screen where a stall spinner and two tabs decide which report fragment
 * fills R.id.frameLayout. onCreate resets the static Common.STALL_ID to "0" and asks the server
 * for the stall list. A reply whose success field is "TRUE" goes to loadStall, which fills the
 * spinner and stores today's date under filter_day. Picking a spinner entry writes that stall's id
 * to Common.STALL_ID, moves the tabs back to the first one and puts a new DailyFragment in the
 * frame. Choosing a tab swaps in a new DailyFragment or MonthlyFragment.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.fragments.DailyFragment;
import com.dornenix.dolphin.fragments.MonthlyFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaleReportActivity extends AppCompatActivity {

    /**
     * Holds the fragment most recently put into R.id.frameLayout; both the tab listener and the
     * spinner listener overwrite it with a new instance before each replace.
     */
    private Fragment fragment;
    private TabLayout tabLayout;
    private Spinner filter_stall;
    private ShareUtils shareUtils;
    private LinearLayout filterLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_report);

        shareUtils      = new ShareUtils(getApplicationContext());
        filterLayout    = findViewById(R.id.filterLayout);
        filter_stall    = findViewById(R.id.filter_stall);
        tabLayout       = findViewById(R.id.tabLayout);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        filterLayout.setVisibility(View.VISIBLE);
        // "0" is the same id that loadStall pairs with the "All" entry, so until a stall is picked
        // the shared value stands for all stalls.
        Common.STALL_ID = "0";
        try {
            // Only enqueues the request; the spinner is filled later from the network callback, so
            // the screen starts with an empty spinner.
            allStalls();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position 0 maps to the daily report and position 1 to the monthly report;
                // each selection builds a fresh fragment instead of reusing the old one.
                switch (tab.getPosition()){
                    case 0:
                        fragment = new DailyFragment();
                        break;
                    case 1:
                        fragment = new MonthlyFragment();
                        break;
                }

                // A new transaction is built for each selection; replace removes whatever fragment
                // currently sits in R.id.frameLayout before adding the chosen one.
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frameLayout, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    public void allStalls() {
        // The API key is Base64-encoded by Global_Methods before it is sent, and the tag "stalls"
        // picks the stall-list request.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().allStalls(new Global_Methods().Base64Encode(Common.API_KEY), "stalls");
        Log.d("TTT", "http://203.0.113.10:8080/food_court/food_park/mobile_app_api/sales_report_new.php?api_key=YOUR_API_KEY&tag=stalls");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataResponse = response.body();
                try {
                    // Only the exact string "TRUE" counts as success; any other value, or any
                    // exception while reading the reply, leaves the spinner without entries and is
                    // only printed, not shown to the user.
                    if (dataResponse.getSuccess().equals("TRUE")) {
                        loadStall(dataResponse.getData());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failed call only shows a toast and is not retried, so the spinner stays empty
                // until the screen is opened again.
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void loadStall(ArrayList<Datamodel> stalls){

        // Stores today's date under the key filter_day each time a stall list arrives, formatted
        // as two-digit day, two-digit month and four-digit year joined by dashes.
        String strDate      = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        shareUtils.saveString("filter_day", strDate);
        final ArrayList<String> stallList  = new ArrayList<String>();
        final ArrayList<String> stall_id   = new ArrayList<String>();

        // stallList and stall_id are parallel, so spinner position p shows stallList.get(p) and
        // maps to stall_id.get(p); with stalls A and B, position 0 is "All" with id "0", position
        // 1 is A with its id and position 2 is B with its id.
        stallList.add("All");
        stall_id.add("0");
        for (Datamodel model : stalls) {
            stallList.add(model.getName());
            stall_id.add(model.getStall_id());
        }

        ArrayAdapter stallAdapter = new ArrayAdapter(SaleReportActivity.this, R.layout.spinner_dropdown_item, stallList);
        filter_stall.setAdapter(stallAdapter);
        filter_stall.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try{
                    // Resets the tabs to the daily one; if another tab was selected, this also
                    // runs onTabSelected, which commits its own DailyFragment before the replace
                    // below adds another.
                    tabLayout.getTabAt(0).select();
                    Common.STALL_ID = stall_id.get(position);
                    fragment = new DailyFragment();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frameLayout, fragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shown when the spinner reports that no entry is selected; Common.STALL_ID keeps
                // whatever value it last had.
                Toast.makeText(getApplicationContext(), "Please Select Stall" , Toast.LENGTH_SHORT).show();
            }
        });
    }

}
