/*
 * Lists the receipt vouchers of the signed-in user and lets the list be searched from the toolbar.
 * init sets up the toolbar, views and ShareUtils, and onResume calls getReceipt each time the
 * screen comes to the foreground, so the list is fetched again after every return. getReceipt
 * sends the encoded API key and the stored "USER_ID". Depending on the reply's success value, it
 * shows an access-denied panel, an empty placeholder, a fresh ReceiptAdapter or a toast. The
 * SearchView built in onCreateOptionsMenu forwards each text change to whichever adapter the last
 * "TRUE" load set.
 */
package com.dornenix.dolphin.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.ReceiptAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiptActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private Toolbar toolbar;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by a new adapter on each "TRUE" reply and null until the first one; the search
     * listener reads this field at each keystroke, so it filters the most recent list.
     */
    private ReceiptAdapter receiptAdapter;
    /**
     * Starts as an empty list in init and is then swapped for the list from each reply, not filled
     * in place.
     */
    private ArrayList<Datamodel> dataList;
    private SpinKitView spin_kit;
    private LinearLayout placeholder;
    private LinearLayout access_denied;
    private SearchView searchView;
    private ShareUtils shareUtils;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reciept);
        init();
    }

    private void init()
    {
        // Built with the application context; getReceipt reads the "USER_ID" value held by it.
        shareUtils=new ShareUtils(getApplicationContext());

        access_denied = findViewById(R.id.access_denied);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Receipt Vouchers");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {

                               finish();
                           }
                       }
        );

        placeholder = findViewById(R.id.placeholder);
        spin_kit=  findViewById(R.id.spin_kit);

        fab = findViewById(R.id.fab);

        recyclerView=findViewById(R.id.stallRecyclerView);
        linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataList =new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here instead of in onCreate means the request repeats on every resume,
        // including the first one right after onCreate.
        getReceipt();

    }

    private void getReceipt()
    {
        spin_kit.setVisibility(View.VISIBLE);


        Call<Data_Model_Array> call = Retrofit_Call.getApi().getReceipt(new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array data_model_array = response.body();

                // "FAILED" is handled first and only shows the access-denied panel; the
                // placeholder and list keep whatever state an earlier load left them in.
                if(data_model_array.getSuccess().equals("FAILED"))
                {
                    access_denied.setVisibility(View.VISIBLE);
                }
                else {

                    access_denied.setVisibility(View.GONE);

                    dataList = data_model_array.getData();

                    // For any success value other than "FAILED", the placeholder follows the size
                    // of the returned data.
                    if (dataList.isEmpty()) {
                        placeholder.setVisibility(View.VISIBLE);
                    } else {
                        placeholder.setVisibility(View.GONE);
                    }

                    // Only "TRUE" builds a new adapter; any other value shows the server's message
                    // in a toast and keeps the previous adapter, if there is one.
                    if (data_model_array.getSuccess().equals("TRUE")) {

                        recyclerView.setVisibility(View.VISIBLE);
                        receiptAdapter = new ReceiptAdapter(getApplicationContext(), dataList);
                        recyclerView.setAdapter(receiptAdapter);
                        // The adapter is new and already holds dataList, so this call only asks
                        // the RecyclerView to draw it again.
                        receiptAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(ReceiptActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Every failed call is reported as no internet connection, whatever the cause in
                // t, and the empty placeholder is shown.
                Log.d("RRRRRR1", "onFailure: "+t.getMessage());
                Toast.makeText(ReceiptActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                spin_kit.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu,menu);

        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem=menu.findItem(R.id.search);
        searchView = (SearchView)searchMenuItem.getActionView();
        // Links the SearchView with the searchable configuration of this activity, found through
        // its component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search field take the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // the adapter only exists once receipts have been loaded
                if (receiptAdapter != null) {
                    receiptAdapter.getFilter().filter(s);
                }
                return false;
            }
        });
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The search item is consumed here because its action view already handles the
        // interaction.
        if (id == R.id.search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
