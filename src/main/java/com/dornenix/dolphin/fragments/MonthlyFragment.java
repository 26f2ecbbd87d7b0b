/*
 * Shows a stall's sales for one month, chosen with a month spinner and a two-entry year spinner,
 * and loads the current month as soon as the view is created. Both spinner listeners build a
 * "yyyy-MM" key from the selected year text and the shared field cur_month_num, then pass it to
 * getSales. getSales records the key in GlobalData.selectedmonth, sends the request asynchronously
 * and shows either a SalesStallMonthlyAdapter for that month or the no-records view with the
 * server's message.
 */
package com.dornenix.dolphin.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.SalesStallMonthlyAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonthlyFragment extends Fragment {

    private Spinner filter_month;
    private Spinner filter_year;
    private RecyclerView recyclerView;
    /**
     * Holds the first "yyyy-MM" key built in onCreateView; getSales takes its key as an argument
     * instead of reading this field.
     */
    private String month;
    private TextView filterDate;
    private LinearLayout progressLayout;
    private LinearLayout no_records;
    LinearLayout month_filter;
    final Calendar today = Calendar.getInstance();
    /**
     * Starts as the plain two-digit month from the "MM" format, such as "03"; the month listener
     * replaces it with a dash-prefixed form such as "-03" so it can be appended directly to the
     * year text.
     */
    private String cur_month_num;
    private String cur_year;
    private TextView currentDate;
    public MonthlyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_montly, container, false);
        filter_month=v.findViewById(R.id.filter_month);
        filter_year=v.findViewById(R.id.filter_year);
        progressLayout = v.findViewById(R.id.progressLayout);
        no_records = v.findViewById(R.id.no_records);
        recyclerView=v.findViewById(R.id.recyclerView);
        month_filter =v.findViewById(R.id.month_filter);


        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        // This local named month hides the field, which is why the field is assigned through
        // this.month below.
        SimpleDateFormat month = new SimpleDateFormat("MM");
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        Date date = new Date();
        String cur_month = month_date.format(date);
        cur_month_num=month.format(date);
        cur_year=year.format(date);
        Calendar cal = Calendar.getInstance();
        // One year is subtracted from a fresh calendar to get last year's text for the year
        // spinner.
        cal.add(Calendar.YEAR, -1);
        String last_year=year.format(cal.getTime());
        ArrayAdapter<String> dataAdapter_month = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_dropdown_item,getResources().getStringArray(R.array.select_month));
        filter_month.setAdapter(dataAdapter_month);
        // getPosition returns -1 when the formatted name is not found in the select_month array.
        int spinnerPosition_month = dataAdapter_month.getPosition(cur_month);
        filter_month.setSelection(spinnerPosition_month);
        this.month=cur_year+"-"+cur_month_num;
        // The first load runs directly here rather than through a listener, using the "yyyy-MM"
        // key built from the two formats.
        getSales(cur_year+"-"+cur_month_num);
        filter_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i becomes month i+1 with a leading dash, so position 2 gives "-03" and
                // position 11 gives "-12".
                switch (i){
                    case 0:
                        cur_month_num="-01";
                        break;
                    case 1:
                        cur_month_num="-02";
                        break;
                    case 2:
                        cur_month_num="-03";
                        break;
                    case 3:
                        cur_month_num="-04";
                        break;
                    case 4:
                        cur_month_num="-05";
                        break;
                    case 5:
                        cur_month_num="-06";
                        break;
                    case 6:
                        cur_month_num="-07";
                        break;
                    case 7:
                        cur_month_num="-08";
                        break;
                    case 8:
                        cur_month_num="-09";
                        break;
                    case 9:
                        cur_month_num="-10";
                        break;
                    case 10:
                        cur_month_num="-11";
                        break;
                    case 11:
                        cur_month_num="-12";
                        break;
                }
                // filter_year gets its adapter only further down, so getSelectedItem() can be null
                // here; the resulting exception is caught and printed, and no request is sent.
                try {
                    getSales(filter_year.getSelectedItem().toString() +cur_month_num);
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The year choices are last year and the current year, in that order, and the current year
        // is selected.
        List<String> categories = new ArrayList<String>();
        categories.add(last_year);
        categories.add(cur_year);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_dropdown_item,categories);
        filter_year.setAdapter(dataAdapter);
        int spinnerPosition_year = dataAdapter.getPosition(cur_year);
        filter_year.setSelection(spinnerPosition_year);

        filter_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Builds the key from the year text plus the stored cur_month_num, not from
                    // the position i.
                    getSales(filter_year.getSelectedItem().toString() +cur_month_num);
                }catch (Exception e){e.printStackTrace();}
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return v;
    }
    /**
     * Loads the sales of one stall for the given "yyyy-MM" key, showing progressLayout until the
     * reply arrives or the call fails.
     */
    public void getSales(final String month){
        progressLayout.setVisibility(View.VISIBLE);
        // The key is stored in the shared static GlobalData.selectedmonth before the reply, so it
        // changes even when the request fails.
        GlobalData.selectedmonth=month;
        // Sends the Base64-encoded API key, tag "monthly", Common.STALL_ID, the month key and
        // Common.SALES_FROM; the log line prints the same query with the key masked.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getMonthlySales(""+new Global_Methods().Base64Encode(Common.API_KEY),"monthly",""+Common.STALL_ID,""+month,""+Common.SALES_FROM);
        Log.d("SPPS",Common.BASE_URL + "mobile_app_api/sales_report_admin.php?api_key="+"***"+"&tag=monthly&stall_id="+Common.STALL_ID+"&month="+month+"&from="+Common.SALES_FROM);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, final Response<Data_Model_Array> response) {

               try {
                   Data_Model_Array data_model_array=response.body();
                   if (data_model_array.getSuccess().equals("TRUE"))
                   {
                       no_records.setVisibility(View.GONE);
                       // The month key is passed to the adapter along with the rows; the last
                       // argument is a fixed false.
                       SalesStallMonthlyAdapter adapter=new SalesStallMonthlyAdapter(getContext(),data_model_array.getData(),month,false);
                       recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                       recyclerView.setAdapter(adapter);
                   }
                   else
                   {
                       no_records.setVisibility(View.VISIBLE);
                       Toast.makeText(getContext(),data_model_array.getMsg(),Toast.LENGTH_SHORT).show();
                   }
               }catch (Exception e){e.printStackTrace();}
                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                progressLayout.setVisibility(View.GONE);
                // Transport and conversion failures show a fixed message instead of the server's
                // text.
                Toast.makeText(getContext(),"No Internet Connection.",Toast.LENGTH_SHORT).show();
            }
        });
    }

}
