/*
 * Shows one day's sales for the current stall, keeping the day in ShareUtils under "filter_day" so
 * it carries over to the next visit. onCreateView reads that saved day into the date label and
 * GlobalData.selecteddate, then loads it with getSales. Tapping filterDate opens pickDate, which
 * zero-pads the chosen day, saves it, copies it to the same places and loads it again. getSales
 * sends the day with Common.STALL_ID and Common.SALES_FROM, then shows either a SalesStallAdapter
 * list or the no-records view.
 */
package com.dornenix.dolphin.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.SalesStallAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyFragment extends Fragment {
    private TextView currentDate, filterDate;
    private LinearLayout progressLayout, no_records;
    private RecyclerView recyclerView;
    private ShareUtils shareUtils;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily, container, false);
        // ShareUtils must exist before the try block below reads the saved day from it.
        shareUtils=new ShareUtils(getContext());

        currentDate = view.findViewById(R.id.currentDate);
        filterDate = view.findViewById(R.id.filterDate);
        progressLayout = view.findViewById(R.id.progressLayout);
        no_records = view.findViewById(R.id.no_records);
        recyclerView = view.findViewById(R.id.recyclerView);
        filterDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    pickDate(getContext());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The label is set before GlobalData.selecteddate is read from it, so both hold the saved
        // filter_day string. If getSales throws, the global update is skipped.
        try {
            currentDate.setText(shareUtils.getStringData("filter_day"));
            getSales( shareUtils.getStringData("filter_day"));
            GlobalData.selecteddate=currentDate.getText().toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    public void pickDate(Context context){
        // A one-element array holding the current Calendar; its year, month and day open the
        // picker on today.
        final Calendar [] c = {Calendar.getInstance()};
        int year = c[0].get(Calendar.YEAR);
        int month = c[0].get(Calendar.MONTH);
        int day = c[0].get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // zero-pad day and month to dd-MM-yyyy
                        String finalDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        String tempmon="";
                        // monthOfYear counts from 0, hence the +1 above. Day 5 with monthOfYear 2
                        // gives 5-3-…. This check finds '-' at index 1 and adds a leading 0,
                        // giving 05-3-…. The next check relies on the day now having two digits:
                        // it finds '-' at index 4 and puts a 0 at index 3, giving 05-03-….
                        if(finalDate.charAt(1) == '-'){

                            tempmon="0";
                            tempmon+=finalDate;
                            finalDate=tempmon;
                        }
                        String finalDate1="";
                        String tempmon1="";
                        if(finalDate.charAt(4) == '-'){
                            finalDate1 = finalDate;
                            String one = finalDate1.substring(0, 3);
                            String two = finalDate1.substring(3, finalDate1.length());
                            tempmon1=one+"0"+two;
                            finalDate=tempmon1;
                        }
                        currentDate.setText(finalDate);
                        // Saving the day makes it the default the next time onCreateView runs.
                        shareUtils.saveString("filter_day",finalDate);
                        GlobalData.selecteddate=currentDate.getText().toString();

                        getSales(finalDate);
                    }
                }, year, month, day);
        // Days after the current moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
    /**
     * Shows the progress layout and queries the "daily" report for the given day. The layout is
     * hidden again on every outcome, failure included.
     */
    public void getSales(final String date){
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().
                getDailySales("" + new Global_Methods().Base64Encode(Common.API_KEY), "daily",
                        Common.STALL_ID + "", date + "", Common.SALES_FROM + "");
        Log.d("SPPS","MSG "+Common.BASE_URL +"mobile_app_api/sales_report_new.php?api_key=***"
                +"&tag=daily&stall_id="+Common.STALL_ID+"&date="+date+
                "&from="+Common.SALES_FROM);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                try {

                    // If the success flag is anything other than "TRUE", the no-records view and
                    // the server's msg are shown. Any exception here, such as from a missing body,
                    // is caught, so the progress layout is still hidden below.
                    if (array.getSuccess().equals("TRUE")) {

                        Log.d("SPPS","TRUE");
                        no_records.setVisibility(View.GONE);
                        // The adapter receives the day along with the rows.
                        SalesStallAdapter adapter = new SalesStallAdapter(getContext(), array.getData(),date, true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        Log.d("SPPS","FALSE");
                        no_records.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                // Every failure shows this message, whatever its cause, while the fragment is still
                // attached to its screen.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
