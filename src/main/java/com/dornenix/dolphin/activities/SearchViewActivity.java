/*
 * Sends the typed card number to the server when Search is tapped and lists the matches through
 * SearchCardAdapter. Each answer replaces the list's adapter: the matches on TRUE, or nothing plus
 * the server's message otherwise. A progress layout is shown for the request and hidden when it
 * ends, and failures end with a No Internet toast.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.SearchCardAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card stock search, opened from EnrollCardActivityLoading's search item. Looks a card number up
 * through enroll_card_master.php (tag "search_card") and lists the matches.
 */
public class SearchViewActivity extends AppCompatActivity {

    private EditText searchText;
    private RecyclerView recyclerView;
    private LinearLayout progressLayout;
    /**
     * Supplies the USER_ID sent with each search.
     */
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        shareUtils = new ShareUtils(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        Global_Methods.setToolbar(this, "Search Card", toolbar);
        searchText = findViewById(R.id.searchText);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input of only spaces counts as empty. The trimmed text is what gets sent.
                if (searchText.getText().toString().trim().equals("")) {
                    Toast.makeText(SearchViewActivity.this, "Enter card no.", Toast.LENGTH_SHORT).show();
                } else {
                    searchCard(searchText.getText().toString().trim());
                }
            }
        });
    }

    private void searchCard(String card_no) {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_enroll_cardSerch(new Global_Methods().Base64Encode(Common.API_KEY),
                "search_card", shareUtils.getStringData("USER_ID"), card_no);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                try {
                    if ("TRUE".equals(data_model_array.getSuccess())) {
                        recyclerView.setAdapter(new SearchCardAdapter(SearchViewActivity.this, data_model_array.getData()));
                    } else {
                        // Removes the previous results so they are not left on screen under the
                        // failure message.
                        recyclerView.setAdapter(null);
                        Toast.makeText(SearchViewActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A null body lands here. The list keeps whatever it showed before.
                    e.printStackTrace();
                }
                // Runs after the try, so the progress layout is hidden even when the body could
                // not be read.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("SEARCHCARD", "onFailure: " + t.getMessage());
                progressLayout.setVisibility(View.GONE);
                // Retrofit_Call's interceptor turns HTTP error statuses into failures, so this
                // toast appears for those as well as for lost connections.
                Toast.makeText(SearchViewActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
