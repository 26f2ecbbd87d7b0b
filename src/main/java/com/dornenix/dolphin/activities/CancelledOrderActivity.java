/*
 * Shows the stall's cancelled orders in a list that can be searched and pulled to refresh.
 * onCreate binds the views in init, then start wires the listeners and makes the first fetch.
 * getOrders reads the vendor and stall ids saved in ShareUtils and asks the server for cancelled
 * orders. When the success flag is "TRUE", it builds a new GetOrdersAdapter over the returned
 * list. The search box filters whichever adapter is current, and each pull to refresh runs
 * getOrders again after a 1.5 second delay.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.GetOrdersAdapter;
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

public class CancelledOrderActivity extends AppCompatActivity {
    private ImageView backBtn;
    private EditText searchOrderEdtTxt;
    /**
     * Replaced wholesale by each response's data rather than appended to, so a refresh never
     * duplicates rows.
     */
    private ArrayList<Datamodel> dataList;
    /**
     * Stays null until the first response whose success flag is "TRUE"; every later such response
     * replaces it with a new instance.
     */
    private GetOrdersAdapter getOrdersAdapter;
    private RecyclerView searchOrderRecyclerView;
    private LinearLayout progressLayoutDashboard, layoutOrderLayout;
    private ShareUtils shareUtils;

    /**
     * Created in init and handed to each GetOrdersAdapter, so the adapter and this screen share
     * one dialog.
     */
    private ProgressDialog progressDialog;
    SwipeRefreshLayout swipeLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_order);
        // init must run first because start attaches listeners to the views it finds, and
        // getOrders uses the ShareUtils it creates.
        init();
        start();
    }

    public void init() {
        Global_Methods methods = new Global_Methods();
        progressDialog = methods.Loading_Show(this);
        shareUtils = new ShareUtils(getApplicationContext());

        backBtn = findViewById(R.id.backBtn);
        swipeLayout = findViewById(R.id.swipe_container);
        searchOrderEdtTxt = findViewById(R.id.searchOrderEdtTxt);
        progressLayoutDashboard = findViewById(R.id.progressLayoutDashboard);
        layoutOrderLayout = findViewById(R.id.layoutOrderLayout);
        searchOrderRecyclerView = findViewById(R.id.searchOrderRecyclerView);
        searchOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
    }

    public void start() {

        searchOrderEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try{
                    // Typing before any successful load reaches a null adapter; the empty catch
                    // drops that, so the search text has no effect until a list is shown.
                    getOrdersAdapter.getFilter().filter(s);
                }catch(Exception e){ }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch starts 1.5 seconds after the pull, and the refresh spinner stops as
                // soon as the call is queued, not when it answers; progressLayoutDashboard covers
                // the wait after that.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrders();
                        swipeLayout.setRefreshing(false);

                    }
                }, 1500);
            }


        });

        try {
            getOrders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getOrders() {

        progressLayoutDashboard.setVisibility(View.VISIBLE);
        Log.d("RFERFE","?vendor_id="+shareUtils.getStringData("MEMBER_VENDOR_ID") + "&stall_id=" + shareUtils.getStringData("MEMBER_STALL_ID"));
        // The "" + prefix turns each stored id into a String, so a missing value would be sent as
        // the text null; the last argument fixes the tag to "stall".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_cancelled_order(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "" + shareUtils.getStringData("MEMBER_VENDOR_ID"),
                "" + shareUtils.getStringData("MEMBER_STALL_ID"),
                "stall"
        );


        Log.d("TAG", "getOrders: mobile_app_api/get_cancelled_order.php?api_key=***" + "&vendor_id=" + shareUtils.getStringData("MEMBER_VENDOR_ID") + "&stall_id=" + shareUtils.getStringData("MEMBER_STALL_ID") + "&tag=stall");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();

                try {
                    // A null body or null data throws here; the catch logs it, and the progress
                    // layout is still hidden below.
                    dataList = data_model_array.getData();
                    // The empty-list view is toggled from the data before the success flag is
                    // checked, so it follows the list even when the flag is not "TRUE".
                    if (dataList.isEmpty()) {
                        layoutOrderLayout.setVisibility(View.VISIBLE);
                    } else {
                        layoutOrderLayout.setVisibility(View.GONE);
                    }
                    if (data_model_array.getSuccess().equals("TRUE")) {
                        getOrdersAdapter = new GetOrdersAdapter(getApplicationContext(), dataList, "cancelled", progressDialog,CancelledOrderActivity.this);
                        searchOrderRecyclerView.setAdapter(getOrdersAdapter);
                    } else {
                        Toast.makeText(CancelledOrderActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try so the loading layout hides even when reading the response
                // failed.
                progressLayoutDashboard.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: " + t.getMessage());
                // A failed call leaves the previous adapter and list in place; only the loading
                // layout is hidden.
                progressLayoutDashboard.setVisibility(View.GONE);
            }
        });
    }
}
