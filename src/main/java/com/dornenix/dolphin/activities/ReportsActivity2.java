/*
 * Presents a larger report menu of nine card buttons and, while the screen is being created,
 * starts three asynchronous server calls. checkUser toggles dataLayoutT against access_denied by
 * the reply's success flag. getWeeklyFSN and getMonthlyFSN fetch the same getWM_FSN report with
 * is_for "0" and "1" and store the lists in the static GlobalData.weekly_fsn_data and
 * GlobalData.monthly_fsn_data, where they outlive this activity. onCreate runs Init, which looks
 * up every view, sets the toolbar and starts the calls, and then Start, which attaches a launch
 * listener to each card.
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
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity2 extends AppCompatActivity {

    private ShareUtils shareUtils;
    private LinearLayout progressLayout;
    private LinearLayout access_denied;
    private LinearLayout dataLayout;
    private Toolbar toolbar;

    /**
     * Each of the nine cards is looked up in Init and given exactly one click listener in Start,
     * so Init must run before Start.
     */
    CardView btnSaleReport,btnConcessionReport,btnLostDamage,btnReplacedCards,btnTopTenMenu,btnItemsSalesReport,btnMenuWiseReport,btnFSN,btnAccount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reports2);
        Init();
        Start();
    }


    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        progressLayout=findViewById(R.id.progressLayout);
        access_denied=findViewById(R.id.access_denied);
        // This screen's content container uses the id dataLayoutT, not dataLayout.
        dataLayout=findViewById(R.id.dataLayoutT);
        toolbar=findViewById(R.id.toolbar);

        btnSaleReport=findViewById(R.id.btnSaleReport);
        btnConcessionReport=findViewById(R.id.btnConcessionReport);
        btnLostDamage=findViewById(R.id.btnLostDamage);
        btnReplacedCards=findViewById(R.id.btnReplacedCards);
        btnTopTenMenu=findViewById(R.id.btnTopTenMenu);
        btnItemsSalesReport=findViewById(R.id.btnItemsSalesReport);
        btnMenuWiseReport=findViewById(R.id.btnMenuWiseReport);
        btnFSN=findViewById(R.id.btnFSN);
        btnAccount=findViewById(R.id.btnAccount);

        // The helper's return value replaces the toolbar field; this must run after the lookup
        // above.
        toolbar=new Global_Methods().setupToolbar(ReportsActivity2.this,"Reports",toolbar);



        // The calls are only enqueued here, so their callbacks run after onCreate returns; the
        // catch covers only the enqueuing.
        try {
            checkUser();

            // The FSN requests are not gated on the access check and run whatever its result.
            getWeeklyFSN();
            getMonthlyFSN();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void Start() {

        btnSaleReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value "admin" is passed both through the static Common.SALES_FROM and
                // through the intent extra "from".
                Common.SALES_FROM = "admin";
                Intent intent = new Intent(ReportsActivity2.this, SaleReportActivity.class);
                intent.putExtra("from", "admin");
                startActivity(intent);
            }
        });
        // The concession card opens CollectionReportActivity.
        btnConcessionReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportsActivity2.this, CollectionReportActivity.class));
            }
        });

        btnLostDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportsActivity2.this, LostCardsActivity.class));
            }
        });
        btnReplacedCards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              startActivity(new Intent(ReportsActivity2.this, ReplacedCardActivity.class));
            }
        });
        btnTopTenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           startActivity(new Intent(ReportsActivity2.this, TopTenActivity.class));
            }
        });
        btnMenuWiseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(ReportsActivity2.this, MenuWiseActivity.class));
            }
        });
        btnItemsSalesReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(ReportsActivity2.this, ItemsSalesReportActivity.class));
            }
        });
        btnFSN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportsActivity2.this, FastShowNonMovingActivity.class));

            }
        });
        btnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportsActivity2.this, AccountActivity.class));

            }
        });


    }

    /**
     * Arguments: encoded key, user id, tag "detail", empty stall id, is_for "0" and empty
     * order_by. Prefixing "" makes both values Strings, so a missing user id is sent as the text
     * "null".
     */
    private void getWeeklyFSN() {
        Call<Data_Model_Array> wm_FSN = Retrofit_Call.getApi().getWM_FSN("" + new Global_Methods().Base64Encode(Common.API_KEY), "" + shareUtils.getStringData("USER_ID"), "detail", "", "0","");
        // Logs the equivalent request URL with the API key masked as "***".
        Log.d("WEBW","mobile_app_api/fsn_report.php?api_key=***&user_id="+shareUtils.getStringData("USER_ID")+"&tag=detail&stall_id=&is_for=0&order_by=");
        wm_FSN.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // Case-sensitive comparison with "True", while checkUser compares with "TRUE"; on
                // any other value the GlobalData field keeps its earlier content.
                if (array.getSuccess().equals("True")) {

                    // A static field, so each successful weekly load overwrites what any earlier
                    // load stored.
                    GlobalData.weekly_fsn_data = array.getData_list();

                    Log.d("WEBW", new Gson().toJson(array.getData_list()));
                    Log.d("WEBW",new Gson().toJson(GlobalData.weekly_fsn_data));

                    // get(0) throws on an empty or null list; the catch swallows it because this
                    // line only logs.
                    try {
                        Log.d("WEBW",GlobalData.weekly_fsn_data.get(0).getFast_sale_qty_per());
                    }catch (Exception e){

                    }

                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failure is only logged; GlobalData.weekly_fsn_data is left unchanged.
                Log.d("WEBW", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Same request as getWeeklyFSN except is_for "1", with the result stored in
     * GlobalData.monthly_fsn_data.
     */
    private void getMonthlyFSN() {
        Call<Data_Model_Array> wm_FSN = Retrofit_Call.getApi().getWM_FSN("" + new Global_Methods().Base64Encode(Common.API_KEY), "" + shareUtils.getStringData("USER_ID"), "detail", "", "1","");
        Log.d("WEAW","mobile_app_api/fsn_report.php?api_key=***&user_id="+shareUtils.getStringData("USER_ID")+"&tag=detail&stall_id=&is_for=1&order_by=");
        wm_FSN.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // Like the weekly call, this matches "True" exactly, and any other value leaves
                // the monthly field as it was.
                if (array.getSuccess().equals("True")) {

                    GlobalData.monthly_fsn_data = array.getData_list();

                    Log.d("WEAW", new Gson().toJson(array.getData_list()));
                    Log.d("WEAW",new Gson().toJson(GlobalData.monthly_fsn_data));
                        // Only logs the first row; an empty list throws here and is ignored.
                        try {
                            Log.d("WEAW",GlobalData.monthly_fsn_data.get(0).getFast_sale_qty_per());
                        }catch (Exception e){

                        }

                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A failure is only logged; GlobalData.monthly_fsn_data is left unchanged.
                Log.d("WEAW", "onFailure: " + t.getMessage());
            }
        });
    }

    public void checkUser() {
        progressLayout.setVisibility(View.VISIBLE);
        // Sends the Base64Encode'd key and the stored "USER_ID"; the reply decides which layout is
        // shown.
        Retrofit_Call.getApi().check(new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID")).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                try {
                    // Only the exact string "TRUE" shows dataLayoutT; any other value shows
                    // access_denied.
                    if (array.getSuccess().equals("TRUE")) {
                        access_denied.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                    } else {
                        dataLayout.setVisibility(View.GONE);
                        access_denied.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("FFFFFFF", "onFailure: " + t);
                // On failure only the progress layout is hidden, so both layouts keep their XML
                // visibility.
                Toast.makeText(getApplicationContext(), "Please Connect Internet.", Toast.LENGTH_LONG).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

}
