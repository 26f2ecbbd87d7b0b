/*
 * Shows the weekly top-ten sales report and reloads it when the quantity-or-amount radio choice
 * changes. findId binds the views, starts the first load at once with the default type, then
 * registers the radio listener that stores the new type in wise_type and calls getData again.
 * getData sends the request asynchronously and, on a "TRUE" reply, puts a new ISRWeeklyAdapter on
 * the list; otherwise it shows the server's message.
 */
package com.dornenix.dolphin.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.ISRWeeklyAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ISRWeeklyFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * "1" asks for the quantity-wise report (radioQtyWise) and "2" for the amount-wise one; the
     * default also drives the first load.
     */
    String wise_type="1";
    RadioGroup radioGroup;
    ProgressDialog progressDialog;
    private LinearLayout progressLayout;
    private LinearLayout no_records;
    private ShareUtils shareUtils;

    public ISRWeeklyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_i_s_r_weekly, container, false);
        findId(view);

        return view;
    }

    private void findId(View view) {
        progressDialog= new Global_Methods().ProgressDialog(getContext());
        shareUtils=new ShareUtils(getContext());

        progressLayout = view.findViewById(R.id.progressLayout);
        no_records = view.findViewById(R.id.no_records);
        radioGroup=view.findViewById(R.id.radioGroup);
        recyclerView=view.findViewById(R.id.recyclerView);

        // This first request is sent before the listener is registered, so it always uses the
        // default "1".
        getData(wise_type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioAmountWise:
                        wise_type = "2";
                        break;
                    case R.id.radioQtyWise:
                        wise_type = "1";
                        break;
                }

                getData(wise_type);

                Log.d("CMMC",wise_type);
            }
        });

    }

    private void getData(String wise_type) {
        progressDialog.show();
        // Uses mode "1" and sends no month or year, unlike the monthly screen's mode "2"; the log
        // line masks the key.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getTopTenWeekly(""+new Global_Methods().Base64Encode(Common.API_KEY),"topten","1",""+wise_type);
        Log.d("WEQEW","getData "+Common.BASE_URL + "mobile_app_api/top_ten_sale_report.php?api_key="+ "***"+"&tag="+"topten"+ "&mode=" + "1" +"&typewise="+ wise_type);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, final Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array=response.body();
                // Any exception while reading the reply, such as calling getSuccess() on an empty
                // body, is printed and swallowed so the dismiss call below still runs.
                try {
                    if (data_model_array.getSuccess().equals("TRUE"))
                    {
                        Log.d("WEQEW","TRUE");
                        // The layout manager and animator are set on each successful reply, since
                        // findId does not set them.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        ISRWeeklyAdapter adapter=new ISRWeeklyAdapter(data_model_array.getData(),getContext());
                        recyclerView.setAdapter(adapter);
                        recyclerView.setNestedScrollingEnabled(false);
                    }
                    else
                    {
                        Log.d("WEQEW","FALSE");
                        Toast.makeText(getContext(),data_model_array.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // The dialog is dismissed before the context check, so it closes even when the
                // fragment is detached.
                progressDialog.dismiss();
                Log.d("WEQEW","onFailure: "+t.getMessage());
                if (getContext() != null) {
                    Toast.makeText(getContext(),"No Internet Connection.",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
