/*
 * Loads orders from get_orders.php once on create and hands them to GetOrdersAdapter, whose filter
 * the toolbar search drives. The is_from extra fixes the mode once. isKitchen picks the title, the
 * tag and kitchen id sent, and the mode string given to the adapter. The adapter also receives the
 * progress dialog and this activity. The search listener filters only once the adapter exists, so
 * typing before the response arrives changes nothing.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.GetOrdersAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order list opened by the vendor home (is_from "MainVendorActivity": pending orders, which the
 * vendor sets prepared or cancels) and by the kitchen menu's history (is_from
 * "MainKitchenActivity": the kitchen's completed orders). The search item filters the loaded list.
 */
public class SearchOrdersActivity extends AppCompatActivity {

    private RecyclerView ordersRecyclerView;
    private LinearLayout progressLayoutDashboard, placeholderLayout;
    private ShareUtils shareUtils;
    /**
     * Created here but never shown by this class. It is passed to the adapter.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until the first TRUE response, which is why the search listener checks it.
     */
    private GetOrdersAdapter getOrdersAdapter;
    /**
     * False when the extra is missing or holds any other value, so vendor mode is the default.
     */
    private boolean isKitchen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_orders);
        shareUtils = new ShareUtils(getApplicationContext());
        progressDialog = new Global_Methods().Loading_Show(this);
        isKitchen = "MainKitchenActivity".equals(getIntent().getStringExtra("is_from"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        Global_Methods.setToolbar(this, isKitchen ? "Order History" : "Pending Orders", toolbar);
        progressLayoutDashboard = findViewById(R.id.progressLayoutDashboard);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        ordersRecyclerView = findViewById(R.id.ordersRecyclerView);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        try {
            getOrders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get_orders.php as VendorPreparedOrdersActivity calls it: tag "pending" for the vendor, and
     * tag "history" with the kitchen's KITCHEN_ID for the kitchen.
     */
    private void getOrders() {
        // Hidden again on every path of both callbacks below.
        progressLayoutDashboard.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_orders(new Global_Methods().Base64Encode(Common.API_KEY),
                "" + shareUtils.getStringData("MEMBER_VENDOR_ID"), "" + shareUtils.getStringData("MEMBER_STALL_ID"),
                isKitchen ? "history" : "pending", isKitchen ? shareUtils.getStringData("KITCHEN_ID") : "");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataArray = response.body();
                try {
                    if ("TRUE".equals(dataArray.getSuccess())) {
                        // A TRUE answer with an empty list still sets an empty adapter, with the
                        // placeholder visible.
                        placeholderLayout.setVisibility(dataArray.getData().isEmpty() ? View.VISIBLE : View.GONE);
                        getOrdersAdapter = new GetOrdersAdapter(getApplicationContext(), dataArray.getData(),
                                isKitchen ? "kitchen" : "vendor", progressDialog, SearchOrdersActivity.this);
                        ordersRecyclerView.setAdapter(getOrdersAdapter);
                    } else {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        Toast.makeText(SearchOrdersActivity.this, dataArray.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A null body ends up here, leaving the placeholder and list as they were.
                    e.printStackTrace();
                }
                // Placed after the try, so the spinner is hidden even when the body could not be
                // read.
                progressLayoutDashboard.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("SEARCHORDERS", "onFailure: " + t.getMessage());
                // Network failures and HTTP error statuses both arrive here without a placeholder
                // or toast, so the screen stays empty.
                progressLayoutDashboard.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Lets the expanded search view span the whole toolbar instead of its default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Name or card no.");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the default handling. Filtering already happens
                // as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (getOrdersAdapter != null) {
                    // Filters the list the adapter already holds. No new request is sent.
                    getOrdersAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        return true;
    }
}
