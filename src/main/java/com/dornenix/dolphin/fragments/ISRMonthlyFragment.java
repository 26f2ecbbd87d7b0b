/*
 * Shows a monthly top-ten sales report chosen by month, year and a quantity-or-amount radio
 * choice, and fills a RecyclerView from the server's reply. Three listeners write the shared
 * fields se_month, se_year and wise_type, and each calls getData with the current values, so those
 * fields are the only link between the controls and the request. findId makes no direct request,
 * so loading starts only when one of these listeners runs. getData shows a progress dialog, sends
 * the call asynchronously through Retrofit, and then either puts a new adapter on the list or
 * hides the list and shows the server's message.
 */
package com.dornenix.dolphin.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.ISRMonthlyAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ISRMonthlyFragment extends Fragment {

    RadioGroup radioGroup;
    ISRMonthlyAdapter adapter;
    /**
     * Both stay empty until the matching spinner reports a selection; the spinner listeners test
     * for the empty string to tell whether a value has been picked yet.
     */
    private String se_month="",se_year="";
    /**
     * Report type sent as typewise: "1" (the default) while radioQtyWise is checked and "2" for
     * radioAmountWise.
     */
    String wise_type="1";
    /**
     * After a successful load this refers to the list handed to the newest adapter, because
     * getData replaces the reference rather than filling the list.
     */
    private ArrayList<Datamodel> datalist = new ArrayList<>();
    RecyclerView recyclerView;
    Spinner spinner_month,spinner_year;
    private LinearLayout progressLayout;
    ProgressDialog progressDialog;
    private LinearLayout no_records;
    private ShareUtils shareUtils;

    public ISRMonthlyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_i_s_r_monthly, container, false);
        findId(view);

        return view;
    }

    private void findId(View view) {
        progressDialog= new Global_Methods().ProgressDialog(getContext());
        shareUtils=new ShareUtils(getContext());

        progressLayout = view.findViewById(R.id.progressLayout);
        no_records = view.findViewById(R.id.no_records);
        radioGroup=view.findViewById(R.id.radioGroup);
        spinner_month=view.findViewById(R.id.spinner_month);
        spinner_year=view.findViewById(R.id.spinner_year);
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Formatted with the default locale, so it matches an entry of categories only when the
        // name is spelled exactly as in the English list below; otherwise getPosition returns -1.
        String cur_month =new SimpleDateFormat("MMMM").format(new Date());

        // month_no holds the two-digit codes in the same order as categories, so spinner position
        // i maps to a code: position 0 ("January") gives "01" and position 11 gives "12".
        List<String> month_no=new ArrayList<>();
        final List<String> categories=new ArrayList<>();
        categories.add("January");
        categories.add("February");
        categories.add("March");
        categories.add("April");
        categories.add("May");
        categories.add("June");
        categories.add("July");
        categories.add("August");
        categories.add("September");
        categories.add("October");
        categories.add("November");
        categories.add("December");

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

        ArrayAdapter<String> dataAdapter =new ArrayAdapter<String>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item,categories);

        spinner_month.setAdapter(dataAdapter);
        int spinnerPosition = dataAdapter.getPosition(cur_month);
        spinner_month.setSelection(spinnerPosition);
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                se_month=month_no.get(i);
                Log.d("TPPT",se_month);
                // se_month was just set from month_no, so the outer test always passes here; the
                // inner test makes the month listener wait until the year spinner has stored a
                // year.
                if(!se_month.equals("") || !se_year.equals("")) {
                    if(!se_year.equals("")) {
                        getData(wise_type,se_month,se_year);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String cur_year =new SimpleDateFormat("yyyy").format(new Date());
        final List<String> year_list=new ArrayList<>();
        year_list.add("2019");
        // The current year as a number bounds the loop; if it were below 2020 the loop would add
        // nothing and the list would hold only "2019".
        int now=Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));

        // after 2019 the list continues from 2020 up to the current year
        for(int i=2020;i<=now;i++){
            String yrs=String.valueOf(i);
            Log.d("WPPW",yrs);
            year_list.add(yrs);
        }

        ArrayAdapter<String> dataAdapter_year =new ArrayAdapter<String>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item,year_list);

        spinner_year.setAdapter(dataAdapter_year);
        // The current year is found by its text and is the last entry whenever it is 2020 or
        // later.
        int spinnerPosition_year = dataAdapter_year.getPosition(cur_year);
        spinner_year.setSelection(spinnerPosition_year);
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                se_year=year_list.get(i);
                Log.d("TPPT",se_year);
                // se_year was just set from a non-empty entry, so this test always passes and a
                // request is sent even if se_month is still empty.
                if(!se_month.equals("") || !se_year.equals("")) {
                    getData(wise_type,se_month,se_year);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves wise_type unchanged, but the request below is still
                // sent.
                switch (checkedId) {
                    case R.id.radioAmountWise:
                        wise_type = "2";
                        break;
                    case R.id.radioQtyWise:
                        wise_type = "1";
                        break;
                }

                getData(wise_type,se_month,se_year);
            }
        });

    }

    /**
     * The parameters hide the fields of the same names, so the request uses exactly the values the
     * caller passed.
     */
    private void getData(String wise_type, String se_month, String se_year) {
        progressDialog.show();
        datalist.clear();
        // Sends the Base64-encoded API key with tag "topten", mode "2" and the typewise, month and
        // year values; each ""+ turns its value into a String, and the log line prints the same
        // query with the key masked.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getTopTenMonth(""+new Global_Methods().Base64Encode(Common.API_KEY),"topten","2",""+wise_type,""+se_month,""+se_year);
        Log.d("CXDM","monthly= "+Common.BASE_URL + "mobile_app_api/top_ten_sale_report.php?api_key="+ "***"+"&tag="+"topten"+ "&mode=" + "2" +"&typewise="+ wise_type+ "&month="+ se_month+ "&year="+ se_year);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array data_model_array=response.body();
               // Success needs an exact, case-sensitive match of getSuccess() against "TRUE"; any
               // other value takes the else branch.
               if (data_model_array.getSuccess().equals("TRUE"))
               {
                   Log.d("CXDM","get data TRUE");
                   recyclerView.setVisibility(View.VISIBLE);
                   datalist=data_model_array.getData();
                   // A fresh adapter is built on every successful load instead of updating the
                   // previous one.
                   adapter=new ISRMonthlyAdapter(datalist,getContext());
                   recyclerView.setAdapter(adapter);
                   recyclerView.setNestedScrollingEnabled(false);
               }
               else {
                   Log.d("CXDM","get data  FALSE");
                   recyclerView.setVisibility(View.GONE);
                   // getContext() is null once the fragment is detached, so the toast is skipped
                   // when the reply arrives after the screen has gone.
                   if (getContext() != null) {
                       Toast.makeText(getContext(),data_model_array.getMsg(),Toast.LENGTH_SHORT).show();
                   }
               }

               // Reached on both the success and the error reply, so the dialog closes either way.
               progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Transport errors and bodies Retrofit cannot convert end up here, and the user
                // sees a fixed message instead of the server's text.
                Log.d("CXDM","onFailure: "+t.getMessage());
                progressDialog.dismiss();
                if (getContext() != null) {
                    Toast.makeText(getContext(),"No Internet Connection.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
