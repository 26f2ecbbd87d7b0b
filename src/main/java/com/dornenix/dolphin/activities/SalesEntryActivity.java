/*
 * Lists issued cards from the server in a RecyclerView with a search box, and opens
 * VendorCategoryActivity for a tapped card. onCreate runs init to find the views, then start,
 * which sets up the toolbar and calls getIssuedCard. A successful reply builds a SalesEntryAdapter
 * with this activity as its click listener, and the menu's SearchView passes each query change to
 * that adapter's filter. A tap copies the chosen card's customer and balance fields into static
 * fields of Common, not into intent extras, before starting the next screen.
 */
package com.dornenix.dolphin.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.SalesEntryAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SalesEntryActivity extends AppCompatActivity implements SalesEntryAdapter.OnSalesEntryClickListener {

    private Toolbar toolbar;
    private SearchView searchView;
    private LinearLayout progressLayout;
    private LinearLayout placeholderLayout;

    private RecyclerView salesEntryRecyclerView;
    private SalesEntryAdapter salesEntryAdapter;
    /**
     * Replaced by the server's list on every reply, so it can become null when the reply carries
     * no data.
     */
    private ArrayList<Datamodel> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_entry);
        // init must run first, because start and getIssuedCard use the toolbar, progress and
        // placeholder views that init looks up.
        init();
        start();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        salesEntryRecyclerView = findViewById(R.id.salesEntryRecyclerView);
        salesEntryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        placeholderLayout = findViewById(R.id.placeholderLayout);
        progressLayout = findViewById(R.id.progressLayout);
    }

    private void start() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sales Entry");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dataList = new ArrayList<>();
        getIssuedCard();
    }

    /**
     * The dataList parameter hides the field, so position is resolved against whichever list the
     * adapter passes in, not against the full list held by this activity.
     */
    @Override
    public void setOnSalesEntryClick(int position, ArrayList<Datamodel> dataList, View view) {
        // detail page
        Intent intent = new Intent(view.getContext(), VendorCategoryActivity.class);
        // No extras are put on the intent; these static values carry the chosen card to the next
        // screen, and each tap overwrites those of the previous card.
        Common.ic_id = dataList.get(position).getIc_id();
        Common.customer_name = dataList.get(position).getCustomer_name();
        Common.customer_mobile = dataList.get(position).getCustomer_mob();
        Common.card_no = dataList.get(position).getCard_no();
        Common.CUSTOMER_BALANCE = dataList.get(position).getBalance();
        Common.card_type_name = dataList.get(position).getCard_type_name();
        startActivity(intent);
    }

    public void getIssuedCard(){
        // Stays visible until one of the two callbacks hides it.
        progressLayout.setVisibility(View.VISIBLE);
        // Sends the Base64-encoded API key with the tag "get_issued_card"; the reply arrives
        // asynchronously in the callback below.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getSaleEntry(new Global_Methods().Base64Encode(Common.API_KEY), "get_issued_card");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array responseModel = response.body();
                // The placeholder is decided before the success check, so a non-"TRUE" reply with
                // an empty or absent list shows both the placeholder and the toast.
                dataList = responseModel.getData();
                if(dataList == null || dataList.isEmpty()) placeholderLayout.setVisibility(View.VISIBLE);
                else placeholderLayout.setVisibility(View.GONE);
                // Only the exact string "TRUE" builds the list; any other value shows the server's
                // message and leaves any earlier adapter in place.
                if(responseModel.getSuccess().equals("TRUE")) {
                    salesEntryAdapter = new SalesEntryAdapter(getApplicationContext(), dataList);
                    // Registering this activity routes row taps to setOnSalesEntryClick.
                    salesEntryAdapter.setOnSalesItem(SalesEntryActivity.this);
                    salesEntryRecyclerView.setAdapter(salesEntryAdapter);
                } else {
                    Toast.makeText(SalesEntryActivity.this, responseModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Hidden after either branch, so the spinner never stays up once a reply has been
                // read.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                // On a network failure no adapter is set, so only the placeholder shows and the
                // search box has nothing to filter.
                placeholderLayout.setVisibility(View.VISIBLE);
                Toast.makeText(SalesEntryActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lifts the width cap so the expanded search field can span the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Customer Name / Card No.");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // the adapter exists only once the card list has loaded
                if (salesEntryAdapter != null) {
                    // Runs on every text change, including an emptied query, so the rows update as
                    // the user types.
                    salesEntryAdapter.getFilter().filter(s);
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The search item is consumed here and not passed on; every other item falls through to
        // the default handling.
        if (id == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
