/*
 * Shows a menu-wise sales report for one month of the current year, with a month spinner and a
 * text filter. onCreate preselects the device's current month in the spinner and stores the period
 * in month. The spinner's selection callback recomputes month from the chosen position and calls
 * getMenus. getMenus requests the report. On TRUE it builds a new MenuWiseAdapter and wires the
 * search box to filter it. The month string is state shared by onCreate, the spinner callback and
 * the request.
 */
package com.dornenix.dolphin.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.MenuWiseAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuWiseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout placeholder, progressLayout;
    private SearchView searchView;
    private Spinner filter_month;
    /**
     * month holds the request period as cur_year, a dash and a two-digit month. cur_year is the
     * four-digit year read once in onCreate and is reused for every month picked later.
     */
    private String month, cur_year;

    private MenuWiseAdapter menuWiseAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_wise);
        filter_month = findViewById(R.id.filter_month);
        searchView = findViewById(R.id.searchView);
        placeholder = findViewById(R.id.placeholder);
        progressLayout = findViewById(R.id.progressLayout);
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // These formatters use the default locale, so monthName is the full month name in that
        // locale's language.
        SimpleDateFormat month_date = new SimpleDateFormat("MMMM");
        SimpleDateFormat month_number = new SimpleDateFormat("MM");
        SimpleDateFormat year_date = new SimpleDateFormat("yyyy");

        Date date = new Date();
        String monthName = month_date.format(date);
        String monthNumber = month_number.format(date);
        cur_year = year_date.format(date);

        Log.d("GGGGGGG", monthName);
        Log.d("GGGGGGG", monthNumber);
        Log.d("GGGGGGG", cur_year);

        ArrayAdapter monthAdapter = new ArrayAdapter(this, R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.select_month));
        filter_month.setAdapter(monthAdapter);
        // The preselection works only when monthName equals one entry of R.array.select_month
        // exactly; getPosition returns -1 when no entry matches.
        int position = monthAdapter.getPosition(monthName);
        filter_month.setSelection(position);

        // This initial value is overwritten when the spinner first reports a selection.
        this.month =  cur_year + "-" + monthNumber;

        // onCreate never calls getMenus itself. The first report load comes from this listener,
        // which the Spinner invokes for its initial selection as well as for user picks.
        filter_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps to month number i+1, zero-padded. For example, position 2 gives
                // "03", so month becomes cur_year + "-03". Any position outside 0..11 leaves month
                // at its previous value.
                switch (i) {

                    case 0:
                        month = cur_year + "-" + "01";
                        break;
                    case 1:
                        month = cur_year + "-" + "02";
                        break;
                    case 2:
                        month = cur_year + "-" + "03";
                        break;
                    case 3:
                        month = cur_year + "-" + "04";
                        break;
                    case 4:
                        month = cur_year + "-" + "05";
                        break;
                    case 5:
                        month = cur_year + "-" + "06";
                        break;
                    case 6:
                        month = cur_year + "-" + "07";
                        break;
                    case 7:
                        month = cur_year + "-" + "08";
                        break;
                    case 8:
                        month = cur_year + "-" + "09";
                        break;
                    case 9:
                        month = cur_year + "-" + "10";
                        break;
                    case 10:
                        month = cur_year + "-" + "11";
                        break;
                    case 11:
                        month = cur_year + "-" + "12";
                        break;
                }

                // This only catches exceptions thrown while building or queuing the call. The
                // response is handled later in the callback.
                try {
                    getMenus(month);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void getMenus(String month) {
        progressLayout.setVisibility(View.VISIBLE);
        // Tag "menu_wise" selects the report and month limits it to one period.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getMenuSales(new Global_Methods().Base64Encode(Common.API_KEY), "menu_wise", month);
        Log.d("TAG", "getMenus: " + Common.BASE_URL + "mobile_app_api/sales_report_new.php?api_key=***" + "&tag=menu_wise&month=" + month);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // Any exception while reading the body or binding the list is printed, and the
                // progress layout is still hidden after it.
                try {
                    if (data_model_array.getSuccess().equals("TRUE")) {
                        placeholder.setVisibility(View.GONE);
                        // Each success builds a new adapter. Text already in the search box is not
                        // applied to the new data until the query text changes again.
                        menuWiseAdapter = new MenuWiseAdapter(getApplicationContext(), data_model_array.getData());
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(menuWiseAdapter);
                        // Before the first successful load no query listener exists, so typing
                        // filters nothing. The listener reads the menuWiseAdapter field when it
                        // runs, so it always targets the latest adapter.
                        search(searchView);
                    } else {
                        // On any other status the placeholder covers the list and the server's
                        // message is shown. The previous adapter stays attached behind it.
                        placeholder.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // The progress layout is hidden first, and the placeholder and the current list
                // are left unchanged.
                progressLayout.setVisibility(View.GONE);
                Log.d("FFFFFF", "onFailure: " + t.toString());
                Toast.makeText(getApplicationContext(), "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens on each keystroke instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change re-runs the adapter's Filter on the new text. Returning true
                // marks the change as handled.
                MenuWiseActivity.this.menuWiseAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }
}
