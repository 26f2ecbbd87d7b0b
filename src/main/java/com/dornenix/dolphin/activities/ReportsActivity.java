/*
 * Shows a menu of report buttons, each opening its own report activity, and asks the server
 * whether the stored user may see them. onCreate runs Init, which looks up views and ShareUtils,
 * then Start, which wires the buttons, sets up the toolbar and calls checkUser, so Init must come
 * first. checkUser shows the progress layout, then reveals either dataLayout or access_denied
 * according to the reply's success flag. The sale report button also sets the static
 * Common.SALES_FROM before launching.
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

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity extends AppCompatActivity {

    /**
     * Source of the stored "USER_ID" sent with the access check.
     */
    private ShareUtils shareUtils;
    private LinearLayout progressLayout;
    private LinearLayout access_denied;
    private LinearLayout dataLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reports);
        Init();
        Start();
    }


    private void Init() {
        // Built on the application context so it does not hold a reference to this activity.
        shareUtils = new ShareUtils(getApplicationContext());
        progressLayout=findViewById(R.id.progressLayout);
        access_denied=findViewById(R.id.access_denied);
        dataLayout=findViewById(R.id.dataLayout);
        toolbar=findViewById(R.id.toolbar);
    }

    private void Start() {

        findViewById(R.id.btnSaleReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value "admin" travels two ways: through the static Common.SALES_FROM and
                // through the intent extra "from".
                Common.SALES_FROM = "admin";
                Intent intent = new Intent(ReportsActivity.this, SaleReportActivity.class);
                intent.putExtra("from", "admin");
                startActivity(intent);
            }
        });
        // The helper's return value replaces the toolbar field, with the title "Reports".
        toolbar=new Global_Methods().setupToolbar(ReportsActivity.this,"Reports",toolbar);
        findViewById(R.id.btnLostDamage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ReportsActivity.this, LostCardsActivity.class));
            }
        });
        findViewById(R.id.btnReplaced).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              startActivity(new Intent(ReportsActivity.this, ReplacedCardActivity.class));
            }
        });
        findViewById(R.id.btnTopTen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           startActivity(new Intent(ReportsActivity.this, TopTenActivity.class));
            }
        });
        findViewById(R.id.btnMeneWise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            startActivity(new Intent(ReportsActivity.this, MenuWiseActivity.class));
            }
        });
        findViewById(R.id.btnCollection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // This try only guards enqueuing the request; exceptions inside the callbacks happen later
        // and are handled there.
        try {
            checkUser();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void checkUser() {
        // Stays visible until either callback hides it.
        progressLayout.setVisibility(View.VISIBLE);
        // The API key goes through Global_Methods.Base64Encode; the user id is whatever ShareUtils
        // holds under "USER_ID".
        Retrofit_Call.getApi().check(new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID")).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                try {
                    // Only the exact string "TRUE" reveals the report buttons; any other value
                    // shows access_denied instead.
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
                // Runs after the try/catch, so the progress layout is hidden even when the reply
                // could not be read.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("FFFFFFF", "onFailure: " + t);
                // On failure both layouts keep whatever visibility the XML gave them; only the
                // progress layout is hidden.
                Toast.makeText(getApplicationContext(), "Please Connect Internet.", Toast.LENGTH_LONG).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

}
