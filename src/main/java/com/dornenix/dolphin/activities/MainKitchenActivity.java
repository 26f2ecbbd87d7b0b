/*
 * Shows a kitchen's incoming orders and keeps a local Room copy, reached through MenuItemDao, that
 * both the list and item clicks read from. The refresh paths (onResume, the refresh menu item and
 * pull-to-refresh) each clear kitchenOrderList, delete all stored orders and call
 * getKitchenOrders. getKitchenOrders fetches orders for the ids saved in ShareUtils, inserts them
 * into the DAO and reloads the adapter from it. Between refreshes, a local broadcast receiver
 * registered in onResume and removed in onPause turns "pushNotification" intents into newly stored
 * orders. A "FAILED" reply clears the saved session and returns to login.
 */
package com.dornenix.dolphin.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.KitchenOrderAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.KitchenOrder;
import com.dornenix.dolphin.db.MenuItemDao;
import com.dornenix.dolphin.db.MenuItemRoomDatabase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainKitchenActivity extends AppCompatActivity implements KitchenOrderAdapter.SetOnItemClickListener {
    private Toolbar toolbar;
    /**
     * user_type shows the saved MEMBER_USERNAME under the app name held in toolTitle.
     */
    TextView user_type, toolTitle;
    private ShareUtils shareUtils;
    private LinearLayout progressLayoutDashboard, placeholderLayout;
    /**
     * Raw server list from the latest response. It is only used to check emptiness and to copy
     * rows into the DAO.
     */
    private List<Datamodel> dataList;
    /**
     * Rows read back from the DAO. This is the list the adapter displays.
     */
    private List<KitchenOrder> kitchenOrderList;
    private RecyclerView kitchenRecyclerView;
    private KitchenOrderAdapter kitchenOrderAdapter;
    /**
     * Built in init but only registered between onResume and onPause, so pushes are handled only
     * while this screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    SwipeRefreshLayout swipeLayout;

    private MenuItemRoomDatabase menuItemDatabase;
    private MenuItemDao mMenuItemDao;
    /**
     * Set in init on every onCreate, so the static getter returns the most recently created
     * instance, or null before any has been created.
     */
    private static MainKitchenActivity mInstance;

    public static synchronized MainKitchenActivity getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_kitchen);

        // init must run first because start uses toolbar, shareUtils and swipeLayout, which init
        // assigns.
        init();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());

        mInstance = this;

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    handlePushNotification(intent);
                }
            }
        };

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolTitle = findViewById(R.id.toolTitle);
        user_type = findViewById(R.id.user_type);
        toolTitle.setText(R.string.app_name);
        user_type.setText(shareUtils.getStringData("MEMBER_USERNAME"));
        progressLayoutDashboard = findViewById(R.id.progressLayoutDashboard);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        kitchenRecyclerView = findViewById(R.id.kitchenRecyclerView);
        kitchenRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataList = new ArrayList<>();
        kitchenOrderList = new ArrayList<>();
        menuItemDatabase = MenuItemRoomDatabase.getDatabase(getApplicationContext());
        mMenuItemDao = menuItemDatabase.menuItemDao();
        // Created once and reused. Each successful load only swaps its data, sets the click
        // listener and attaches it again.
        kitchenOrderAdapter = new KitchenOrderAdapter(getApplicationContext());
        swipeLayout = findViewById(R.id.swipe_container);
    }

    private void start() {
        setSupportActionBar(toolbar);
        // Replaces the empty title set in init with the username. toolTitle still shows the app
        // name.
        getSupportActionBar().setTitle(shareUtils.getStringData("MEMBER_USERNAME"));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        //get firebase id
        String fb_id = FirebaseInstanceId.getInstance().getToken();
        // onCreate runs before onResume, so the token is saved here before the first
        // getKitchenOrders call sends it under FB_TOKEN.
        shareUtils.saveString("FB_TOKEN", fb_id);

        swipeLayout.setColorSchemeColors(
                getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload waits 1500 ms. Because getKitchenOrders only queues the request,
                // setRefreshing(false) runs right after queuing and does not wait for the server's
                // answer.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The list and the stored table are emptied first, so the table is
                            // rebuilt from the server's reply rather than added to.
                            kitchenOrderList.clear();
                            mMenuItemDao.deleteAllOrders();
                            getKitchenOrders();

                            // clear the notification area
                            Global_Methods.clearNotifications();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        swipeLayout.setRefreshing(false);

                    }
                }, 1500);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.kitchen_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.logout) {
            LogOut();
        } else if (id == R.id.history) {
            Intent i = new Intent(MainKitchenActivity.this, SearchOrdersActivity.class);
            // Passes the string "MainKitchenActivity" under the is_from key to the history screen.
            i.putExtra("is_from", "MainKitchenActivity");
            startActivity(i);
        } else if (id == R.id.refresh) {
            kitchenOrderList.clear();
            mMenuItemDao.deleteAllOrders();
            getKitchenOrders();
        } else if (id == R.id.changePass) {
            Intent i = new Intent(MainKitchenActivity.this, ChangePassActivity.class);
            startActivity(i);
        }

        // Every item, handled or not, also goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles new push notification
     */
    private void handlePushNotification(Intent intent) {
        // Extras are read by key. A missing key yields null, and that null is stored as it is in
        // the new KitchenOrder.
        String o_id = intent.getStringExtra("o_id");
        String order_no = intent.getStringExtra("order_no");
        String name = intent.getStringExtra("name");
        String total = intent.getStringExtra("total");
        String time = intent.getStringExtra("time");
        String mobile = intent.getStringExtra("mobile");

        Log.d("MNBBNM", "o_id: " + o_id +" name: "+ name + " total: "+total+" time: "+time);

       // The pushed order is written to the DAO whether or not the list is currently showing
       // anything.
       mMenuItemDao.insertOrders(new KitchenOrder(o_id,order_no, name,total, time,mobile));

      // The visible list is reloaded from the DAO only when it already has entries. On an empty
      // screen the pushed order is stored but appears only after the next refresh.
      if (!kitchenOrderList.isEmpty()) {
          kitchenOrderList.clear();
          kitchenOrderList = mMenuItemDao.getAllKitchenOrders();
          kitchenOrderAdapter.setDataList(kitchenOrderList);
       }


    }

    @Override
    protected void onResume() {
        super.onResume();
        kitchenOrderList.clear();
        // Every return to the foreground wipes the stored orders, so the table is rebuilt from the
        // server's answer before the receiver starts listening again.
        mMenuItemDao.deleteAllOrders();


        getKitchenOrders();

        // register push notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        Global_Methods.clearNotifications();
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so the receiver is
        // registered at most once per resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();

    }

    @Override
    public void onItemClick(int position, View view, List<KitchenOrder> dataList) {
        Intent intent = new Intent(MainKitchenActivity.this, KitchenOrderDetails.class);
        // Every field is read from a new DAO query by position instead of from the dataList
        // parameter. This works as long as the adapter's list has the same order as
        // getAllKitchenOrders, which holds because getKitchenOrders and handlePushNotification
        // both fill the adapter from that query.
        intent.putExtra("o_id", mMenuItemDao.getAllKitchenOrders().get(position).getO_id());
        intent.putExtra("order_no", mMenuItemDao.getAllKitchenOrders().get(position).getOrder_no());
        intent.putExtra("name", mMenuItemDao.getAllKitchenOrders().get(position).getName());
        intent.putExtra("total", mMenuItemDao.getAllKitchenOrders().get(position).getTotal());
        intent.putExtra("time", mMenuItemDao.getAllKitchenOrders().get(position).getTime());
        intent.putExtra("mobile", mMenuItemDao.getAllKitchenOrders().get(position).getMobile());

        Log.d("RRRRRR14", "o_id: " + mMenuItemDao.getAllKitchenOrders().get(position).getO_id() + "name: " + mMenuItemDao.getAllKitchenOrders().get(position).getName());
        startActivity(intent);
    }

    public void getKitchenOrders() {
        progressLayoutDashboard.setVisibility(View.VISIBLE);

        // The arguments are the encoded API key, the "get_orders" tag, and the member, kitchen,
        // vendor and stall ids plus the push token, all read from saved preferences.
        Call<Data_Model_Array> arrayCall = Retrofit_Call.getApi().getKitchenOrders(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_orders",
                shareUtils.getStringData("MEMBER_ID"),
                shareUtils.getStringData("KITCHEN_ID"),
                shareUtils.getStringData("MEMBER_VENDOR_ID"),
                shareUtils.getStringData("MEMBER_STALL_ID"),
                shareUtils.getStringData("FB_TOKEN")
        );
        Log.d("DVFDCF", "?tag=get_orders&vendor_id=" + shareUtils.getStringData("MEMBER_VENDOR_ID") + "&stall_id=" + shareUtils.getStringData("MEMBER_STALL_ID"));
        arrayCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                // "FAILED" is treated as an ended session. Preferences are cleared, and login
                // starts with NEW_TASK and CLEAR_TASK, which removes this activity from the task.
                if (model.getSuccess().equals("FAILED")) {
                    shareUtils.clear();
                    Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    Toast.makeText(MainKitchenActivity.this, "" + model.getMsg(), Toast.LENGTH_SHORT).show();
                } else {

                    dataList = model.getData();
                    // Visibility depends only on emptiness and is set before the "TRUE" check,
                    // just as in the lost-cards screen.
                    if (dataList.isEmpty()) {
                        placeholderLayout.setVisibility(View.VISIBLE);
                        kitchenRecyclerView.setVisibility(View.GONE);
                    } else {
                        placeholderLayout.setVisibility(View.GONE);
                        kitchenRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Only "TRUE" stores and shows the orders. Any other value except "FAILED"
                    // leaves the table empty and shows the server's msg.
                    if (model.getSuccess().equals("TRUE")) {

                        for (Datamodel datamodel : dataList) {
                            // Concatenating with "" turns each value into a String, so an id of 42
                            // becomes "42" and a null becomes "null".
                            mMenuItemDao.insertOrders(new KitchenOrder(datamodel.getO_id() + "", datamodel.getOrder_no(), datamodel.getCustomer_name() + "", datamodel.getTotal_item() + "", datamodel.getCreatedate() + "", datamodel.getCustomer_mob()));

                        }

                        // The list is read back from the DAO, so it includes both the server rows
                        // just inserted and any pushed orders stored since the table was cleared.
                        kitchenOrderList = mMenuItemDao.getAllKitchenOrders();

                        kitchenOrderAdapter.setDataList(kitchenOrderList);

                        Log.d("ERERER", "onResponse: " + new Gson().toJson(kitchenOrderList));

                        kitchenOrderAdapter.setOnItemClick(MainKitchenActivity.this);

                        kitchenRecyclerView.setAdapter(kitchenOrderAdapter);

                    } else {
                        Toast.makeText(MainKitchenActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                progressLayoutDashboard.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("EFVCDE", "onFailure: " + t.getMessage());
                // On failure only the progress layout is hidden. The table that the caller emptied
                // stays empty until the next successful load.
                progressLayoutDashboard.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Asks for confirmation first. YES clears the saved session and opens login in a fresh task,
     * while NO just closes the dialog.
     */
    private void LogOut() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage("Are you sure you want to log out ?");
        alertDialogBuilder.setIcon(R.drawable.logo);
        alertDialogBuilder.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        shareUtils.clear();
                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(in);
                    }
                });

        alertDialogBuilder.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so pressing back leaves the screen only if the dialog's
        // YES is chosen.
        BackButtonHandler();
    }

    private void BackButtonHandler() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage("Are you sure you want to leave the application?");
        alertDialogBuilder.setIcon(R.drawable.logo);
        alertDialogBuilder.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Finishes only this activity.
                        MainKitchenActivity.this.finish();
                    }
                });

        alertDialogBuilder.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
