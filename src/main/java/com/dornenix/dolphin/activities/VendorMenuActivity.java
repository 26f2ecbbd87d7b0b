/*
 * Fetches a vendor's menu from a remote API and lists it, with pull-to-refresh and a toolbar
 * search that filters the list as the user types. onCreate runs init to bind views and build
 * helpers, then start, which issues the first fetch and attaches listeners. getMenu reads the
 * vendor and stall ids from ShareUtils, enqueues a Retrofit call and, on reply, toggles the
 * placeholder and data layouts and installs a fresh adapter. searchView is assigned only in
 * onCreateOptionsMenu, and search, onBackPressed and the reply handler read that field.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.VendorMenuAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorMenuActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private VendorMenuAdapter vendorMenuAdapter;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private FloatingActionButton fab;
    private LinearLayout progressLayoutDashboard;
    private LinearLayout placeholderLayout;
    private TextView progressLayoutTxt;
    private FrameLayout dataLayout;
    private SearchView searchView;
    private ShareUtils shareUtils;
    SwipeRefreshLayout swipeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_menu);
        init();
        start();
    }

    public void init() {
        // The loading dialog is created here but not shown; it is handed to each new
        // VendorMenuAdapter.
        progressDialog = new Global_Methods().Loading_Show(VendorMenuActivity.this);
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        swipeLayout = findViewById(R.id.swipe_container);
        progressLayoutDashboard = findViewById(R.id.progressLayoutDashboard);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        progressLayoutTxt = findViewById(R.id.progressLayoutTxt);
        dataLayout = findViewById(R.id.dataLayout);
        progressLayoutTxt.setText("Menu Preparing");
        Global_Methods.setToolbar(VendorMenuActivity.this, "Menu", toolbar);
        recyclerView = findViewById(R.id.menuRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // shareUtils must exist before getMenu reads the stored ids, which is why init runs before
        // start.
        shareUtils = new ShareUtils(getApplicationContext());
    }

    public void start() {
        // Exceptions thrown while building or enqueuing the call are only printed, so the button
        // and refresh listeners below are still attached.
        try {
            getMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is hidden, yet its listener is still set and would open ScannerViewActivity
        // if it were shown.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent itx = new Intent(VendorMenuActivity.this, ScannerViewActivity.class);
                startActivity(itx);
            }
        });

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reload the menu after 1.5 seconds, then stop the refresh indicator
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMenu();
                        // The spinner stops right after the call is enqueued, not when the reply
                        // arrives; the overlay from getMenu covers the wait.
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });

    }

    private void getMenu() {
        // Every reply and failure path below hides this overlay again.
        progressLayoutDashboard.setVisibility(View.VISIBLE);
        // The arguments are the Base64 API key, the "get_menu" tag, the vendor id, the stall id
        // and an empty card type. The "" + concatenation turns a null vendor id into the text
        // "null".
        Call<Data_Model_Array> call = Retrofit_Call.getApi().vendor_menu(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_menu",
                "" + shareUtils.getStringData("MEMBER_VENDOR_ID"),
                shareUtils.getStringData("MEMBER_STALL_ID"), ""
        );
        // Logs the equivalent request URL with the key masked.
        Log.d("TAG", "getMenu: " + Common.BASE_URL + "mobile_app_api/vendor_menu.php?api_key=***"
                + "&tag=get_menu&vendor_id=" + shareUtils.getStringData("MEMBER_VENDOR_ID") +
                "&stall_id=" +
                shareUtils.getStringData("MEMBER_STALL_ID") + "&card_type=");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // Retrofit returns a null body for unsuccessful responses; only the overlay is
                // hidden, and any list already shown stays as it was.
                if (array == null) {
                    progressLayoutDashboard.setVisibility(View.GONE);
                    return;
                }
                // The empty check runs before the success check, so an empty list shows the
                // placeholder whether or not success is "TRUE".
                if (array.getData().isEmpty()) {
                    placeholderLayout.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.GONE);
                } else {
                    placeholderLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                }
                // The match is exact and case-sensitive, so "true" counts as failure; on failure
                // the server message is toasted and the previous adapter is kept.
                if (array.getSuccess().equals("TRUE")) {
                    // Each successful load builds a new adapter, so any filter applied to the old
                    // list is dropped.
                    vendorMenuAdapter = new VendorMenuAdapter(getApplicationContext(), array.getData(), progressDialog);
                    recyclerView.setAdapter(vendorMenuAdapter);
                    search(searchView);
                } else {
                    Toast.makeText(VendorMenuActivity.this, "" + array.getMsg(), Toast.LENGTH_SHORT).show();
                }

                progressLayoutDashboard.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // Network or parse failures are only logged; the user sees no message.
                Log.d("EFVCDF", "onFailure: " + t.getMessage());
                progressLayoutDashboard.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem myActionMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) myActionMenuItem.getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search menu...");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.search) {

            // Consumes the click; expanding the search field is left to the menu item's action
            // view.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an open search field and only leaves the screen when it is already
        // collapsed.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            super.onBackPressed();
        }
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to SearchView's default handling, which uses
                // the searchable info set in onCreateOptionsMenu.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text typed before the first successful load is ignored, because no adapter
                // exists yet.
                if (null != vendorMenuAdapter) {
                    vendorMenuAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }
}
