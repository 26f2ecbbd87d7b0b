/*
 * Lists the top ten menus returned by the server. onCreate binds the toolbar, the progress overlay
 * and the list, sets the toolbar title, and then calls getTopMenu. getTopMenu sends a "top_ten"
 * request. On a "TRUE" reply it fills the list with a TopTenAdapter; on any other reply it toasts
 * the server's message. The overlay is shown before the request and hidden in both callbacks.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.TopTenAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopTenActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private LinearLayout progressLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_ten);
        toolbar = findViewById(R.id.toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.recyclerView);
        Global_Methods.setToolbar(this,"Top 10 Menus",toolbar);
        // This try covers only exceptions thrown while the request is built and queued. The
        // callbacks run later, so anything thrown there is handled inside them.
        try {
            getTopMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTopMenu()
    {
        progressLayout.setVisibility(View.VISIBLE);
        // Only the Base64-encoded API key and the fixed tag "top_ten" are sent; no user or stall
        // id goes with this request.
        Call<Data_Model_Array> call= Retrofit_Call.getApi().getTopTen(new Global_Methods().Base64Encode(Common.API_KEY),"top_ten");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // Any exception while reading the reply, for example from a null body, is caught
                // here, so the overlay below is still hidden.
                try {
                    if (array.getSuccess().equals("TRUE")) {
                        TopTenAdapter adapter = new TopTenAdapter(TopTenActivity.this.getApplicationContext(), array.getData());
                        // The layout manager is set in the callback just before the adapter, so
                        // the list has neither until the first successful reply arrives.
                        recyclerView.setLayoutManager(new LinearLayoutManager(TopTenActivity.this.getApplicationContext()));
                        recyclerView.setAdapter(adapter);
                    } else {
                        Toast.makeText(TopTenActivity.this.getApplicationContext(), array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Log.d("FFFFFF", "onFailure: "+t.toString());
                // Every failure shows the same no-connection message whatever its cause; the real
                // throwable goes only to the log.
                Toast.makeText(TopTenActivity.this.getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
