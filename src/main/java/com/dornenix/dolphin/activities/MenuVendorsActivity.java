/*
 * Shows the vendor stalls for the stored user and opens a stall's menu categories when one is
 * tapped. onCreate binds the views in inits, then start sets up the toolbar, loads the list once
 * through getVendors and hooks pull-to-refresh to load it again. getVendors queues an asynchronous
 * request keyed by the stored USER_ID. Its callback toggles the access-denied panel and the
 * spinner, and swaps dataList and the adapter together. Taps come back through
 * itemViewClickListener, which reads the vendor and stall ids from dataList by position.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.MenuVendorsAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuVendorsActivity extends AppCompatActivity implements MenuVendorsAdapter.SetOnItemClickListener {

    private Toolbar toolbar;
    private ArrayList<Datamodel> dataList;

    private RecyclerView vendorsRecyclerView;
    private MenuVendorsAdapter menuVendorsAdapter;
    private LinearLayout access_denied;
    private SpinKitView spin_kit;
    SwipeRefreshLayout swipeLayout;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_vendors);

        // inits must run before start, because start and getVendors use swipeLayout, spin_kit and
        // shareUtils, which are only assigned there.
        inits();
        start();
    }

    private void inits() {
        shareUtils = new ShareUtils(getApplicationContext());
        access_denied = findViewById(R.id.access_denied);
        toolbar = findViewById(R.id.toolbar);
        vendorsRecyclerView = findViewById(R.id.vendorsRecyclerView);
        vendorsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        spin_kit = findViewById(R.id.spin_kit);
        swipeLayout = findViewById(R.id.swipe_container);
        // dataList starts empty and is only ever replaced as a whole by a successful response,
        // never appended to, so a tap before the first load has no row to index.
        dataList = new ArrayList<>();
    }

    private void start() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Stall");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuVendorsActivity.this.finish();
            }
        });
        // The first load starts during onCreate; the spinner it shows stays visible until the
        // callback runs.
        getVendors();
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The reload is queued 1500 ms after the pull. The refresh indicator is cleared as
                // soon as the request is queued, not when it returns, so spin_kit is what covers
                // the wait for the server.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the vendor list, then hides the refresh indicator.
                        getVendors();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);

            }
        });
    }

    public void getVendors() {
        spin_kit.setVisibility(View.VISIBLE);

        // The key is passed through Global_Methods.Base64Encode on every call, tag "get_vendor"
        // selects the action, and USER_ID is read from ShareUtils at request time.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getMenuVendors(new Global_Methods().Base64Encode(Common.API_KEY), "get_vendor", shareUtils.getStringData("USER_ID"));
        // The logged URL masks the key with *** and shows only the tag and the user id.
        Log.d("TAG", "getVendors: " + Common.BASE_URL + "mobile_app_api/menu_vendors.php?api_key=***" + "&tag=get_vendor&user_id=" + shareUtils.getStringData("USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // "FAILED" shows the access-denied panel. Any other status hides it, but only
                // "TRUE" replaces dataList and builds a new adapter on it, so the rows shown and
                // the list a tap indexes stay the same.
                if (data_model_array.getSuccess().equals("FAILED")) {
                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    access_denied.setVisibility(View.GONE);

                    if (data_model_array.getSuccess().equals("TRUE")) {
                        dataList = data_model_array.getData();
                        menuVendorsAdapter = new MenuVendorsAdapter(getApplicationContext(), dataList);
                        menuVendorsAdapter.setItemClick(MenuVendorsActivity.this);
                        vendorsRecyclerView.setAdapter(menuVendorsAdapter);
                    }
                }
                // The spinner is hidden after every parsed response, whether FAILED, TRUE or any
                // other status.
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Every transport failure is reported as a lost connection, whatever its cause,
                // and the current list and panel are left as they were.
                Toast.makeText(MenuVendorsActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                spin_kit.setVisibility(View.GONE);


            }
        });
    }

    /**
     * pos indexes dataList, which is the list the current adapter was built on, so the ids belong
     * to the tapped row. For example, the third row gives pos 2 and reads dataList.get(2).
     */
    @Override
    public void itemViewClickListener(int pos, View v) {
        // MenuCategoryActivity receives the tapped stall as the "vendor_id" and "stall_id" extras.
        Intent intent = new Intent(this, MenuCategoryActivity.class);
        intent.putExtra("vendor_id", dataList.get(pos).getVendor_id());
        intent.putExtra("stall_id", dataList.get(pos).getStall_id());
        startActivity(intent);
    }
}
