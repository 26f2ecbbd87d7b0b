/*
 * Shows a monthly collection report for a month and year picked from two spinners. findId binds
 * the views and builds the progress dialog and the toolbar. Start then fills the spinners, keeps
 * the picked values in se_month and se_year, and wires the show button. The button calls getData
 * only when both picks are real. getData asks the server for the "monthlycollection" report and
 * lists the returned collection dates in a one-column grid. When the success flag is not "TRUE",
 * it hides the list and shows a toast instead.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.Collection_Report_Adapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionReportActivity extends AppCompatActivity {
    private Spinner filter_month, filter_year;
    private LinearLayout progressLayout, dataLayout, access_denied;
    private Toolbar toolbar;
    private ShareUtils shareUtils;
    /**
     * Holds the year text exactly as shown in the spinner, including the "Year" prompt; it starts
     * as "", which the click check also rejects.
     */
    private String se_year = "";
    /**
     * Holds a two-digit month code taken from month_no, or "" for the prompt row and before any
     * choice.
     */
    private String se_month = "";

    RecyclerView recyclerView;
    CardView showCardBtn;
    ProgressDialog progressDialog;
    /**
     * The response toggles this view; dataLayout, progressLayout and access_denied are only looked
     * up in this class.
     */
    LinearLayout data_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the activity_concession_report layout, so every view id looked up in findId must
        // exist there.
        setContentView(R.layout.activity_concession_report);

        findId();
        // Start needs the spinners and the button that findId finds, so findId must run first.
        Start();
    }

    private void findId() {
        progressDialog = new Global_Methods().ProgressDialog(this);
        shareUtils = new ShareUtils(getApplicationContext());

        progressLayout = findViewById(R.id.progressLayout);
        access_denied = findViewById(R.id.access_denied);
        dataLayout = findViewById(R.id.dataLayout);
        data_layout = findViewById(R.id.data_layout);

        toolbar = findViewById(R.id.toolbar);
        showCardBtn = findViewById(R.id.showCardBtn);

        filter_month = findViewById(R.id.filter_month);
        filter_year = findViewById(R.id.filter_year);

        recyclerView = findViewById(R.id.recyclerView);


        toolbar = new Global_Methods().setupToolbar(this, "Collection Report", toolbar);
    }

    private void Start() {
        // month and month_no are parallel lists indexed by the same spinner position: position 3
        // shows "March" and sets se_month to "03". Both lists must keep the same length and order.
        ArrayList month = new ArrayList<String>();
        final ArrayList<String> month_no = new ArrayList<String>();
        month.add("Month");
        month.add("January");
        month.add("February");
        month.add("March");
        month.add("April");
        month.add("May");
        month.add("June");
        month.add("July");
        month.add("August");
        month.add("September");
        month.add("October");
        month.add("November");
        month.add("December");

        // The prompt row maps to "", which the click check treats as no month chosen.
        month_no.add("");
        month_no.add("01");
        month_no.add("02");
        month_no.add("03");
        month_no.add("04");
        month_no.add("05");
        month_no.add("06");
        month_no.add("07");
        month_no.add("08");
        month_no.add("09");
        month_no.add("10");
        month_no.add("11");
        month_no.add("12");

        ArrayAdapter<String> month_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, month);
        month_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_month.setAdapter(month_adapter);
        filter_month.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        se_month = month_no.get(position);
                        Log.d("TPPT", se_month);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );


        final ArrayList<String> year_ = new ArrayList<String>();

        year_.add("Year");
        // 2019 is always offered; the loop below adds the later years.
        year_.add("2019");
        // Both formatters use the device's default time zone, so the current year and month follow
        // the phone's clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM");

        int year = Integer.parseInt(sdf.format(new Date()));
        int month_ = Integer.parseInt(sdf1.format(new Date()));

        // From April on, the next year is offered as well
        if (month_ > 3) {
            year += 1;
        }
        // Adds i + 1 for each i from 2019 up to year - 1. In month 5 of 2024, year becomes 2025
        // and the loop adds 2020 to 2025. In month 2 of 2024 it stops at 2024.
        for (int i = 2019; i < year; i++) {
            String year_1 = String.valueOf(i + 1);
            Log.d("WPPW", year_1);
            year_.add(year_1);
        }


        ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, year_);
        year_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        filter_year.setAdapter(year_adapter);
        filter_year.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        se_year = year_.get(position);
                        Log.d("TPPT", se_year);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                }
        );

        // Month is checked before year, so with neither chosen only the month toast appears.
        showCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!se_month.equals("") && !se_month.equals("Month")) {
                    if (!se_year.equals("") && !se_year.equals("Year")) {

                        getData(se_month, se_year);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Year!", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Month!", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

    private void getData(String se_month, String se_year) {
        progressDialog.show();

        // The month and year go as strings such as "05" and "2024", with the report tag fixed.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getCollectionList(
                "" + new Global_Methods().Base64Encode(Common.API_KEY), "monthlycollection",
                String.valueOf(se_month),
                String.valueOf(se_year)
        );

        Log.d("QWQQ", "mobile_app_api/fsn_report.php?api_key=***"
                + "&tag=monthlycollection&tag=detail&month=" + se_month + "&year=" + se_year);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();

                if (data_model_array.getSuccess().equals("TRUE")) {
                    data_layout.setVisibility(View.VISIBLE);

                    Log.d("QWQQ", new Gson().toJson(data_model_array.getCollection_date()));
                    Collection_Report_Adapter collection_report_adapter = new Collection_Report_Adapter(CollectionReportActivity.this,data_model_array.getCollection_date());
                    recyclerView.setAdapter(collection_report_adapter);
                    recyclerView.setHasFixedSize(true);
                    // A span count of 1 gives a single-column list.
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
                    recyclerView.setLayoutManager(layoutManager);


                } else {
                    // Any flag other than "TRUE" is shown as no data, whatever message the server
                    // sent.
                    Toast.makeText(CollectionReportActivity.this, "No Data Found For Selected Entry!", Toast.LENGTH_LONG).show();
                    data_layout.setVisibility(View.GONE);
                }
                // Dismissed on both branches, so the dialog does not stay up after a reply.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                Log.d("QWQQ", "onFailure: " + t.getMessage());
                Toast.makeText(CollectionReportActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                // The previous report stays visible after a failure, since data_layout is not
                // touched here.
                progressDialog.dismiss();
            }
        });
    }
}
