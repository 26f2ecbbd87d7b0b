/*
 * Shows a sales summary for one stall, either for a single day or for a whole month, as a list of
 * rows plus a total quantity and a total amount. onCreate reads the mode from Common.TAG and the
 * chosen day or month from GlobalData. init has to run before getsummaryreport, because the
 * request's callback writes into the views that init looks up. The request runs asynchronously. On
 * success its callback fills the adapter and the totals; otherwise it hides the totals panel and
 * shows the server's message. start only wires the back button.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.SummaryReportAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SummaryReportActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ShareUtils shareUtils;
    private SummaryReportAdapter adapter;
    private ImageView backBtn;
    private LinearLayout progressLayout;
    private TextView total_quantitiy;
    private TextView total_amount;
    private LinearLayout dashboard;
    private String from_date="",to_date="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_report);
        init();
        // In "date" mode the same day is passed as both the start and the end, so the report
        // covers only that day, and the month is sent blank. Any other mode sends blank dates and
        // the selected month. For example, if selecteddate is D, the request carries from=D, to=D,
        // month="".
        if(Common.TAG.equals("date")){
            getsummaryreport(GlobalData.selecteddate,GlobalData.selecteddate,"",Common.TAG);
        }else{
            getsummaryreport("","",GlobalData.selectedmonth,Common.TAG);
        }
        start();
    }

    private void init() {
        backBtn = findViewById(R.id.backBtn);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // The vertical layout manager is set once here, so that the adapter assigned later in the
        // callback can lay out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareUtils = new ShareUtils(getApplicationContext());
        total_quantitiy = findViewById(R.id.total_quantitiy);
        total_amount = findViewById(R.id.total_amount);
        dashboard = findViewById(R.id.dashboard);
    }

    private void start() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    private void getsummaryreport(String fromdate, String todate, String month, String tag) {
        progressLayout.setVisibility(View.VISIBLE);
        // Joining each value with "" turns it into a String, so a null stored stall id becomes the
        // text "null" rather than a null argument. The API key is Base64-encoded before it is
        // sent. The tag is passed unchanged.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().menu_summary_report(""+new Global_Methods().Base64Encode(Common.API_KEY),
                ""+shareUtils.getStringData("MEMBER_STALL_ID"),
                ""+fromdate,
                ""+todate,
                ""+month,
                tag);
        // Logs a hand-built GET URL that mirrors the request's parameters; building it has no
        // effect on the call itself.
        Log.d("TAG", "getsummaryreport: "+Common.BASE_URL+"mobile_app_api/menu_wise_sales_report.php?stall_id="+shareUtils.getStringData("MEMBER_STALL_ID")+
                "&from_date="+fromdate+"&to_date="+todate+"&month="+month+"&tag="+tag);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model_array = response.body();
                // Success means the exact, case-sensitive string "TRUE"; any other value takes the
                // else branch and hides the totals.
                if(model_array.getSuccess().equals("TRUE"))
                {
                    // A new adapter is built from each successful response's rows and replaces
                    // whatever adapter was there before.
                    adapter = new SummaryReportAdapter(SummaryReportActivity.this,model_array.getData());
                    recyclerView.setAdapter(adapter);
                    dashboard.setVisibility(View.VISIBLE);
                    // The totals are shown exactly as the strings the server sent, with no
                    // formatting applied here.
                    total_quantitiy.setText(model_array.getTotal_qty());
                    total_amount.setText(model_array.getTotal_amt());
                }
                else
                {
                    dashboard.setVisibility(View.GONE);
                    Toast.makeText(SummaryReportActivity.this, ""+model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the progress overlay is cleared whatever the server
                // answered.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Log.d("TAG", "onFailure: "+t);
                // On failure the throwable's own text is what the user sees; the same text also
                // goes to the log.
                Toast.makeText(SummaryReportActivity.this, ""+t, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
