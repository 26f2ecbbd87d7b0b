/*
 * Lets a vendor pick a month from a spinner and lists that stall's sales details for the month.
 * onCreate calls init to bind views and then start, which sets up the toolbar and the spinner
 * listener. Choosing any position above 0 turns it into a first-to-last-day range. It wraps vendor
 * id, stall id and both dates in a one-element list and passes it to vendor_get_sales_details.
 * That method sends the list as JSON through Retrofit and shows the rows with a
 * VendorSalesDetailsAdapter. Nothing is requested until a month is chosen.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.VendorSalesDetailsAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorSalesDetailsActivity extends AppCompatActivity {
    private Spinner spinner_month;
    private SearchView searchView;
    private Toolbar toolbar;
    private RecyclerView salesDetailRecyclerView;
    private LinearLayout layoutSalesDetailsPlaceholder;
    private ShareUtils shareUtils;
    private LinearLayout progressLayoutDashboard;
    private TextView progressLayoutTxt;
    private VendorSalesDetailsAdapter vendorSalesDetailsAdapter;
    private ArrayList<Datamodel> dataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_sales_details);
        init();
        start();
    }

    public void init(){
        toolbar=findViewById(R.id.toolbar);
        spinner_month=findViewById(R.id.spinner_month);
        salesDetailRecyclerView=findViewById(R.id.salesDetailRecyclerView);
        salesDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        layoutSalesDetailsPlaceholder=findViewById(R.id.layoutSalesDetailsPlaceholder);
        progressLayoutDashboard=findViewById(R.id.progressLayoutDashboard);
        progressLayoutTxt=findViewById(R.id.progressLayoutTxt);
        // This text replaces the default label of the shared progress panel while sales details
        // load.
        progressLayoutTxt.setText("Please Wait \n Analyzing Sales Details.");
        shareUtils=new ShareUtils(getApplicationContext());
    }

    public void start(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sales Details");
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This starts as an empty list and is replaced by the list from each reply.
        dataList=new ArrayList<>();
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 starts no request. Spinner also reports its initial selection through
                // this listener, so opening the screen loads nothing by itself.
                if (position > 0) {
                    // The selected position picks a month relative to the current one; query its first to last day
                    Calendar calendar = Calendar.getInstance();
                    // The offset is position minus 2: position 1 moves back one month, 2 keeps the
                    // current month, 3 moves one ahead. Adding months first is safe on the 31st,
                    // because Calendar clamps the day into the target month, so the month stays
                    // right before the day is reset.
                    calendar.add(Calendar.MONTH, position - 2);
                    // Only the day changes; the current time of day stays in the Date but is
                    // dropped by the yyyy-MM-dd format. For a 30-day month this gives day 01 here
                    // and day 30 just below.
                    calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
                    Date startDate = calendar.getTime();
                    calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
                    Date endDate = calendar.getTime();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String startDates = dateFormat.format(startDate);
                    String endDates = dateFormat.format(endDate);
                    Log.d("THYTUJ", "start month: " + startDates + " end month : " + endDates);

                    // The server receives a JSON array holding this single object, with only
                    // vendor id, stall id and the two dates set.
                    Datamodel datamodel = new Datamodel();
                    datamodel.setVendor_id(shareUtils.getStringData("MEMBER_VENDOR_ID"));
                    datamodel.setStall_id(shareUtils.getStringData("MEMBER_STALL_ID"));
                    datamodel.setDate_start(startDates);
                    datamodel.setDate_end(endDates);

                    ArrayList<Datamodel> listData = new ArrayList<>();
                    listData.add(datamodel);

                    vendor_get_sales_details(listData);
                }
            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sends the given list, Gson-encoded, with the encoded API key. The reply replaces dataList
     * and, on "TRUE", a new adapter.
     */
    public void vendor_get_sales_details(ArrayList<Datamodel> listData) {
        progressLayoutDashboard.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().vendor_get_sales_details(new Global_Methods().Base64Encode(Common.API_KEY),
                 "" + new Gson().toJson(listData));
        Log.d("WDCWDC","?data="+new Gson().toJson(listData));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // body() is null when the HTTP reply is not a success; this code has no null check
                // before using it.
                Data_Model_Array dataArray = response.body();
                dataList = dataArray.getData();
                // The placeholder follows the size of the returned data before success is checked.
                // On a reply that is not "TRUE" it can show while the earlier adapter stays
                // attached, with the toast added.
                if(dataList.isEmpty()){
                    layoutSalesDetailsPlaceholder.setVisibility(View.VISIBLE);
                }
                else{
                    layoutSalesDetailsPlaceholder.setVisibility(View.GONE);
                }
                if (dataArray.getSuccess().equals("TRUE")){
                    // Each successful reply builds a new adapter over the returned list instead of
                    // updating the old one.
                    vendorSalesDetailsAdapter=new VendorSalesDetailsAdapter(getApplicationContext(),dataList);
                    salesDetailRecyclerView.setAdapter(vendorSalesDetailsAdapter);
                }
                else{
                    Toast.makeText(VendorSalesDetailsActivity.this,dataArray.getMsg(),Toast.LENGTH_SHORT).show();
                }

                progressLayoutDashboard.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A network failure only hides the panel; the placeholder and any earlier rows
                // stay unchanged.
                Log.d("EWDEWD","onFailure: "+t.getMessage());
                progressLayoutDashboard.setVisibility(View.GONE);
            }
        });

    }

}
