/*
 * Shows the orders of one stall in a list that can be narrowed by typing. onCreate binds the views
 * in init, then start reads the stall id and the "form" extra from the launching Intent and calls
 * getOrders. getOrders asks the server through Retrofit, and when the reply's success value is
 * "TRUE" it builds an OrderListAdapter from the returned data. Only after that does it hook the
 * search box to the adapter's filter. The progress layout is shown before the request and hidden
 * when either callback runs.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.OrderListAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private OrderListAdapter orderListAdapter;
    private EditText searchOrderEdtTxt;
    private ImageView backBtn;
    private LinearLayout progressLayout;
    /**
     * Set from the "stall_id" Intent extra in start and read by getOrders when it builds the
     * request, so it must be assigned before getOrders runs.
     */
    private String STALL_ID;
    private String From_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // init must run first, because start attaches a listener to backBtn and getOrders uses
        // progressLayout and recyclerView, all of which init looks up.
        init();
        start();
    }

    public void init(){
        backBtn = findViewById(R.id.backBtn);
        searchOrderEdtTxt = findViewById(R.id.searchOrderEdtTxt);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void start(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        STALL_ID = getIntent().getStringExtra("stall_id");
        From_Id = getIntent().getStringExtra("form");
        // Exceptions thrown while building or enqueuing the request are printed and swallowed,
        // leaving the screen with an empty list.
        try {
            getOrders(From_Id);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void getOrders(String from_id){
        progressLayout.setVisibility(View.VISIBLE);
        // The key is Base64-encoded through Global_Methods before sending; tag and filter come
        // from Common, and from_id is the value of the "form" extra.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().orderDetails(new Global_Methods().Base64Encode(Common.API_KEY) ,STALL_ID ,Common.TAG ,Common.FILTER, from_id);
        Log.d("PWWP", "getOrders " + Common.BASE_URL + "mobile_app_api/order_details.php?api_key="+new Global_Methods().Base64Encode(Common.API_KEY)+"&stall_id="+STALL_ID+"&tag="+Common.TAG+"&filter="+Common.FILTER+"&from_id="+from_id);
        // enqueue runs the request off the main thread and delivers both callbacks on the main
        // thread, so they may change views directly.
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // Any success value other than "TRUE" leaves the list without an adapter and the
                // search box without a listener, and no message is shown.
                if(data_model_array.getSuccess().equals("TRUE")){
                    Log.d("PWWP", new Gson().toJson(data_model_array));
                    orderListAdapter = new OrderListAdapter(getApplicationContext(), data_model_array.getData());
                    recyclerView.setAdapter(orderListAdapter);

                    // The watcher is attached only after data has arrived, so text typed earlier
                    // filters nothing until the next change.
                    searchOrderEdtTxt.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            try {
                                // Each keystroke passes the whole current text to the adapter's
                                // filter; any error is printed and ignored.
                                orderListAdapter.getFilter().filter(charSequence);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: " + t.getMessage());
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

}
