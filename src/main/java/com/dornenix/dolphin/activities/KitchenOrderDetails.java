/*
 * Shows the items of one kitchen order and lets staff move each item through its kitchen status.
 * The order's ids, number, time, item total and phone number arrive as intent extras.
 * getOrderDetails fetches the items with the "order_details" tag and binds them to a
 * FoodPrepareAdapter, which reports button taps back through setStatusOfOrder. That callback picks
 * the next status and calls updateOrder, which posts the "order_status" tag through the same
 * endpoint and, on success, updates the list entry and redraws that row. Pull-to-refresh fetches
 * the order again after a delay and builds a new adapter each time.
 */
package com.dornenix.dolphin.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.FoodPrepareAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.MenuItemRoomDatabase;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KitchenOrderDetails extends AppCompatActivity implements FoodPrepareAdapter.SetOnOrderStateListener{

    private ImageView back;
    private TextView order_id;
    private TextView time_n_item;
    private TextView btn_call;
    private LinearLayout progressLayoutDashboard,dataLayout;
    private TextView progressLayoutTxt;
    private TextView comments;
    private RecyclerView recyclerView;
    SwipeRefreshLayout swipeLayout;
    /**
     * Replaced on every successful fetch; updateOrder notifies whichever adapter is current at the
     * time its response arrives.
     */
    private FoodPrepareAdapter foodPrepareAdapter;
    private MenuItemRoomDatabase menuItemDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kitchen_order_details);
        Init();
        Start();
    }

    private void Init() {

        back = findViewById(R.id.back);
        order_id = findViewById(R.id.order_id);
        time_n_item = findViewById(R.id.time_n_item);
        btn_call = findViewById(R.id.btn_call);
        progressLayoutDashboard = findViewById(R.id.progressLayoutDashboard);
        progressLayoutTxt = findViewById(R.id.progressLayoutTxt);
        dataLayout = findViewById(R.id.dataLayout);
        recyclerView = findViewById(R.id.recyclerView);
        comments = findViewById(R.id.comments);
        swipeLayout = findViewById(R.id.swipe_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        menuItemDatabase = MenuItemRoomDatabase.getDatabase(getApplicationContext());

    }

    private void Start() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This text goes with the progress overlay that getOrderDetails shows while a request is
        // in flight.
        progressLayoutTxt.setText("Please Wait...");

        // A missing extra appears as the text "null", because string concatenation turns a null
        // reference into "null".
        order_id.setText("ORDER #" + getIntent().getStringExtra("order_no"));
        time_n_item.setText(getIntent().getStringExtra("time") + " | " + getIntent().getStringExtra("total") + " Items");

        try {
            getOrderDetails();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dial button does nothing when there is no "mobile" extra. ACTION_DIAL only
                // opens the dialer with the number filled in; the user still places the call.
                if (getIntent().getStringExtra("mobile") != null) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + getIntent().getStringExtra("mobile")));
                    startActivity(intent);
                }
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refetch starts 1500 ms after the pull, and the spinner stops as soon as the
                // request is sent, not when it returns; the overlay set in getOrderDetails covers
                // the wait for the answer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            getOrderDetails();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

    }

    private void getOrderDetails() {
        progressLayoutDashboard.setVisibility(View.VISIBLE);
        // The API key is Base64-encoded on every call. For this tag the three empty strings fill
        // the status, item id and SMS arguments that updateOrder supplies for "order_status".
        Call<Data_Model_Array> call = Retrofit_Call
                .getApi()
                .getOrderDetails(new Global_Methods().Base64Encode(
                        Common.API_KEY),"order_details", getIntent().getStringExtra("o_id"),"","","");
                        Log.d("RFERFE","?o_id="+getIntent().getStringExtra("o_id"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // Retrofit returns a null body for an error status. The dereference below then
                // throws inside the try, and the catch lets the overlay-hiding line still run.
                Data_Model_Array ret_model = response.body();
                try {

                    foodPrepareAdapter = new FoodPrepareAdapter(getApplicationContext(),ret_model.getData());
                    foodPrepareAdapter.setOnItemStatus(KitchenOrderDetails.this);
                    recyclerView.setAdapter(foodPrepareAdapter);
                    // The comment text is only overwritten when the message is non-empty, so a
                    // comment shown earlier stays on screen if a refresh returns an empty message.
                    if(!ret_model.getMsg().equals(""))
                    {
                        comments.setText(ret_model.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                progressLayoutDashboard.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RU1RU1", "onFailure: "+t.getMessage());
                progressLayoutDashboard.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void setStatusOfOrder(final int position, FrameLayout btnAction, final ArrayList<Datamodel> listData
            , final LinearLayout progressLayout, final TextView btnTxt) {
        // The spinner is shown and the button disabled until the update answers; every outcome in
        // updateOrder restores them, which stops a second tap from sending the same step twice.
        progressLayout.setVisibility(View.VISIBLE);
        btnTxt.setVisibility(View.GONE);
        btnAction.setEnabled(false);

        // Each tap advances the status by one step: "0" becomes "1" and "1" becomes "2". No other
        // value has a transition here.
        if (listData.get(position).getKitchen_status().equals("0")) {
            updateOrder(listData
            .get(position).
                    getMo_id(),"1"
                    ,listData,position,progressLayout,btnTxt,btnAction
            );
        }
        else if (listData.get(position).getKitchen_status().equals("1")) {
            updateOrder(listData
                    .get(position).
                            getMo_id(),"2"
                    ,listData,position,progressLayout,btnTxt,btnAction
            );
        }
    }

    private void updateOrder(String mo_id, final String status, final ArrayList<Datamodel> list_data,final int position,
                             final LinearLayout progressLayout,final TextView btnTxt,final FrameLayout btnAction) {
        // Status changes reuse the getOrderDetails endpoint with the "order_status" tag; the
        // send_sms value comes from the tapped row.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getOrderDetails(new Global_Methods().Base64Encode(
                Common.API_KEY),"order_status",getIntent().getStringExtra("o_id")+"",status+"",mo_id+"",list_data.get(position).getSend_sms()
        );
        Log.d("updateOrder","?tag=order_status&o_id="+getIntent().getStringExtra("o_id")+"&status="+status
        +"&mo_id="+mo_id+"&send_sms="+list_data.get(position).getSend_sms());
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array ret_model = response.body();

                // The local status changes only after the server reports "TRUE", so the list never
                // runs ahead of the server. notifyItemChanged rebinds only that row, and the
                // adapter redraws it from the new status.
                if (ret_model.getSuccess().equals("TRUE")) {
                    list_data.get(position).setKitchen_status(status);
                    progressLayout.setVisibility(View.GONE);
                    foodPrepareAdapter.notifyItemChanged(position);
                    btnTxt.setVisibility(View.VISIBLE);
                    btnAction.setEnabled(true);


                } else {
                    Toast.makeText(KitchenOrderDetails.this, ret_model.getMsg(), Toast.LENGTH_SHORT).show();
                    // A refusal restores the button too, so the step can be retried.
                    progressLayout.setVisibility(View.GONE);
                    btnTxt.setVisibility(View.VISIBLE);
                    btnAction.setEnabled(true);

                }

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                Log.d("RU1RU1", "onFailure: " + t.getMessage());
                // A network failure restores the button without changing the status, so the next
                // tap sends the same transition again.
                progressLayout.setVisibility(View.GONE);
                btnTxt.setVisibility(View.VISIBLE);
                btnAction.setEnabled(true);

            }
        });

    }

}
