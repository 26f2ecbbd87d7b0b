/*
 * Lists enrolled cards, adds new cards and changes a card's number or active status, all through
 * asynchronous Retrofit calls whose handlers update the views. onCreate runs Init, which builds
 * both dialogs and binds their views before getCardCategory and getCard send requests, and then
 * Start wires the toolbar and the add button. getCard fills dataList and builds a new adapter,
 * which reports row taps to the three row listeners. Those listeners record pos and rowList, and
 * the status and edit responses patch that row in place. String fields such as catId, active,
 * status, ce_id and card_no carry dialog input from the listeners to the request methods.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.EnrollCardAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.common.pagging.PaginationAdapterCallback;
import com.dornenix.dolphin.common.pagging.PaginationScrollListener;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each row's actions come back through the SetOnEnrollCardListener callbacks below. They edit
 * the list the adapter showed in place by the row index they receive.
 */
public class EnrollCardActivity extends AppCompatActivity implements EnrollCardAdapter.SetOnEnrollCardListener, PaginationAdapterCallback {
    RecyclerView recyclerView;
    Spinner dialogItemCategory;
    FloatingActionButton btnAdd;
    Toolbar toolbar;
    private EnrollCardAdapter enrollCardAdapter;
    /**
     * Latest card list from getCard, replaced whole on each response that is not "FAILED" and
     * handed to a new adapter, so the empty list made in Init only holds the place until the first
     * response.
     */
    private ArrayList<Datamodel> dataList;
    /**
     * Parallel lists: the spinner shows categoryNameList, and onItemSelected reads categoryIdList
     * at the same position. Index 0 is the placeholder added in Init. getCardCategory is started
     * earlier in Init, but its callback is delivered on the main thread after Init returns, so the
     * placeholder always comes first.
     */
    ArrayList<String> categoryNameList;
    ArrayList<String> categoryIdList;
    /**
     * dialog adds a card and editDialog changes a card number. Both are built once in Init and
     * reused, so their inputs keep their content between showings until something clears them,
     * such as setDialogAction after a successful enroll.
     */
    private Dialog dialog, editDialog;
    private EditText dialog_enroll_card_no, edt_card_no;
    private ImageView dialogCancelBtn,edtDialogCancel;
    private CheckBox dialog_active_check;
    private Button dialogBtnSave;
    private ShareUtils shareUtils;
    LinearLayout layout_progress_dialog, placeholderLayout, progressLayout,access_denied;
    /**
     * Row index of the last clicked row in rowList, the list the adapter showed (filtered or
     * not). The status and edit callbacks write to rowList.get(pos) when their response arrives,
     * so pos must still point at that row then.
     */
    private int pos;
    private ArrayList<Datamodel> rowList;
    private SearchView searchView;
    private FrameLayout edtDialogAddLayout;
    private ProgressBar edtDialogProgressBar;
    private TextView edtDilogAddCardTxt,edit_card_cat,availCardCount,issuedCardCount;
    /**
     * loadMoreItems raises currentPage by one on each call and reports it back as the total page
     * count. isLoading is set there to tell the scroll listener that a load is underway.
     */
    private int currentPage = PAGE_START;
    private boolean isLoading = false;
    private final boolean isLastPage = false;
    private static final int PAGE_START = 1;
    /**
     * catId stays empty until a real category is picked, and active mirrors the checkbox as "1" or
     * "0". status holds the last status sent. ce_id and card_no are captured when the edit dialog
     * opens: card_no rejects unchanged input and restores the field after a refused edit.
     */
    private String catId = "", active = "1", status = "", ce_id = "", card_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll_card);
        // Start uses toolbar and btnAdd, which Init looks up, so Init must run first or Start
        // would dereference null fields.
        Init();
        Start();
    }

    private void Init() {
        shareUtils = new ShareUtils(getApplicationContext());
        // The dialogs must exist before setDialogView and setEditDialogView search their content
        // for views. getCardCategory needs layout_progress_dialog from setDialogView, which it
        // shows at once.
        initDialog();
        initEditDialog();
        setDialogView();
        setEditDialogView();
        // Only starts the request. The response handler appends to categoryNameList and
        // categoryIdList, which Init creates further down, before any callback can run.
        getCardCategory();
        access_denied = findViewById(R.id.access_denied);
        availCardCount = findViewById(R.id.availCardCount);
        issuedCardCount = findViewById(R.id.issuedCardCount);
        btnAdd = findViewById(R.id.btnAdd);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        progressLayout = findViewById(R.id.progressLayout);

        toolbar = findViewById(R.id.toolbar);


        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // The scroll listener reads loading and paging state through the overrides below.
        // loadMoreItems marks loading and raises the page before it fetches.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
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
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }
        });

        dataList = new ArrayList<>();
        categoryNameList = new ArrayList<>();
        categoryIdList = new ArrayList<>();
        // The placeholder pair keeps both lists aligned with spinner positions: position 0 maps to
        // an empty id, which the save check treats as no category chosen.
        categoryNameList.add("Select Card Type");
        categoryIdList.add("");
        getCard();


    }

    private void Start() {
        setSupportActionBar(toolbar);
        // setSupportActionBar must come first so that getSupportActionBar returns a bar for this
        // toolbar.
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
                dialog.show();
            }
        });
    }

    private void initDialog() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_enroll_card);
        // The transparent window background lets the layout's own shape show. The width set after
        // setContentView makes the dialog span the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touches outside do not close it, so it closes through its cancel icon, a successful save
        // or the system back action.
        dialog.setCanceledOnTouchOutside(false);
    }

    private void initEditDialog() {
        editDialog = new Dialog(this);
        editDialog.setContentView(R.layout.dialog_edit_enroll_card);
        editDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        editDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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
                // Checks run in order: empty input, then input equal to the number captured when
                // the dialog opened. For a row with "A100", leaving "A100" gives "Same Card No.",
                // and typing "A101" sends a request.
                if(edt_card_no.getText().toString().equals("")){
                    Toast.makeText(EnrollCardActivity.this, "Please Valid Card No.", Toast.LENGTH_SHORT).show();
                }else if(card_no.equals(edt_card_no.getText().toString())){
                    Toast.makeText(EnrollCardActivity.this, "Same Card No.", Toast.LENGTH_SHORT).show();
                }else {

                    // Disabling the button and swapping its text for the spinner block a second
                    // submit. updateEnollCardNo's callbacks turn them back on in every outcome.
                    edtDialogAddLayout.setEnabled(false);
                    edtDilogAddCardTxt.setVisibility(View.GONE);
                    edtDialogProgressBar.setVisibility(View.VISIBLE);
                    // The request is a one-element list holding only ce_id and the new card
                    // number, which updateEnollCardNo serializes to JSON.
                    Datamodel model = new Datamodel();
                    model.setCe_id(ce_id);
                    model.setCard_no(edt_card_no.getText().toString());
                    ArrayList<Datamodel> reqList = new ArrayList<>();
                    reqList.add(model);
                    updateEnollCardNo(reqList);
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

        // Keeps active in step with the checkbox. setDialogAction's setChecked(true) resets active
        // to "1" through this listener when the box was unchecked.
        dialog_active_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
                // An empty number is caught first and marks the field red. A missing category is
                // checked second and only shows a toast, so with both missing the user sees the
                // card number prompt.
                if (dialog_enroll_card_no.getText().toString().equals("")) {
                    setCautionResource(dialog_enroll_card_no, "Please enter card no.");
                } else if (catId.equals("")) {
                    Toast.makeText(EnrollCardActivity.this, "Please select category.", Toast.LENGTH_SHORT).show();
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
                // Any typing puts back the grey border and shows the check icon, undoing the red
                // style from setCautionResource. Clearing the field removes the icon.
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
    public void setOnItemViewClickListener(int position, ArrayList<Datamodel> itemsList, View view) {
        // Captures the row's id and current number into ce_id and card_no. The save handler
        // compares against them and the refusal path restores from them.
        editDialog.show();
        pos = position;
        rowList = itemsList;
        edit_card_cat.setText(itemsList.get(position).getCard_type_name());
        edt_card_no.setText(itemsList.get(position).getCard_no());
        ce_id = itemsList.get(position).getCe_id();
        card_no = itemsList.get(position).getCard_no();
    }

    @Override
    public void setOnItemActiveViewClickListener(int position, ArrayList<Datamodel> itemsList, TextView view) {
        pos = position;
        rowList = itemsList;
        // A request goes out only when the status differs. A row with "0" sends "1", while a row
        // already at "1" only shows the toast.
        if (!itemsList.get(position).getStatus().equals("1")) {
            status = "1";
            setEnrolledCardStatus("1", itemsList.get(position).getCe_id());
        } else {
            Toast.makeText(this, "Card Already Activated.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setOnItemDeactiveViewClickListener(int position, ArrayList<Datamodel> itemsList, TextView view) {
        pos = position;
        rowList = itemsList;
        // The mirror of the activate case: a row with "1" sends "0", and a row at "0" gets a toast
        // and no request.
        if (!itemsList.get(position).getStatus().equals("0")) {
            status = "0";
            setEnrolledCardStatus("0", itemsList.get(position).getCe_id());
        } else {
            Toast.makeText(this, "Card Already Deactivated.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The status parameter hides the field of the same name, and the success handler writes this
     * parameter into the row. progressLayout stays visible until one of the callbacks hides it.
     */
    public void setEnrolledCardStatus(final String status, String ce_id) {
        progressLayout.setVisibility(View.VISIBLE);

        // The API key is Base64-encoded on every call. Concatenating with "" turns each argument
        // into a String for the query.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setEnrolledCardStatus(new Global_Methods().Base64Encode(Common.API_KEY),
                "set_status", "" + ce_id, "" + status);
        Log.d("RRREEE", "&tag=set_status&ce_id=" + ce_id + "&status=" + status);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                if (model.getSuccess().equals("TRUE")) {

                    // Updates the row object inside rowList at pos and redraws only that position,
                    // without fetching the list again.
                    rowList.get(pos).setStatus(status);
                    enrollCardAdapter.notifyItemChanged(pos);
                    Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the whole list is fetched again through getCard rather than the card being
     * inserted locally, and then the dialog is reset and closed. On a refusal the dialog stays
     * open with its input kept for another try.
     */
    public void enrollCard(String card_no, String catId, String active) {
        layout_progress_dialog.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi().enroll_card(new Global_Methods().Base64Encode(Common.API_KEY),
                "set_enroll_card", "" + card_no, "" + catId, "" + active);
        Log.d("RERERE", "&tag=set_enroll_card&card_no=" + card_no + "&ct_id=" + catId + "&status=" + active);

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                if (model.getSuccess().equals("TRUE")) {
                    getCard();
                    Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    setDialogAction();
                    dialog.dismiss();
                } else {
                    Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
                layout_progress_dialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                layout_progress_dialog.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Uses an enroll_card overload that takes the tag and a JSON array of changed rows built by
     * Gson.
     */
    private void updateEnollCardNo(ArrayList<Datamodel> reqList){
        Call<Data_Model_Array> call = Retrofit_Call.getApi().enroll_card(new Global_Methods().Base64Encode(Common.API_KEY),
                "edt_card", "" + new Gson().toJson(reqList));
        Log.d("VCBVCC", "?tag=edt_card&data=" + new Gson().toJson(reqList));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                if (model.getSuccess().equals("TRUE")) {
                    // On success the row takes the text now in the field. On a refusal the field
                    // goes back to card_no, so the dialog shows the stored number.
                    rowList.get(pos).setCard_no(edt_card_no.getText().toString());
                    enrollCardAdapter.notifyItemChanged(pos);
                    editDialog.dismiss();
                } else {
                    edt_card_no.setText(card_no);
                }
                // The server message is shown for both outcomes, and the button is restored either
                // way. A network failure only logs, leaving the typed text in the open dialog.
                Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                edtDilogAddCardTxt.setVisibility(View.VISIBLE);
                edtDialogProgressBar.setVisibility(View.GONE);
                edtDialogAddLayout.setEnabled(true);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RTGBGTR", "onFailure: "+t.getMessage());
                edtDilogAddCardTxt.setVisibility(View.VISIBLE);
                edtDialogProgressBar.setVisibility(View.GONE);
                edtDialogAddLayout.setEnabled(true);
            }
        });

    }

    /**
     * Always requests page "1". The response replaces dataList, and the adapter is rebuilt around
     * the new list. Later edits through rowList.get(pos) followed by notifyItemChanged rely on
     * the adapter reading the list it handed to the row callbacks.
     */
    public void getCard() {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_enroll_card(new Global_Methods().Base64Encode(Common.API_KEY),
                "get_enrolled_card", shareUtils.getStringData("USER_ID"), "1");
        Log.d("lissssst", "get_enrolled_card " + shareUtils.getStringData("USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                // "FAILED" shows the access-denied view and skips the list and adapter. Any other
                // value hides that view and takes the data, but only "TRUE" builds a new adapter,
                // and otherwise the message is shown and the old adapter stays.
                if (model.getSuccess().equals("FAILED")) {
                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    access_denied.setVisibility(View.GONE);
                dataList = model.getData();
                if (dataList.isEmpty()) {
                    // An empty list shows the placeholder and leaves both counters at their
                    // previous text.
                    placeholderLayout.setVisibility(View.VISIBLE);

                } else {
                    placeholderLayout.setVisibility(View.GONE);

                    // count available (is_issued "0") and issued (is_issued "1") cards
                    int availableCount = 0;
                    int issuedCount = 0;
                    // For is_issued values "1", "0", "1", "x" this gives issued 2 and available 1.
                    // A value that is neither "0" nor "1" is counted in neither total.
                    for(Datamodel dm:dataList){
                        if(dm.getIs_issued().equals("1")){
                            issuedCount++;
                        }else if(dm.getIs_issued().equals("0")){
                            availableCount++;
                        }
                    }


                    availCardCount.setText(String.valueOf(availableCount));
                    issuedCardCount.setText(String.valueOf(issuedCount));
                }
                if (model.getSuccess().equals("TRUE")) {
                    // A new adapter is built on every successful load. Registering this activity
                    // routes row taps to the three listener methods above.
                    enrollCardAdapter = new EnrollCardAdapter(getApplicationContext(), dataList);
                    enrollCardAdapter.setOnEnrollCard(EnrollCardActivity.this);
                    recyclerView.setAdapter(enrollCardAdapter);
                } else {
                    Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RUPRUP", "onFailure: "+t.getMessage());
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivity.this, "No Internet.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getCardCategory() {
        layout_progress_dialog.setVisibility(View.VISIBLE);

        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_category(new Global_Methods().Base64Encode(Common.API_KEY));

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array model = response.body();
                // Categories are only appended, after the placeholder, keeping the name and id at
                // matching positions.
                if (model.getSuccess().equals("TRUE")) {

                    for (Datamodel datamodel : model.getData()) {
                        categoryNameList.add(datamodel.getCard_type_name());
                        categoryIdList.add(datamodel.getCt_id());
                        Log.d("RRRSPIN", "categoryNameList: " + datamodel.getCard_type_name() + " categoryIdList: " + datamodel.getCt_id());
                    }

                    // The spinner adapter reads categoryNameList itself, so position i of the
                    // spinner is index i of both lists.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplication(), R.layout.spinner_textview, categoryNameList);
                    dialogItemCategory.setAdapter(arrayAdapter);

                    dialogItemCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // position 0 is the "Select Card Type" placeholder, whose id is
                            // empty: choosing it, or the reset to it in setDialogAction, clears
                            // catId, so Save asks for a category again.
                            catId = categoryIdList.get(position);
                            Log.d("IDRRRRRR", "onItemClick: " + catId);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {


                        }
                    });

                } else {
                    Toast.makeText(EnrollCardActivity.this, model.getMsg(), Toast.LENGTH_SHORT).show();
                }
                layout_progress_dialog.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                // After a failure the spinner holds only the placeholder and no selection listener
                // is set, so catId stays empty and Save keeps asking for a category.
                dialogItemCategory.setPadding(10, 14, 10, 14);
                layout_progress_dialog.setVisibility(View.GONE);
                Toast.makeText(EnrollCardActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Focuses the field, turns its border red, shows msg and adds the problem icon. The card
     * number TextWatcher reverts the style on the next edit.
     */
    private void setCautionResource(EditText view, String msg) {
        view.requestFocus();
        view.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_problem), null);

    }

    /**
     * Prepares the add dialog for its next use. setSelection(0) returns the spinner to the
     * placeholder, which clears catId through the selection listener, and setChecked(true) brings
     * active back to "1".
     */
    private void setDialogAction() {
        dialog_enroll_card_no.setText("");
        dialog_active_check.setChecked(true);
        dialogItemCategory.setSelection(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Associate searchable configuration with the SearchView
         SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // The searchable configuration is looked up for this activity's own component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Card No.");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering waits until getCard has built an adapter, so text typed before the
                // first successful load filters nothing.
                if (enrollCardAdapter != null) {
                    enrollCardAdapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit action to SearchView's default handling.
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.search) {
            // Returns true to consume the search item's click, since the SearchView action view
            // handles the search itself.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void retryPageLoad() {
        try {
            getFetchNextData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFetchNextData() {}
}
