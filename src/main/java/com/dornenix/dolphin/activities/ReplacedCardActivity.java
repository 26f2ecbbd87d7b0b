/*
 * Loads the replaced-card list from the server each time the screen comes to the foreground and
 * shows it in a RecyclerView, with a spinner while loading and a placeholder when there is nothing
 * to show. onCreate builds the toolbar and views through init, onResume calls getCards, and the
 * Retrofit callback swaps in a fresh ReplacedAdapter when the reply's success flag is "TRUE". The
 * search box in the options menu filters that adapter as the user types, but only once a load has
 * created it.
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
import com.dornenix.dolphin.adapters.ReplacedAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReplacedCardActivity extends AppCompatActivity {
    private SearchView searchView;
    private LinearLayoutManager linearLayoutManager;
    private Toolbar toolbar;
    private LinearLayout placeholder;
    private FloatingActionButton fab;
    private SpinKitView spin_kit;
    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by each response's list rather than appended to, so the screen only ever
     * holds the latest load.
     */
    private ArrayList<Datamodel> dataList;
    /**
     * Stays null until the first response whose success flag is "TRUE"; the search listener relies
     * on this null check.
     */
    private ReplacedAdapter replacedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init looks up toolbar, placeholder, spin_kit, fab and stallRecyclerView, so every one of
        // those ids must exist in this layout.
        setContentView(R.layout.activity_reciept);
        init();
    }

    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns this toolbar after the setSupportActionBar call above,
        // so these two lines must stay in this order.
        getSupportActionBar().setTitle("Replaced Cards");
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
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.stallRecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Starts empty and is overwritten by getCards before any adapter is built from it.
        dataList = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate reloads the list whenever the activity returns,
        // for example after another screen closes; each resume enqueues a new request.
        getCards();
    }

    private void getCards() {

        // The spinner stays visible until one of the two callbacks hides it.
        spin_kit.setVisibility(View.VISIBLE);
        Retrofit_Call.getApi().getReplaced(new Global_Methods().Base64Encode(Common.API_KEY)).enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                dataList = array.getData();
                // Emptiness is checked before the success flag, so a "TRUE" reply with zero rows
                // shows the placeholder over an empty list.
                if (dataList.isEmpty()) {
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    placeholder.setVisibility(View.GONE);
                }


                // Exact, case-sensitive match; any other value only shows the server's msg, and
                // the adapter from an earlier load stays in place.
                if (array.getSuccess().equals("TRUE")) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A new adapter on every successful load, so any search filter applied to the
                    // previous adapter is lost.
                    replacedAdapter = new ReplacedAdapter(getApplicationContext(), dataList);
                    recyclerView.setAdapter(replacedAdapter);
                    replacedAdapter.notifyDataSetChanged();

                } else {
                    Toast.makeText(ReplacedCardActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Every failure that reaches onFailure gets this same message, whatever its cause;
                // the RecyclerView's visibility is left unchanged.
                Toast.makeText(ReplacedCardActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                spin_kit.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Without this the expanded SearchView keeps its default maximum width instead of spanning
        // the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // happens only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // the adapter exists only after a successful load
                if (replacedAdapter != null) {
                    // Runs on every keystroke, so clearing the box filters with an empty string.
                    replacedAdapter.getFilter().filter(s);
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
            // The search item is consumed here; every other item goes to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
