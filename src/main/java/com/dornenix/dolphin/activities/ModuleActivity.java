/*
 * Lets the user change module privileges in a two-column grid and saves them for the id passed in
 * the launching intent. The list shown is Common.modList itself. Taps are forwarded to the adapter
 * by position. btnSet serializes the list with Gson and passes it to setPrivilege together with
 * the "id" extra. On TRUE the screen closes and Common.reload is set; on any other reply it stays
 * open and shows the server message.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.ModulesAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ModuleActivity extends AppCompatActivity implements ModulesAdapter.MultipleClickListener {

    private ArrayList<Datamodel> arrayList;
    private ModulesAdapter modulesAdapter;
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;
    private TextView btnSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);

        // arrayList is the same object as Common.modList, not a copy, so this screen shows
        // whatever that list holds when it is created, and any change to its items is visible
        // through Common.modList.
        arrayList = Common.modList;

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Module Privilege");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.recyclerView);
        btnSet = findViewById(R.id.btnSet);

        modulesAdapter = new ModulesAdapter(arrayList, getApplicationContext());
        modulesAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(modulesAdapter);
        recyclerView.setHasFixedSize(true);
        // The modules are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(manager);

        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The JSON is built when the button is pressed, so it captures the items'
                    // state at that moment.
                    setPrivilege(new Gson().toJson(arrayList), getIntent().getStringExtra("id"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, View v) {
        // The tapped position goes straight to the adapter's changedData.
        modulesAdapter.changedData(position);
    }

    public void setPrivilege(final String data, final String id){
        progressLayout.setVisibility(View.VISIBLE);
        // Concatenating with "" turns both values into strings; a missing "id" extra is null and
        // is sent as the text "null".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setPrivilege(new Global_Methods().Base64Encode(Common.API_KEY), "privilege", ""+data, ""+id);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if(data_model_array.getSuccess().equals("TRUE")) {
                        // Common.reload is set in this same callback. finish() only schedules the
                        // close, so the flag is in place before any other screen resumes.
                        finish();
                        Common.reload = true;
                }else{
                    // On any other status the screen stays open so the user can try again, and the
                    // server's message is shown.
                    Toast.makeText(ModuleActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR6", "onFailure: " + t.getMessage());
                Toast.makeText(getApplicationContext(),"No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
}
