/*
 * Lists the menu groups for a vendor and stall passed in by intent, and opens
 * VendorMenuItemActivity for the group tapped. onCreate runs init, which reads the extras, and
 * then start, which sets up the toolbar and calls getSubMenu. getSubMenu requests "get_menu_group"
 * and binds a VendorSubCategoryAdapter with this activity registered as its click listener. The
 * click handler forwards the tapped row's ids together with customer and card values kept in
 * static Common fields.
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
import com.dornenix.dolphin.adapters.VendorSubCategoryAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorSubCategoryActivity extends AppCompatActivity implements VendorSubCategoryAdapter.SetOnVendorSubCategoryClickListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private VendorSubCategoryAdapter vendorSubCategoryAdapter;
    private ArrayList<Datamodel> dataList;
    private LinearLayout progressLayout;
    /**
     * The "" defaults do not survive init: getStringExtra returns null for a missing extra and
     * overwrites them.
     */
    private String v_id="",s_id="",c_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_sub_category);
        init();
        start();
    }
    public void init(){

        toolbar=findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recyclerView);
        progressLayout=findViewById(R.id.progressLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList=new ArrayList<>();

        v_id=getIntent().getStringExtra("vendor_id");
        s_id=getIntent().getStringExtra("stall_id");
        c_id=getIntent().getStringExtra("cat_id");



    }
    public void start(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sub Category");
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSubMenu();
    }
    public void getSubMenu(){
        progressLayout.setVisibility(View.VISIBLE);
        // The request sends the action string "get_menu_group" with the vendor and stall ids from
        // the intent.
        Retrofit_Call.getApi().getMenuGroup(new Global_Methods().Base64Encode(Common.API_KEY),"get_menu_group", v_id, s_id).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModel=response.body();
                // dataList is replaced before success is checked. The same list instance goes to
                // the adapter, so a row position from the adapter indexes this list directly.
                dataList=dataModel.getData();
                if (dataModel.getSuccess().equals("TRUE")){
                    vendorSubCategoryAdapter=new VendorSubCategoryAdapter(getApplicationContext(),dataList);
                    // Registering the activity is what routes row taps to
                    // setOnVendorSubCategoryClickListener below.
                    vendorSubCategoryAdapter.setOnItem(VendorSubCategoryActivity.this);
                    recyclerView.setAdapter(vendorSubCategoryAdapter);
                }
                else{
                    // On a reply that is not "TRUE" no adapter is set, so on this first load the
                    // list stays empty and only the server message appears.
                    Toast.makeText(VendorSubCategoryActivity.this,dataModel.getMsg(),Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A network failure only hides the progress panel; no message is shown to the
                // user.
                Log.d("TRTRTR","onFailure: "+t.getMessage());
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void setOnVendorSubCategoryClickListener(int position, View view) {
        Intent intent=new Intent(this, VendorMenuItemActivity.class);
        intent.putExtra("title",dataList.get(position).getMg_name());
        intent.putExtra("mg_id",dataList.get(position).getMg_id());
        intent.putExtra("cat_id",dataList.get(position).getCat_id());
        // Vendor and stall ids come from the tapped row, not from the extras this activity
        // received.
        intent.putExtra("v_id",dataList.get(position).getVendor_id());
        intent.putExtra("s_id",dataList.get(position).getStall_id());
        // The card SalesEntryActivity picked, under the names VendorMenuItemActivity reads.
        intent.putExtra("card_no",Common.card_no);
        intent.putExtra("ic_id",Common.ic_id);
        intent.putExtra("customer_name",Common.customer_name);
        intent.putExtra("customer_mob",Common.customer_mobile);
        intent.putExtra("security_deposit",Common.CUSTOMER_BALANCE);
        // security_amt is always sent as an empty string.
        intent.putExtra("security_amt","");
        intent.putExtra("card_type_name",Common.card_type_name);
        startActivity(intent);
    }
}
