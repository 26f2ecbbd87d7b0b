/*
 * Shows a vendor stall's orders in the "prepared" state as a list, loaded when the screen opens
 * and again on each swipe-to-refresh. init binds the views, sets up the toolbar and refresh
 * gesture, then calls getTodayOrders. That method enqueues a Retrofit get_orders call with the
 * vendor and stall ids stored in ShareUtils. Its callback either attaches a fresh GetOrdersAdapter
 * or shows the placeholder. A progress panel is made visible before each request and hidden again
 * in both callbacks.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

public class VendorPreparedOrdersActivity extends AppCompatActivity {

    private RecyclerView preparedOrderRecyclerView;
    private LinearLayout placeholderLayout;
    private FrameLayout dataLayout;
    private ArrayList<Datamodel> dataList;
    SwipeRefreshLayout swipeLayout;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private ShareUtils shareUtils;
    private LinearLayout progressLayoutDashboard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_prepared_orders);
        init();
    }

    private void init() {
        // The dialog created here is never shown by this class itself; it is handed to every
        // GetOrdersAdapter this screen builds.
        progressDialog = new Global_Methods().Loading_Show(this);
        toolbar = findViewById(R.id.toolbar);
        swipeLayout = findViewById(R.id.swipe_container);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        progressLayoutDashboard = findViewById(R.id.progressLayoutDashboard);
        dataLayout = findViewById(R.id.dataLayout);
        Global_Methods.setToolbar(this, "Prepared Orders", toolbar);
        preparedOrderRecyclerView = findViewById(R.id.preparedOrderRecyclerView);
        preparedOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareUtils = new ShareUtils(getApplicationContext());
        dataList = new ArrayList<>();

        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1500 ms. setRefreshing(false) runs right after the call is
                // enqueued, so the swipe spinner stops before the reply arrives and the progress
                // panel covers the rest of the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        getTodayOrders();
                       swipeLayout.setRefreshing(false);
                    }
                }, 1500);

            }
        });

        // This only catches exceptions thrown while the call is built or enqueued; reply and
        // network errors are handled in the callbacks.
        try {
            getTodayOrders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for orders with status "prepared" for the stored vendor and stall. If getStringData
     * returns null, the "" + concatenation sends the text "null" as the id.
     */
    private void getTodayOrders() {
        progressLayoutDashboard.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_orders(new Global_Methods().Base64Encode(Common.API_KEY), "" + shareUtils.getStringData("MEMBER_VENDOR_ID"), "" + shareUtils.getStringData("MEMBER_STALL_ID"), "prepared", "");
        Log.d("RFERFE","mobile_app_api/get_orders.php?vendor_id="+ shareUtils.getStringData("MEMBER_VENDOR_ID")+
                "&stall_id="+shareUtils.getStringData("MEMBER_STALL_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // On a non-success HTTP reply body() is null, so the getSuccess() call below
                // throws inside the try. The catch prints the stack trace, and the list keeps
                // whatever the previous load showed.
                Data_Model_Array dataArray = response.body();
                try {
                    // Only the exact string "TRUE" counts as success; "true" or any other value
                    // takes the failure branch.
                    if (dataArray.getSuccess().equals("TRUE")) {
                        dataList = dataArray.getData();
                        // An empty list shows the placeholder and drops the rows of an earlier load.
                        if (!dataList.isEmpty()) {
                            placeholderLayout.setVisibility(View.GONE);
                            // A new adapter is built for every load from the returned list. It
                            // gets the "prepared" mode string, the shared dialog and this
                            // activity, and replaces any earlier adapter.
                            GetOrdersAdapter getOrdersAdapter = new GetOrdersAdapter(getApplicationContext(), dataList, "prepared", progressDialog, VendorPreparedOrdersActivity.this);
                            preparedOrderRecyclerView.setAdapter(getOrdersAdapter);
                        } else {
                            placeholderLayout.setVisibility(View.VISIBLE);
                            preparedOrderRecyclerView.setAdapter(null);
                        }
                    } else {
                            // A reply that is not "TRUE" clears the rows, shows the placeholder
                            // and toasts the server's message.
                            placeholderLayout.setVisibility(View.VISIBLE);
                            preparedOrderRecyclerView.setAdapter(null);
                            Toast.makeText(VendorPreparedOrdersActivity.this, dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                }catch (Exception e){
                    e.printStackTrace();
                }
                // This sits after the try/catch so the panel is hidden even when handling the
                // reply threw.
                progressLayoutDashboard.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A network failure only hides the panel; the rows and placeholder stay as they
                // were.
                Log.d("RU1RU1","onFailure: " + t.getMessage());
                progressLayoutDashboard.setVisibility(View.GONE);
            }
        });
    }
}
