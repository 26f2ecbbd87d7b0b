/*
 * Shows the lost and damage card records returned by the getDamages endpoint in a RecyclerView,
 * with a toolbar search box that filters them. onCreate builds the views once through init.
 * onResume calls getLostCards every time the screen comes back, so the list is fetched again on
 * each return. The Retrofit callback replaces dataList, switches the empty placeholder, and builds
 * a new LostCardAdapter only when the success flag is "TRUE". The spinner is shown before the
 * request and hidden in both the response and the failure path. Search reaches the adapter only
 * through the lostCardAdapter field.
 */
package com.dornenix.dolphin.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.LostCardAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LostCardsActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout placeholder;
    private SpinKitView spin_kit;
    /**
     * Starts as an empty list in init and is replaced by the server's list on each response. The
     * adapter built from it holds this same reference.
     */
    private ArrayList<Datamodel> dataList;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SearchView searchView;
    /**
     * Null until the first successful load. Each later successful load replaces it with a new
     * instance.
     */
    private LostCardAdapter lostCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_cards);

        init();
    }

    private void init() {

        toolbar = findViewById(R.id.toolbar);
        // The toolbar has to be installed as the action bar first, because the title call on the
        // next line reads it back through getSupportActionBar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Lost & Damage Cards");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        placeholder = findViewById(R.id.placeholder);
        spin_kit = findViewById(R.id.spin_kit);
        recyclerView = findViewById(R.id.stallRecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        dataList = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list whenever the activity returns to
        // the foreground, for example after another screen on top of it finishes.
        getLostCards();
    }

    private void getLostCards() {

        spin_kit.setVisibility(View.VISIBLE);
        Global_Methods global_methods = new Global_Methods();
        // The call is queued asynchronously and returns at once. The spinner stays visible until
        // one of the two callbacks hides it.
        Retrofit_Call.getApi().getDamages( global_methods.Base64Encode(Common.API_KEY)).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                dataList = model.getData();
                // The placeholder is set from the list's emptiness before the success flag is
                // checked. An unsuccessful reply with an empty list therefore shows both the
                // placeholder and a toast.
                if(dataList.isEmpty()){
                    placeholder.setVisibility(View.VISIBLE);
                }else {
                    placeholder.setVisibility(View.GONE);
                }
                // Only the exact string "TRUE" counts as success. Any other value, such as
                // "FALSE", leaves the earlier adapter attached and shows the server's msg instead.
                if (model.getSuccess().equals("TRUE")) {

                    recyclerView.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every load rather than updating the old one.
                    // Text already typed in the search box is not applied to the new list until
                    // the query changes again.
                    lostCardAdapter = new LostCardAdapter(getApplicationContext(), dataList);
                    recyclerView.setAdapter(lostCardAdapter);
                    lostCardAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(LostCardsActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }

                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(LostCardsActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                spin_kit.setVisibility(View.GONE);
                // On failure the placeholder is shown, but the recycler's visibility and any list
                // already attached are left as they were.
                placeholder.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // A maximum width of Integer.MAX_VALUE lets the expanded search field span the whole
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                // Filtering happens only in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapter only exists once the list has been loaded
                if (lostCardAdapter != null) {
                    lostCardAdapter.getFilter().filter(newText);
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
            // The search item's click is consumed here because the action view expands by itself.
            // Every other item falls through to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
