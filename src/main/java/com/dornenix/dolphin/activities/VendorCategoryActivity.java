/*
 * Shows the product categories of the signed-in vendor's stall and opens a sub-category screen for
 * the tapped one. onCreate calls init to bind the views and create the list and preference helper,
 * then start to set up the toolbar and request the categories. The request sends the vendor and
 * stall ids saved under MEMBER_VENDOR_ID and MEMBER_STALL_ID. Its callback fills dataList and
 * installs an adapter on it, with this activity as the click listener. A tap reads the ids of the
 * row at that position from dataList and passes them on as intent extras.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.VendorCategoryAdapter;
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

public class VendorCategoryActivity extends AppCompatActivity implements VendorCategoryAdapter.SetItemViewClickListener {

    private LinearLayout progressLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private ShareUtils shareUtils;
    /**
     * Replaced by the list in each response; the adapter is built on the same list, so a row
     * position from the adapter indexes it directly.
     */
    private ArrayList<Datamodel> dataList;
    private VendorCategoryAdapter vendorCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_category);
        init();
        start();
    }

    /**
     * Must run before start, which uses toolbar, and before getCategory, which needs
     * progressLayout and shareUtils.
     */
    public void init() {

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        shareUtils = new ShareUtils(getApplicationContext());
        dataList = new ArrayList<>();

    }

    public void start() {

        // The toolbar is installed as the action bar first, so that getSupportActionBar returns it
        // for the title call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Select Category");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getCategory();
    }

    /**
     * The position comes from the adapter built on dataList, so tapping row 2 sends the cat_id,
     * stall_id and vendor_id of dataList.get(2), each as the server returned it.
     */
    @Override
    public void setOnItemClickListener(int position, View view) {

        Intent intent = new Intent(getApplicationContext(),VendorSubCategoryActivity.class);
        intent.putExtra("cat_id",dataList.get(position).getCat_id());
        intent.putExtra("stall_id",dataList.get(position).getStall_id());
        intent.putExtra("vendor_id",dataList.get(position).getVendor_id());
        startActivity(intent);

    }

    public void getCategory() {

        // Shown before the call and hidden again in both branches of onResponse and in onFailure.
        progressLayout.setVisibility(View.VISIBLE);

        Retrofit_Call.getApi()
                .getVendorsCategory(new Global_Methods().Base64Encode(Common.API_KEY),
                        shareUtils.getStringData("MEMBER_VENDOR_ID"),shareUtils.getStringData("MEMBER_STALL_ID"))
                .enqueue(new Callback<Data_Model_Array>() {
                    @Override
                    public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                        Data_Model_Array dataModel = response.body();
                        // dataList takes the response list before the success flag is checked.
                        dataList = dataModel.getData();

                        // Only the exact string TRUE counts as success; any other value shows the
                        // server's message instead of a list.
                        if (dataModel.getSuccess().equals("TRUE")) {
                            vendorCategoryAdapter = new VendorCategoryAdapter(getApplicationContext(),dataList);
                            vendorCategoryAdapter.setOnItemView(VendorCategoryActivity.this);
                            recyclerView.setAdapter(vendorCategoryAdapter);

                        } else {
                            Toast.makeText(VendorCategoryActivity.this, dataModel.getMsg(), Toast.LENGTH_SHORT).show();

                        }

                        progressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                        // Reached when the request cannot be sent or its reply cannot be read; the
                        // user sees a generic message.
                        Log.d("TYTYTY", "onFailure: "+t.getMessage());
                        Toast.makeText(VendorCategoryActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

}
