/*
 * Shows sales for a chosen date range as a list. onCreateView binds the views, pickDate sets the
 * start date and then calls getSales, and getSales fetches the sales asynchronously and fills the
 * RecyclerView or shows the empty-records layout. The view fields are set only in onCreateView, so
 * pickDate and getSales must run after the view exists.
 */
package com.dornenix.dolphin.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeeklyFragment extends Fragment {

    private TextView fromDate, toDate;
    private LinearLayout progressLayout;
    private RecyclerView recyclerView;
    private LinearLayout no_records;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_weekly, container, false);
        fromDate = view.findViewById(R.id.fromDate);
        toDate = view.findViewById(R.id.toDate);
        progressLayout = view.findViewById(R.id.progressLayout);
        no_records = view.findViewById(R.id.no_records);
        recyclerView = view.findViewById(R.id.recyclerView);

        return view;
    }

    /**
     * Opens a date picker preset to today. The chosen date becomes the "from" text and at once
     * starts a new query using the current "to" text.
     */
    public void pickDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so one is added; day 5 of the third month
                // gives "5-3-" followed by the year.
                String pickedDate = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;

                // Zero-pad day and month to get dd-MM-yyyy
                if (pickedDate.charAt(1) == '-') {
                    // A dash at index 1 means a one-digit day, so "5-3-…" becomes "05-3-…".
                    pickedDate = "0" + pickedDate;
                }
                // This is correct only after the day padding. In "05-3-…" index 4 is a dash, so a
                // zero goes after "05-", giving "05-03-…"; a two-digit month such as "05-11-…" has
                // a digit there and is left alone.
                if (pickedDate.charAt(4) == '-') {
                    pickedDate = pickedDate.substring(0, 3) + "0" + pickedDate.substring(3);
                }

                fromDate.setText(pickedDate);

                getSales(fromDate.getText().toString(),toDate.getText().toString());
            }
        }, year, month, dayOfMonth);
        // Dates later than now cannot be selected.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Shows the progress layout, then enqueues the request with the Base64-encoded API key, the
     * literal "weekly", an empty third argument and the two date strings. Each callback hides the
     * progress layout again.
     */
    public void getSales(String fromDate,String toDate) {

        progressLayout.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi().getWeeklySales(new Global_Methods().Base64Encode(Common.API_KEY), "weekly","" ,""+fromDate,""+toDate);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array data = response.body();
                try {
                    // Only the exact string "TRUE" counts as success; any other value shows the
                    // empty layout and the server's message. A null body or success value throws
                    // into the catch, which skips both branches.
                    if (data.getSuccess().equals("TRUE")) {

                        no_records.setVisibility(View.GONE);
                        // Each successful response builds a new adapter and layout manager,
                        // replacing the previous ones.
                        SalesStallAdapter salesAdapter = new SalesStallAdapter(getContext(), data.getData(), "",false);
                        recyclerView.setLayoutManager(new LinearLayoutManager(
                                getContext()));
                        recyclerView.setAdapter(salesAdapter);

                    } else {
                        no_records.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                // Every transport failure is reported as a lost connection, whatever its cause.
                Toast.makeText(getContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
