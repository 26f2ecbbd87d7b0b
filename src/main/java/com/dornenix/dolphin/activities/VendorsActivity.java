/*
 * Fetches the signed-in user's vendors from a server, lists them with a search filter, and opens a
 * full-screen dialog where one vendor can be viewed, edited or switched between active and
 * inactive. getVendors runs on every resume and on pull-to-refresh, and each successful load
 * installs a new adapter. A row click comes back through onItemViewClickListener. It stores the
 * shown list, position, id and status in fields, which dialogAction uses to fill the dialog and
 * vendorStatus uses to send the toggle and patch that one row. init must run first because it
 * creates the dialog and binds every view the callbacks touch.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.VendorsAdapter;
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

/**
 * Registers itself with each new adapter as the row click listener, so clicks on rows reach
 * onItemViewClickListener.
 */
public class VendorsActivity extends AppCompatActivity implements VendorsAdapter.OnItemViewClickListener {

    /**
     * Supplies the stored "USER_ID" that getVendors sends, so the server returns that user's
     * vendors.
     */
    ShareUtils shareUtils;
    private Toolbar toolbar;
    private SpinKitView spin_kit, dialog_spin;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private LinearLayout placeholder;
    private FrameLayout regVendorLayout;

    private VendorsAdapter vendorsAdapter;
    private ArrayList<Datamodel> dataList;
    /**
     * Both start empty. With status "" neither the "0" nor the "1" branch in dialogAction or the
     * status button runs.
     */
    private String vendor_id = "", status = "";

