/*
 * Loads the transaction history of one card and shows it with debit, credit and balance totals.
 * onCreate binds the views and sets the toolbar title. getHistory then sends the encoded API key
 * and the "ic_id" string extra of the launching intent. When the reply is an HTTP success and
 * holds rows, the rows are summed, the three totals written and a CardHistoryAdapter put on the
 * list.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.CardHistoryAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardHistoryActivity extends AppCompatActivity {

    private LinearLayout progressLayout;
    private RecyclerView recyclerView;
    private TextView totalDr;
    private TextView totalCr;
    private TextView totalBal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_history);

        progressLayout = findViewById(R.id.progressLayout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        new Global_Methods().setupToolbar(this,"All Transaction",toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        totalDr = findViewById(R.id.totalDr);
        totalCr = findViewById(R.id.totalCr);
        totalBal = findViewById(R.id.totalBal);

        try {
            getHistory();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void getHistory(){
        progressLayout.setVisibility(View.VISIBLE);
        // The card id comes straight from the launching intent, so callers must put an "ic_id"
        // extra.
        Retrofit_Call.getApi().card_history(
                new Global_Methods().Base64Encode(Common.API_KEY),
                getIntent().getStringExtra("ic_id")
        ).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // Only HTTP success is checked; an empty list leaves the totals and the list as
                // they were and just hides the progress layout.
                if (response.isSuccessful()){
                    Data_Model_Array data_model_array = response.body();
                    if (!data_model_array.getData().isEmpty()){
                        int dr = 0,cr=0;
                        for (Datamodel datamodel : data_model_array.getData()) {
                            // Amounts are read as int, so each debit and credit must be
                            // whole-number text.
                            dr += Integer.parseInt(datamodel.getDrAmt());
                            cr += Integer.parseInt(datamodel.getCrAmt());

                            totalDr.setText(String.valueOf(dr));
                        }
                        totalCr.setText(String.valueOf(cr));
                        // Balance is credit minus debit: rows with debits 100 and 0 and credits 0
                        // and 500 give totals 100 and 500 and a balance of 400.
                        totalBal.setText(String.valueOf(cr - dr));

                        CardHistoryAdapter cardHistoryAdapter = new CardHistoryAdapter(data_model_array.getData());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(cardHistoryAdapter);

                    }
                }
                // Reached for any HTTP status, so the progress layout hides whether or not rows
                // came back.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Log.d("FFFFFF", "onFailure: "+t.toString());
            }
        });
    }
}
