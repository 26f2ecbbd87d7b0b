/*
 * Lists the stalls the server returns for the user id stored in ShareUtils, lets the user filter
 * them from a toolbar search box, and opens AddStallActivity from the floating button. init wires
 * the views and listeners once; getStalls runs on every onResume and after each swipe-refresh, so
 * coming back from adding a stall reloads the list. Each load that is not "FAILED" replaces
 * dataList, and a "TRUE" reply also attaches a new StallsAdapter, which the search listener then
 * filters. The reply flag chooses between the access_denied layout, the empty placeholder, the
 * list, or a toast carrying the server message.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.StallsAdapter;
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

public class StallActivity extends AppCompatActivity  {

    private FloatingActionButton fab;
    private RecyclerView recyclerView;
    /**
     * Null until the first reply flagged "TRUE"; each such reply replaces it with a new adapter
     * built over the new list.
     */
    private StallsAdapter stallsAdapter;
    /**
     * Starts empty and is replaced, not refilled, by the list from every reply whose flag is not
     * "FAILED".
     */
    private ArrayList<Datamodel> dataList;
    private SearchView searchView;

    private SpinKitView spin_kit;
    private LinearLayout placeholder, access_denied;
    private ShareUtils shareUtils;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Built once in init and passed to every StallsAdapter that getStalls creates; this class
     * itself never calls show or dismiss on it.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stall);
        // Only wiring happens here; the first load comes from onResume, which always follows
        // onCreate.
        init();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        swipeLayout = findViewById(R.id.swipe_container);
        progressDialog = new Global_Methods().Loading_Show(StallActivity.this);
        access_denied = findViewById(R.id.access_denied);

       // The assignment inside the call sets toolbar for the lines below, and getSupportActionBar
       // returns this toolbar's bar only after it has been installed.
       setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Stalls");
        toolbar.setTitleTextColor(ContextCompat.getColor(StallActivity.this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        placeholder = findViewById(R.id.placeholder);
        spin_kit = findViewById(R.id.spin_kit);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.stallRecyclerView);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataList = new ArrayList<>();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited: when AddStallActivity finishes, onResume calls getStalls
                // again, so a new stall appears without extra code.
                Intent intent=new Intent(StallActivity.this,AddStallActivity.class);
                intent.putExtra("action","stall_reg");
                startActivity(intent);
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 1500 ms after the pull. The refresh indicator is cleared right
                // after the request is queued, not when it answers; spin_kit stays visible for the
                // actual wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getStalls();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only exceptions thrown while building and queuing the call are caught here; the
        // callbacks run later on the main thread, outside this try.
        try {
            getStalls();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getStalls() {
        // Both callbacks hide the spinner again, so it stays visible only while a request is in
        // flight.
        spin_kit.setVisibility(View.VISIBLE);

        // The API key is Base64-encoded on every call and sent with the tag "get_stall" and the id
        // saved under "USER_ID".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_stalls(new Global_Methods().Base64Encode(Common.API_KEY), "get_stall",shareUtils.getStringData("USER_ID"));
        // The logged URL is rebuilt by hand for debugging and has no effect on the request
        // Retrofit sends.
        Log.d("TAG", "getStalls: "+Common.BASE_URL+"mobile_app_api/stalls.php?tag=get_stall" +"&user_id="+shareUtils.getStringData("USER_ID"));

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // A "FAILED" flag shows access_denied and leaves the list, placeholder and adapter
                // as they were; any other flag hides access_denied and sets the placeholder from
                // whether the new list is empty.
                if (array.getSuccess().equals("FAILED")) {
                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    access_denied.setVisibility(View.GONE);
                    dataList = array.getData();
                    if (dataList.isEmpty()) {
                        placeholder.setVisibility(View.VISIBLE);
                    } else {
                        placeholder.setVisibility(View.GONE);
                    }
                    // With a flag other than "TRUE" or "FAILED", only a toast is shown and the
                    // RecyclerView keeps whatever adapter it already had.
                    if (array.getSuccess().equals("TRUE")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        stallsAdapter = new StallsAdapter(getApplicationContext(), dataList, progressDialog);
                        recyclerView.setAdapter(stallsAdapter);
                        stallsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(StallActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Retrofit calls onFailure both for network errors and for replies it cannot
                // convert, so each of these shows the same toast and the placeholder.
                Toast.makeText(StallActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                spin_kit.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search action view comes from the inflated search_menu; its searchable info is
        // looked up for this activity's own component.
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without an unlimited max width the expanded search box would not stretch across the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Stall Name");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each keystroke below.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter exists only after the stalls have loaded
                if (stallsAdapter != null) {
                    stallsAdapter.getFilter().filter(newText);
                }
                return false;

            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.search) {
            // The search item is consumed here because expanding and typing are handled by its
            // action view, not by this callback.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
