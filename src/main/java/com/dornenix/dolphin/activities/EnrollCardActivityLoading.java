/*
 * Shows the signed-in user's enrolled cards in a paged list, and lets the user add a card, change
 * a card's number, and switch a card on or off through a Retrofit API. Init builds two dialogs and
 * loads card categories into the add dialog's spinner. It then calls getCard, which puts page 1
 * into a fresh adapter; scrolling calls getFetchNextData for later pages, and currentPage,
 * isLoading and isLastPage are shared between the scroll listener and those callbacks. The adapter
 * reports row taps through the listener methods, which store the row in pos and ce_id, and the
 * network callbacks later write results back into that row. Each request sends the Base64-encoded
 * API key, and all but the category request add a tag naming the operation.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.EnrollcardAdapterloading;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.common.pagging.PaginationScrollListener;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's row-button listener and the pagination retry callback, so the adapter
 * calls back into the handlers below.
 */
public class EnrollCardActivityLoading extends AppCompatActivity implements EnrollcardAdapterloading.SetOnEnrollCardListener, PaginationAdapterCallback {

    private Toolbar toolbar;
    private LinearLayout placeholderLayout, progressLayout;
    private Dialog dialog, editDialog;
    /**
     * Adapter position of the row last edited or toggled. The status and card-number callbacks
     * read it when their reply arrives, so they update whichever row was touched most recently.
     */
    private int pos;

    //Data lavel
    private ArrayList<Datamodel> dataList;

    //Edit
    private TextView edit_card_cat;
    private EditText edt_card_no;
    private TextView edtDilogAddCardTxt;
    private ProgressBar edtDialogProgressBar;
    private FrameLayout edtDialogAddLayout;
    private ImageView edtDialogCancel;

    private LinearLayout access_denied;

    //Dialog
    private EditText dialog_enroll_card_no;
    private Spinner dialogItemCategory;
    private CheckBox dialog_active_check;
    private Button dialogBtnSave;
    private ImageView dialogCancelBtn;
    private LinearLayout layout_progress_dialog;

    /**
     * Parallel lists: the spinner shows categoryNameList, and the selected index is looked up in
     * categoryIdList, so both must grow together. Index 0 is the "Select Card Type" placeholder,
     * whose id is empty.
     */
    ArrayList<String> categoryNameList;
    ArrayList<String> categoryIdList;

    private TextView availCardCount, issuedCardCount;
    FloatingActionButton btnAdd;
    private EnrollcardAdapterloading adapterloading;
    SwipeRefreshLayout swipeLayout;

    private RecyclerView recyclerView;

    /**
     * Page number of the last page requested. PAGE_START is 1, which matches the fixed "1" that
     * getCard sends.
     */
    private int currentPage = PAGE_START;