    private Dialog dialog;
    private LinearLayout access_denied;
    private TextView dialog_vendor_name, dialog_firm_name, dialog_status, dialog_createdate,
            dialog_res_address_no, dialog_email_id, dialog_contact_no, dialogEdtBtn, dialogStatusBtn,
            dialog_remarks;
    private ImageView dialogBackBtn, vendor_img;
    SwipeRefreshLayout swipeLayout;
    /**
     * Index of the last clicked row within dataList. vendorStatus receives it as its own
     * parameter.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendors);

        init();
    }

    /**
     * Order matters: initDialog has to create the dialog before the dialog.findViewById lookups
     * below, or dialog is still null there.
     */
    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        access_denied = findViewById(R.id.access_denied);
        initDialog();
        swipeLayout = findViewById(R.id.swipe_container);
        dialogEdtBtn = dialog.findViewById(R.id.dialogEdtBtn);
        dialogStatusBtn = dialog.findViewById(R.id.dialogStatusBtn);
        dialog_spin = dialog.findViewById(R.id.dialog_spin);
        dialog_vendor_name = dialog.findViewById(R.id.dialog_vendor_name);
        dialog_firm_name = dialog.findViewById(R.id.dialog_firm_name);
        dialog_status = dialog.findViewById(R.id.dialog_status);
        dialog_createdate = dialog.findViewById(R.id.dialog_createdate);
        dialogBackBtn = dialog.findViewById(R.id.dialogBackBtn);
        dialog_res_address_no = dialog.findViewById(R.id.dialog_res_address_no);
        dialog_contact_no = dialog.findViewById(R.id.dialog_contact_no);
        dialog_email_id = dialog.findViewById(R.id.dialog_email_id);
        dialog_remarks = dialog.findViewById(R.id.dialog_remarks);
        vendor_img = dialog.findViewById(R.id.vendor_img);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vendors");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spin_kit = findViewById(R.id.spin_kit);
        placeholder = findViewById(R.id.placeholder);
        regVendorLayout = findViewById(R.id.regVendorLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // The RecyclerView gets no adapter here. getVendors attaches one once the server answers
        // "TRUE".
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Gives dataList a non-null empty value until the first load replaces it.
        dataList = new ArrayList<>();


        // Opens the registration screen in create mode ("vendor_reg"). The edit button uses the
        // same screen with "vendors_edt". onResume reloads the list when the user comes back.
        regVendorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorsActivity.this, VendorsRegistrationActivity.class);
                intent.putExtra("action", "vendor_reg");
                startActivity(intent);
            }
        });

        dialogBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        // The refresh waits 1500 ms, then starts the request and clears the pull indicator
        // straight away. From then on spin_kit shows the request's own progress.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVendors();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Fills the dialog from dataList.get(pos) but picks the status labels from the status field
     * set by the click. For example, status "1" shows "Active" in green and a "Make Deactive"
     * button. Both button listeners are replaced on every call, so they capture the current list
     * and position.
     */
    private void dialogAction(final ArrayList<Datamodel> dataList, final int pos) {
        dialog_firm_name.setText(dataList.get(pos).getFirm_name());
        dialog_vendor_name.setText(dataList.get(pos).getVendor_name());
        dialog_createdate.setText(dataList.get(pos).getCreatedate());
        dialog_res_address_no.setText(dataList.get(pos).getResi_address());
        dialog_contact_no.setText(dataList.get(pos).getContact_no());
        dialog_email_id.setText(dataList.get(pos).getEmail_id());
        dialog_remarks.setText(dataList.get(pos).getRemarks());
        // The image address is Common.VENDORS_IMAGE followed by the vendor's image name, with
        // ic_photo as the fallback drawable.
        Global_Methods.setImageGlide(getApplicationContext(), vendor_img, Common.VENDORS_IMAGE + dataList.get(pos).getVendor_img(), R.drawable.ic_photo);
        if (status.equals("0")) {
            dialogStatusBtn.setText("Make Active");
            dialogStatusBtn.setBackgroundResource(R.drawable.btn_style);
            dialog_status.setText("Deactive");
            dialog_status.setTextColor(ContextCompat.getColor(this, R.color.red));

        } else if (status.equals("1")) {
            dialogStatusBtn.setText("Make Deactive");
            dialogStatusBtn.setTextSize(13);
            dialogStatusBtn.setBackgroundResource(R.drawable.btn_style_1);
            dialog_status.setText("Active");
            dialog_status.setTextColor(ContextCompat.getColor(this, R.color.order_text_green));
        }

        dialogEdtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from launching the editor twice. onStop
                // turns it back on.
                dialogEdtBtn.setEnabled(false);
                // The nine values are passed by position under "data". The order is firm name,
                // vendor name, image, address, contact, email, remarks, status, id, and the
                // receiving screen gets exactly this order.
                ArrayList<String> vendorData = new ArrayList<>();
                vendorData.add(dataList.get(pos).getFirm_name());
                vendorData.add(dataList.get(pos).getVendor_name());
                vendorData.add(dataList.get(pos).getVendor_img());
                vendorData.add(dataList.get(pos).getResi_address());
                vendorData.add(dataList.get(pos).getContact_no());
                vendorData.add(dataList.get(pos).getEmail_id());
                vendorData.add(dataList.get(pos).getRemarks());
                vendorData.add(dataList.get(pos).getStatus());
                vendorData.add(dataList.get(pos).getVendor_id());
                Intent intent = new Intent(VendorsActivity.this, VendorsRegistrationActivity.class);
                intent.putStringArrayListExtra("data", vendorData);
                intent.putExtra("action", "vendors_edt");
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialogStatusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks a second request while one is in flight. The
                // request's answer or failure turns it back on.
                dialogStatusBtn.setEnabled(false);
                // Sends the opposite of the current status. A vendor at "0" is sent "1", and one
                // at "1" is sent "0".
                if (status.equals("0")) {
                    vendorStatus("1", pos);
                } else if (status.equals("1")) {
                    vendorStatus("0", pos);
                }
            }
        });

    }

    /**
     * onResume also runs after onCreate and after returning from the registration or edit screen,
     * so the list reloads each time. Any exception thrown while starting the request is only
     * printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            getVendors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables both dialog buttons when the activity leaves the screen, so they work again after
     * the user returns from the edit screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dialogEdtBtn.setEnabled(true);
        dialogStatusBtn.setEnabled(true);
    }

    @Override
    public void onItemViewClickListener(int pos, ArrayList<Datamodel> dataList, View view) {
        // The dialog is filled synchronously right after show() within the same call, so its views
        // get the new vendor's values before the next frame is drawn.
        dialog.show();
        // vendor_id, status and the shown (maybe filtered) list that pos indexes are kept in fields
        // because vendorStatus and the status button read them.
        this.dataList = dataList;
        this.vendor_id = dataList.get(pos).getVendor_id();
        this.status = dataList.get(pos).getStatus();
        this.pos = pos;
        dialogAction(dataList, pos);
    }

    /**
     * Uses the full-screen style, a transparent window background and a window that matches the
     * parent in both directions, so the layout's own background and size decide how it looks.
     */
    private void initDialog() {
        dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.dialog_vendor_action);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Sends the Base64-encoded API key, the action "get_data" and the user id. A "FAILED" answer
     * shows the access-denied view. Any other answer hides it, replaces dataList and toggles the
     * empty placeholder. Only "TRUE" builds and attaches a new adapter, so any other value keeps
     * the previous adapter on screen.
     */
    public void getVendors() {
        spin_kit.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi().vendor_get_data(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_data",
                shareUtils.getStringData("USER_ID")
        );

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // getSuccess is compared with equals on the returned string, so the value must be
                // present in the body for this check.
                if (data_model_array.getSuccess().equals("FAILED")) {
                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    access_denied.setVisibility(View.GONE);
                    Log.d("RRRRRR2", "onResponse: " + new Gson().toJson(data_model_array));
                    // The field is replaced by the server's list; a row's click later sets it to
                    // the list shown, which vendorStatus updates by position.
                    dataList = data_model_array.getData();
                    if (dataList.isEmpty()) {
                        placeholder.setVisibility(View.VISIBLE);
                    } else {
                        placeholder.setVisibility(View.GONE);
                    }
                    // Each "TRUE" load builds a fresh adapter from the server list and registers
                    // this activity as its row listener before attaching it.
                    if (data_model_array.getSuccess().equals("TRUE")) {
                        Log.d("RRRRRR3", "onResponse: " + data_model_array.getMsg());
                        vendorsAdapter = new VendorsAdapter(getApplicationContext(), data_model_array.getData());
                        vendorsAdapter.setOnItemClickListener(VendorsActivity.this);
                        recyclerView.setAdapter(vendorsAdapter);
                        vendorsAdapter.notifyDataSetChanged();
                    }
                }
                // The loading spinner is hidden after every response, whether it was "FAILED",
                // "TRUE" or anything else.
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                spin_kit.setVisibility(View.GONE);
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Retrofit calls onFailure when the request could not complete or its body could
                // not be converted, and every such case shows the same "No Internet." toast.
                Toast.makeText(VendorsActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * newStatus is "0" or "1". On "TRUE" it changes the local item and refreshes
     * only that row rather than reloading the whole list. Any answer is shown, and the status
     * button works again.
     */
    public void vendorStatus(final String newStatus, final int pos) {
        // The log tag and text say "deleteVendors", but this method only sends a status change.
        Log.d("RRRRRR5", "deleteVendors: " + newStatus + " Position: " + pos);
        dialog_spin.setVisibility(View.VISIBLE);
        // One endpoint with the action "disable_vendor" carries both activation and deactivation.
        // The new status travels as a string alongside the vendor_id stored at click time.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().vendor_delete_data(
                new Global_Methods().Base64Encode(Common.API_KEY),
                vendor_id, "" + newStatus,
                "disable_vendor"
        );

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // The server's message is shown for every response, whatever its success value.
                Toast.makeText(VendorsActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                dialog_spin.setVisibility(View.GONE);
                // The button is re-enabled before the success check, so after a non-"TRUE" answer
                // the dialog stays open and the user can try again.
                dialogStatusBtn.setEnabled(true);
                if (data_model_array.getSuccess().equals("TRUE")) {
                    dialog.dismiss();
                    // pos is the position from the item click in the list shown then, which the
                    // click kept in dataList.
                    dataList.get(pos).setStatus(newStatus);
                    // Refreshes only the changed row instead of reloading the whole list, so the
                    // rest of the list keeps its scroll position and state.
                    vendorsAdapter.notifyItemChanged(pos);
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                dialog_spin.setVisibility(View.GONE);
                dialogStatusBtn.setEnabled(true);
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                Toast.makeText(VendorsActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates the search menu and sets the search view to full width with the hint "Vendor Name".
     * Each change of the query text is passed to the adapter's Filter.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem mSearch = menu.findItem(R.id.search);
        searchView = (SearchView) mSearch.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Vendor Name");
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling.
                // Filtering already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed; the adapter exists only after vendors loaded
                if (vendorsAdapter != null) {
                    vendorsAdapter.getFilter().filter(query);
                }
                // Returning false leaves any further handling of the text change to SearchView's
                // default behaviour.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        // The search item's click is consumed here, because its action view handles expanding and
        // typing. Any other item goes to the superclass.
        if (id == R.id.search) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
