/*
 * Lists records fetched from the server in a vertical RecyclerView. init sets up the list and its
 * LinearLayoutManager once. Because onResume calls getCards, the list is fetched again every time
 * the screen comes to the front, including the first time. getCards sends the Base64-encoded API
 * key asynchronously. When the success flag is "TRUE", it builds a fresh DailySalesAdapter over
 * the returned data and shows the list; otherwise the server's message appears in a toast. A
 * network failure is logged and reported to the user as no connection.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.DailySalesAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailySalesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DailySalesAdapter dailySalesAdapter;
    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    private SearchView searchView;
    /**
     * init gives this an empty start, but each response body replaces it.
     */
    private ArrayList<Datamodel> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sales);
        init();
    }

    private void init() {
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataList = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list after the user comes back from
        // another screen.
        getCards();
    }

    private void getCards() {

        Call<Data_Model_Array> call = Retrofit_Call.getApi().getReplaced(new Global_Methods().Base64Encode( Common.API_KEY));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // This list is replaced before the success flag is checked, so a response that is
                // not a success also overwrites it.
                dataList = data_model_array.getData();
                // Only the exact string "TRUE" counts as success; any other value falls through to
                // the message toast.
                if (data_model_array.getSuccess().equals("TRUE")) {
                    recyclerView.setVisibility(View.VISIBLE);

                    // A new adapter is built around each response's list rather than the old
                    // adapter being updated.
                    dailySalesAdapter = new DailySalesAdapter(getApplicationContext(), dataList);
                    recyclerView.setAdapter(dailySalesAdapter);
                    dailySalesAdapter.notifyDataSetChanged();


                } else {
                    Toast.makeText(DailySalesActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // The failure is logged with its message, but the user sees the same connection
                // text whatever the cause.
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(DailySalesActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