    /**
     * The scroll listener reads both flags through its overrides. getCard resets both, and
     * getFetchNextData clears isLoading on a "TRUE" reply and sets isLastPage when a page comes
     * back empty.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;

    private static final int PAGE_START = 1;

    private SearchView searchView;
    private ShareUtils shareUtils;


    /**
     * Values carried between listeners and requests. catId follows the spinner and is empty until
     * a real category is picked. active follows the checkbox and starts at "1". status is the
     * value last sent by a toggle. ce_id and card_no hold the id and original number of the row
     * open in the edit dialog.
     */
    private String catId = "", active = "1", status = "", ce_id = "", card_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_card_loading);
        // Init must run before Start, because Start uses the toolbar, add button and refresh
        // layout that Init looks up.
        Init();
        Start();
    }

    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());

        // The dialogs are created and wired first, because getCardCategory shows a view from the
        // add dialog as soon as it is called.
        initDialog();
        initEditDialog();
        setDialogView();
        setEditDialogView();
        // The category request goes out before categoryNameList is created a few lines down. This
        // works because Retrofit delivers the callback on the main thread only after onCreate
        // returns; by then the lists exist and already hold the placeholder at index 0.
        getCardCategory();


        swipeLayout = findViewById(R.id.swipe_container);
        access_denied = findViewById(R.id.access_denied);
        availCardCount = findViewById(R.id.availCardCount);
        issuedCardCount = findViewById(R.id.issuedCardCount);
        btnAdd = findViewById(R.id.btnAdd);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        progressLayout = findViewById(R.id.progressLayout);
        toolbar = findViewById(R.id.toolbar);

        // Gives the RecyclerView an adapter before the first reply; getCard swaps in a fresh one
        // on each successful load.
        adapterloading = new EnrollcardAdapterloading(this);
        adapterloading.setOnEnrollCard(this);
        recyclerView = findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterloading);

        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading blocks further scroll loads until getFetchNextData gets a "TRUE"
                // response. A network failure leaves it set and turns the footer into a retry
                // button, which asks for the same page again.
                isLoading = true;
                // The page number moves up before the request, which reads currentPage. After
                // getCard loads page 1, the first scroll load asks for page 2 and the next for
                // page 3.
                currentPage = currentPage + 1;
                try {
                    getFetchNextData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public int getTotalPageCount() {
                return currentPage;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });


        // Each reply replaces dataList instead of adding to it, so it holds only the latest page;
        // the adapter holds the accumulated rows.
        dataList = new ArrayList<>();
        categoryNameList = new ArrayList<>();
        categoryIdList = new ArrayList<>();

        // The placeholder is added after the category request is sent but before its reply, so it
        // is always first in both lists.
        categoryNameList.add("Select Card Type");
        categoryIdList.add("");


        try {
            // Loads page 1. progressLayout was looked up above, and this call shows it straight
            // away.
            getCard();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void Start() {
        // The action bar must be set before getSupportActionBar() can return it for the title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Enroll Card");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add dialog is reused, so its text, checkbox and spinner keep whatever was
                // left after a cancel. Only a successful enroll resets them, through
                // setDialogAction.
                dialog.show();

            }
        });
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1500 ms, then reloads page 1. The spinner stops when the request is sent,
                // not when it completes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCard();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500);

            }
        });
    }

    private void initDialog() {
        dialog = new Dialog(EnrollCardActivityLoading.this);
        dialog.setContentView(R.layout.dialog_enroll_card);
        // A transparent window background lets the layout's own shape show at full width. Outside
        // touches do not close the dialog, so the cancel icon or the back key must be used.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void initEditDialog() {
        editDialog = new Dialog(EnrollCardActivityLoading.this);
        editDialog.setContentView(R.layout.dialog_edit_enroll_card);
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        editDialog.setCanceledOnTouchOutside(false);
    }

    private void setEditDialogView() {

        edit_card_cat = editDialog.findViewById(R.id.edit_card_cat);
        edt_card_no = editDialog.findViewById(R.id.edt_card_no);
        edtDialogAddLayout = editDialog.findViewById(R.id.edtDialogAddLayout);
        edtDilogAddCardTxt = editDialog.findViewById(R.id.edtDilogAddCardTxt);
        edtDialogProgressBar = editDialog.findViewById(R.id.edtDialogProgressBar);
        edtDialogCancel = editDialog.findViewById(R.id.edtDialogCancel);

        edtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editDialog.dismiss();
            }
        });
        edtDialogAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: first an empty field, then a number unchanged from the
                // row's original, and only then the request. Example: the row holds "1001" and the
                // user leaves "1001", so "Same Card No." is shown and nothing is sent.
                if (edt_card_no.getText().toString().equals("")) {
                    Toast.makeText(EnrollCardActivityLoading.this, "Please Valid Card No.", Toast.LENGTH_SHORT).show();
                } else if (card_no.equals(edt_card_no.getText().toString())) {
                    Toast.makeText(EnrollCardActivityLoading.this, "Same Card No.", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled and its label swapped for a progress bar until
                    // updateEnollCardNo's callback restores both, which blocks double sends.
                    edtDialogAddLayout.setEnabled(false);
                    edtDilogAddCardTxt.setVisibility(View.GONE);
                    edtDialogProgressBar.setVisibility(View.VISIBLE);
                    // Only the row id and the new number are sent, wrapped in a one-item list that
                    // updateEnollCardNo turns into JSON. The category is shown in this dialog but
                    // cannot be changed here.
                    Datamodel datamodel = new Datamodel();
                    datamodel.setCe_id(ce_id);
                    datamodel.setCard_no(edt_card_no.getText().toString());
                    ArrayList<Datamodel> list = new ArrayList<>();
                    list.add(datamodel);
                    updateEnollCardNo(list);
                }

            }
        });

    }

    private void setDialogView() {
        dialog_enroll_card_no = dialog.findViewById(R.id.dialog_enroll_card_no);
        dialogItemCategory = dialog.findViewById(R.id.dialogItemCategory);
        dialog_active_check = dialog.findViewById(R.id.dialog_active_check);
        dialogBtnSave = dialog.findViewById(R.id.dialogBtnSave);
        dialogCancelBtn = dialog.findViewById(R.id.dialogCancelBtn);
        layout_progress_dialog = dialog.findViewById(R.id.layout_progress_dialog);
        dialogCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog_active_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // active mirrors the checkbox as "1" or "0" and is sent as the new card's status.
                if (isChecked) {
                    active = "1";
                } else {
                    active = "0";
                }
            }
        });
        dialogBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: an empty number marks the field red through
                // setCautionResource. Next, an empty catId (the placeholder, or categories that
                // never loaded) gives a toast. Only after both checks pass is enrollCard sent.
                if (dialog_enroll_card_no.getText().toString().equals("")) {
                    setCautionResource(dialog_enroll_card_no, "Please enter card no.");
                } else if (catId.equals("")) {
                    Toast.makeText(EnrollCardActivityLoading.this, "Please select category.", Toast.LENGTH_SHORT).show();
                } else {
                    enrollCard(dialog_enroll_card_no.getText().toString(), catId, active);
                }
            }
        });

        dialog_enroll_card_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every edit restores the grey border, which clears a red one left by
                // setCautionResource. A non-empty field also gets a check icon, and an empty one
                // loses its icon.
                if (s.length() > 0) {
                    dialog_enroll_card_no.setBackgroundResource(R.drawable.grey_border_style);
                    dialog_enroll_card_no.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialog_enroll_card_no.setBackgroundResource(R.drawable.grey_border_style);
                    dialog_enroll_card_no.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setOnItemViewClickListener(final int position, ArrayList<Datamodel> list, View view) {

        // Fills the edit dialog from the tapped row. It keeps the row's id and original number for
        // the request and for the unchanged-number check.
        editDialog.show();
        pos = position;
        edit_card_cat.setText(list.get(position).getCard_type_name());
        edt_card_no.setText(list.get(position).getCard_no());
        ce_id = list.get(position).getCe_id();
        card_no = list.get(position).getCard_no();
    }

    @Override
    public void setOnItemActiveViewClickListener(int position, ArrayList<Datamodel> list, final TextView btnOff) {
        pos = position;
        // Sends "1" only when the row is not already "1". A row with "0" or any other value is
        // switched on; a row with "1" just gets a toast.
        if (!list.get(position).getStatus().equals("1")) {
            status = "1";
            setEnrolledCardStatus(status, list.get(position).getCe_id());
        } else {
            Toast.makeText(EnrollCardActivityLoading.this, "Card Already Activated.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setOnItemDeactiveViewClickListener(int position, ArrayList<Datamodel> list, TextView btnOn) {
        pos = position;
        // Mirror of the activate handler: it sends "0" unless the row is already "0".
        if (!list.get(position).getStatus().equals("0")) {
            status = "0";
            setEnrolledCardStatus(status, list.get(position).getCe_id());
        } else {
            Toast.makeText(EnrollCardActivityLoading.this, "Card Already Deactivated.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Posts a new status for one card id. On "TRUE" it writes the sent status into the row at pos
     * and redraws only that row, so the list is not reloaded. The overlay progress covers the call
     * until the reply or failure arrives.
     */
    public void setEnrolledCardStatus(final String mstatus, String ce_id) {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setEnrolledCardStatus(new Global_Methods().Base64Encode(Common.API_KEY), "set_status", "" + ce_id, "" + mstatus);
        Log.d("RRREEE", "&tag=set_status&ce_id=" + ce_id + "&status=" + mstatus);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();

                if (data_model_array.getSuccess().equals("TRUE")) {

                    // mstatus is final, so the callback writes the value that was sent, not the
                    // status field, which a later toggle may have changed.
                    adapterloading.getItem(pos).setStatus(mstatus);
                    adapterloading.notifyItemChanged(pos);
                    Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }

                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivityLoading.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends a new card with its number, category id and "1"/"0" status. The add dialog's own
     * progress layout covers the call.
     */
    public void enrollCard(String card_no, String ct_id, String status) {
        layout_progress_dialog.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().enroll_card(
                new Global_Methods().Base64Encode(Common.API_KEY), "set_enroll_card",
                "" + card_no, "" + ct_id, "" + status);
        Log.d("RERERE", "&tag=set_enroll_card&card_no=" + card_no + "&ct_id=" + ct_id + "&status=" + status);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("TRUE")) {
                    // After a successful enroll the whole list reloads from page 1, so the new
                    // card appears where the server places it and the counters refresh.
                    getCard();
                    Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    setDialogAction();
                    dialog.dismiss();
                } else {
                    // On a server refusal the dialog stays open with its input, so the user can
                    // correct it and send again.
                    Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                layout_progress_dialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                layout_progress_dialog.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivityLoading.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reuses the enroll_card endpoint with the "edt_card" tag and the list as a JSON string. On
     * "TRUE" the row at pos takes the number now in the field; otherwise the field reverts to the
     * original card_no. In both cases the server message is shown and the button comes back.
     */
    private void updateEnollCardNo(final ArrayList<Datamodel> mlist) {

        Call<Data_Model_Array> call = Retrofit_Call.getApi().enroll_card(new Global_Methods().Base64Encode(Common.API_KEY), "edt_card", "" + new Gson().toJson(mlist));
        Log.d("VCBVCC", "?tag=edt_card&data=" + new Gson().toJson(mlist));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {

                Data_Model_Array data_model_array = response.body();

                if (data_model_array.getSuccess().equals("TRUE")) {
                    adapterloading.getItem(pos).setCard_no(edt_card_no.getText().toString());
                    adapterloading.notifyItemChanged(pos);
                    editDialog.dismiss();
                } else {
                    edt_card_no.setText(card_no);
                }
                Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                edtDilogAddCardTxt.setVisibility(View.VISIBLE);
                edtDialogProgressBar.setVisibility(View.GONE);
                edtDialogAddLayout.setEnabled(true);


            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // A network failure leaves the dialog open with the typed number and shows no
                // toast; only the button and its label come back.
                Log.d("RTGBGTR", "onFailure: " + t.getMessage());
                edtDilogAddCardTxt.setVisibility(View.VISIBLE);
                edtDialogProgressBar.setVisibility(View.GONE);
                edtDialogAddLayout.setEnabled(true);

            }
        });
    }

    /**
     * Always asks for page 1 and rebuilds the list from it. The first load, pull-to-refresh and
     * the reload after an enroll all use it.
     */
    public void getCard() {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_enroll_card(
                new Global_Methods().Base64Encode(Common.API_KEY), "get_enrolled_card", shareUtils.getStringData("USER_ID"),
                "1");
        Log.d("lissssst", "get_enrolled_card " + shareUtils.getStringData("USER_ID") +
                " " + 1);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                // "FAILED" shows the access-denied layout and leaves the list and paging state
                // untouched.
                if (data_model_array.getSuccess().equals("FAILED")) {

                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    access_denied.setVisibility(View.GONE);
                    // page 1 again: start the list over
                    adapterloading = new EnrollcardAdapterloading(EnrollCardActivityLoading.this);
                    // The new adapter needs the listener again; without it, row buttons in the
                    // reloaded list would not reach the handlers here.
                    adapterloading.setOnEnrollCard(EnrollCardActivityLoading.this);
                    recyclerView.setAdapter(adapterloading);
                    // The paging reset lets scroll loads continue from page 2 after a refresh,
                    // even if an earlier load had reached the last page or was waiting on retry.
                    currentPage = PAGE_START;
                    isLastPage = false;
                    isLoading = false;
                    dataList = data_model_array.getData();
                    ArrayList<Datamodel> totalCards = data_model_array.getTotal_cards();

                    Log.d("lissssst", new Gson().toJson(dataList));
                    Log.d("lissssst", new Gson().toJson(totalCards));

                    // An empty first page shows the placeholder. The new adapter is already
                    // attached, so old rows are gone, but no footer is added and the counters keep
                    // their old text.
                    if (dataList.isEmpty()) {
                        placeholderLayout.setVisibility(View.VISIBLE);
                    } else {
                        placeholderLayout.setVisibility(View.GONE);

                        // Each entry overwrites the two counters, so the last entry in total_cards
                        // decides what is shown.
                        for (Datamodel total : totalCards) {
                            availCardCount.setText(total.getAvailabel_card());
                            issuedCardCount.setText(total.getIssueCard());
                        }

                        if (!data_model_array.getData().isEmpty()) {
                            adapterloading.addAll(data_model_array.getData());
                            // The footer after page 1 is the row that later turns into the retry
                            // button; getFetchNextData removes it before appending the next page.
                            adapterloading.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    }

                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RUPRUP", "onFailure: " + t.getMessage());
                Toast.makeText(EnrollCardActivityLoading.this, "No Internet.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    public void getCardCategory() {

        // Uses the add dialog's progress layout, which setDialogView must already have found.
        layout_progress_dialog.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_category(new Global_Methods().Base64Encode(Common.API_KEY));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("TRUE")) {
                    // Each category adds its name and its id at the same index. Example:
                    // categories A with id 5 and B with id 7 give names [Select Card Type, A, B]
                    // and ids ["", 5, 7], so picking B sets catId to 7.
                    for (Datamodel category : data_model_array.getData()) {
                        categoryNameList.add(category.getCard_type_name());
                        categoryIdList.add(category.getCt_id());
                        Log.d("RRRSPIN", "categoryNameList: " + category.getCard_type_name() + " categoryIdList: " + category.getCt_id());
                    }
                    // The spinner gets its adapter and selection listener only after a successful
                    // load.
                    ArrayAdapter aa = new ArrayAdapter(getApplication(), R.layout.spinner_textview, categoryNameList);
                    dialogItemCategory.setAdapter(aa);
                    dialogItemCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // The placeholder's id is empty, so choosing it (or the reset after
                            // an enroll) clears catId and Save asks for a category again.
                            catId = categoryIdList.get(position);
                            Log.d("IDRRRRRR", "onItemClick: " + catId);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } else {
                    Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                layout_progress_dialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // On failure the spinner gets padding but no items, so catId stays empty and Save
                // cannot get past the category check. getCardCategory is called only from Init, so
                // there is no later attempt.
                dialogItemCategory.setPadding(10, 14, 10, 14);
                layout_progress_dialog.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivityLoading.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Marks a field invalid with focus, a red border, a problem icon and a toast. The text watcher
     * on the card field undoes the border and icon on the next edit.
     */
    private void setCautionResource(EditText tv, String error) {
        tv.requestFocus();
        tv.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_problem), null);
    }

    /**
     * Restores the add dialog defaults after a successful enroll. Either way active ends as "1",
     * through the checkbox listener or because it was already "1". The reset to position 0 clears
     * catId through the spinner listener.
     */
    private void setDialogAction() {
        dialog_enroll_card_no.setText("");
        dialog_active_check.setChecked(true);
        dialogItemCategory.setSelection(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (androidx.appcompat.widget.SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Card No.");
        // Tapping the search icon opens SearchViewActivity with a shared-element transition named
        // "Card No."; this activity's own list is never filtered.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        Objects.requireNonNull(EnrollCardActivityLoading.this), searchView, "Card No.");
                Intent intent = new Intent(EnrollCardActivityLoading.this, SearchViewActivity.class);
                startActivity(intent, activityOptionsCompat.toBundle());

            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case R.id.search:
                // Consuming the search item skips the default handling. The search screen is
                // opened by the SearchView's click listener.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Requests the current page. On "TRUE" it removes the footer, clears isLoading, and either
     * appends the page with a new footer or marks the last page when the page is empty. A failure
     * turns the footer into its retry button.
     */
    private void getFetchNextData() {
        // Sends currentPage: loadMoreItems has already advanced it, and retryPageLoad leaves it as
        // it is.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_enroll_card(
                new Global_Methods().Base64Encode(Common.API_KEY), "get_enrolled_card", shareUtils.getStringData("USER_ID"),
                "" + currentPage);
        Log.d("lissssst", "get_enrolled_card " + shareUtils.getStringData("USER_ID") +
                " " + currentPage);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                if (data_model_array.getSuccess().equals("FAILED")) {

                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    // dataList becomes this page alone; rows already shown stay in the adapter.
                    dataList = data_model_array.getData();
                    ArrayList<Datamodel> totalCards = data_model_array.getTotal_cards();

                    Log.d("lissssst", new Gson().toJson(dataList));
                    Log.d("lissssst", new Gson().toJson(totalCards));
                    access_denied.setVisibility(View.GONE);

                    // Here the placeholder depends on total_cards being empty, not on the page's
                    // rows as in getCard. The counters are set the same way, with the last entry
                    // winning.
                    if (totalCards.isEmpty()) {
                        placeholderLayout.setVisibility(View.VISIBLE);
                    } else {
                        placeholderLayout.setVisibility(View.GONE);

                        for (Datamodel total : totalCards) {
                            availCardCount.setText(total.getAvailabel_card());
                            issuedCardCount.setText(total.getIssueCard());

                        }
                    }


                    // A success value other than "TRUE" or "FAILED" shows the server message and
                    // leaves the footer, isLoading and isLastPage as they were.
                    if (data_model_array.getSuccess().equals("TRUE")) {
                        adapterloading.removeLoadingFooter();
                        isLoading = false;

                        if (!dataList.isEmpty()) {

                            adapterloading.addAll(dataList);
                            adapterloading.addLoadingFooter();

                        } else {
                            // An empty page ends paging: the footer is already removed, and
                            // isLastPage stops further scroll loads.
                            isLastPage = true;
                        }
                    } else {
                        Toast.makeText(EnrollCardActivityLoading.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                Log.d("RUPRUP", "onFailure: " + t.getMessage());
                Toast.makeText(EnrollCardActivityLoading.this, "No Internet.", Toast.LENGTH_SHORT).show();
                // isLoading stays true here, so scrolling cannot start another load; only the
                // retry button, through retryPageLoad, asks again.
                adapterloading.showRetry(true, null);
            }
        });
    }

    @Override
    public void retryPageLoad() {
        try {
            getFetchNextData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
