/*
 * Runs a report screen with two tabs, Weekly and Monthly, and keeps the data for both in shared
 * static fields. On creation it sends two asynchronous requests to the same report endpoint that
 * differ only in is_for ("0" or "1"). Each successful list goes into GlobalData.weekly_fsn_data or
 * GlobalData.monthly_fsn_data. Tapping a card recolours both cards, puts a new fragment in the
 * frame and records the chosen period in GlobalData.FSN_TYPE. Swipe-to-refresh waits 1.5 seconds,
 * sends both requests again and then hides the spinner.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.fragments.FSNMonthlyFragment;
import com.dornenix.dolphin.fragments.FSNWeeklyFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastShowNonMovingActivity extends AppCompatActivity {

    private Toolbar toolbar;
    SwipeRefreshLayout swipeLayout;
    private LinearLayout progressLayout, access_denied, dataLayout;
    private ShareUtils shareUtils;
    CardView fastCard, slowCard, nonMovingCard;
    TextView fastText, slowText, nonMovingText;

    CardView weeklyCard, monthlyCard;
    TextView weeklyText, monthlyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_show_non_moving);
        // All view lookup, listener wiring and the first data requests happen in this one call, so
        // the layout must be set before it.
        findId();
    }

    private void findId() {
        // ShareUtils must exist before the two fetches below, because both read USER_ID from it
        // when they build their requests.
        shareUtils = new ShareUtils(getApplicationContext());
        swipeLayout = findViewById(R.id.swipe_container);
        progressLayout = findViewById(R.id.progressLayout);
        access_denied = findViewById(R.id.access_denied);
        dataLayout = findViewById(R.id.dataLayout);
        toolbar = findViewById(R.id.toolbar);

        weeklyCard = findViewById(R.id.weeklyCard);
        weeklyText = findViewById(R.id.weeklyText);

        monthlyCard = findViewById(R.id.monthlyCard);
        monthlyText = findViewById(R.id.monthlyText);


        // The field is overwritten with whatever setupToolbar returns, so later uses of toolbar
        // see that object.
        toolbar = new Global_Methods().setupToolbar(this, "Fast Slow Non-Moving", toolbar);
        getWeeklyFSN();
        getMonthlyFSN();

        // These colours set up the selected-Weekly look: the active card gets white text on
        // view_blue and the other gets black text on white. The click listeners below repeat the
        // same scheme with the roles swapped.
        monthlyText.setTextColor(getResources().getColor(R.color.black));
        monthlyCard.setCardBackgroundColor(getResources().getColor(R.color.white));

        weeklyText.setTextColor(getResources().getColor(R.color.white));
        weeklyCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));

        // The requests above are only enqueued, so the weekly fragment is loaded without waiting
        // for either response to fill GlobalData.
        GlobalData.FSN_TYPE="Weekly";
        loadFragment(new FSNWeeklyFragment());

        weeklyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthlyText.setTextColor(getResources().getColor(R.color.black));
                monthlyCard.setCardBackgroundColor(getResources().getColor(R.color.white));

                weeklyText.setTextColor(getResources().getColor(R.color.white));
                weeklyCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                // Each tap builds a new fragment instance and replaces whatever the frame holds,
                // even when Weekly is already showing.
                loadFragment(new FSNWeeklyFragment());
                GlobalData.FSN_TYPE="Weekly";
            }
        });
        monthlyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weeklyText.setTextColor(getResources().getColor(R.color.black));
                weeklyCard.setCardBackgroundColor(getResources().getColor(R.color.white));

                monthlyText.setTextColor(getResources().getColor(R.color.white));
                monthlyCard.setCardBackgroundColor(getResources().getColor(R.color.view_blue));
                loadFragment(new FSNMonthlyFragment());
                GlobalData.FSN_TYPE="Monthly";
            }
        });





        // The refresh spinner cycles through these four colours while it is visible.
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument Handler posts to the looper of the calling thread, here the main
                // thread. The spinner therefore stays on for 1500 ms and is cleared right after
                // the requests are enqueued, not when they complete.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown while the calls are built are caught here, so
                        // setRefreshing(false) still runs and the spinner cannot stick.
                        try {
                            getWeeklyFSN();
                            getMonthlyFSN();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    private void getWeeklyFSN() {
        // The arguments are the Base64-encoded key, the stored user id, tag "detail", empty stall
        // and order fields, and is_for "0". Prefixing with "" turns a null user id into the text
        // "null".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSN(""+new Global_Methods().Base64Encode(Common.API_KEY),
                ""+shareUtils.getStringData("USER_ID"),
                "detail",
                "",
                "0",
                "");

        // The API key is masked so it does not end up in the log
        Log.d("WEBW", "mobile_app_api/fsn_report.php?api_key="+"***"
                +"&user_id="+shareUtils.getStringData("USER_ID")
                +"&tag=detail"
                +"&stall_id="
                +"&is_for=0"
                +"&order_by=");

        // Retrofit runs the request off the main thread and delivers both callbacks on the Android
        // main thread.
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array resObj = response.body();
                // The comparison is case-sensitive and needs exactly "True". Any other value
                // leaves weekly_fsn_data holding whatever it held before.
                if (resObj.getSuccess().equals("True")) {
                    GlobalData.weekly_fsn_data = resObj.getData_list();
                    Log.d("WEBW",new Gson().toJson(resObj.getData_list()));
                    Log.d("WEBW",new Gson().toJson(GlobalData.weekly_fsn_data));
                    // This only logs the first item's fast-sale percentage. An empty or null list
                    // throws here, and the empty catch swallows it so the stored data is
                    // unaffected.
                    try {
                        Log.d("WEBW", GlobalData.weekly_fsn_data.get(0).getFast_sale_qty_per());
                    }catch (Exception ex)
                    {

                    }
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failed request is only logged, and the previously stored weekly list stays in
                // place.
                Log.d("WEBW", "onFailure: " + t.getMessage());
            }
        });
    }
    /**
     * Mirrors getWeeklyFSN with is_for "1" and stores into monthly_fsn_data. It logs under its own
     * tag and does not log the first item.
     */
    private void getMonthlyFSN() {
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWM_FSN(""+new Global_Methods().Base64Encode(Common.API_KEY),
                ""+shareUtils.getStringData("USER_ID"),
                "detail",
                "",
                "1",
                "");

        // The API key is masked so it does not end up in the log
        Log.d("WEAW", "mobile_app_api/fsn_report.php?api_key="+"***"
                +"&user_id="+shareUtils.getStringData("USER_ID")
                +"&tag=detail"
                +"&stall_id="
                +"&is_for=1"
                +"&order_by=");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array resObj = response.body();
                if (resObj.getSuccess().equals("True")) {
                    GlobalData.monthly_fsn_data = resObj.getData_list();
                    Log.d("WEAW",new Gson().toJson(resObj.getData_list()));
                    Log.d("WEAW",new Gson().toJson(GlobalData.monthly_fsn_data));
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("WEAW", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * The replace removes any fragment in framelayout before adding the new one, and commit
     * schedules the change to run later rather than immediately.
     */
    private void loadFragment(final Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framelayout, fragment);
        transaction.commit();
    }

}
