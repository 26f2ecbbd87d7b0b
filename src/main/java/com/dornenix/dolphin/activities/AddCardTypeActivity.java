/*
 * Lists the card types the server returns for the stored user, lets the user add or edit one
 * through a slide-in dialog, and turns each one on or off. onCreate builds the views and the
 * dialog in init, then calls getCardType, which fetches the list and installs a new adapter; the
 * adapter reports row taps back through the three listener methods. The fields action and ct_id
 * are shared state: the add button and onItemEditListener set them before showing the dialog, and
 * setCardType sends them with every save. A successful save re-fetches the whole list, while a
 * status change only updates the tapped item in place.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.AddCardTypeAdapter;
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
 * Implements the adapter's click listener so rows report off, on and edit taps by position, which
 * the callbacks use as an index into dataList.
 */
public class AddCardTypeActivity extends AppCompatActivity implements AddCardTypeAdapter.SingleItmeClickListener {
    private AddCardTypeAdapter addCardTypeAdapter;
    /**
     * Replaced wholesale by each successful fetch, in the same step that builds the adapter from
     * it, so row positions and list indexes stay aligned.
     */
    private ArrayList<Datamodel> dataList;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout placeholder, progressLayout;
    private Dialog progressDialog, dialog;
    private ImageView dialogCancel;
    private EditText dialogCardTypeName, dialogMinAmount, dialogReplaceAmount;
    private FrameLayout dialogAddLayout;
    private TextView dialogTitle, dilogAddCardType, addCardTypeBtn;
    private ProgressBar dialogProgressBar;
    /**
     * Either "create" or "edit" and sent unchanged with every save; the add button sets "create"
     * and onItemEditListener sets "edit".
     */
    private String action = "create";
    /**
     * Id of the card type last opened for editing, "0" until an edit tap happens; setCardType
     * passes it with every save whatever the action.
     */
    private String ct_id = "0";
    private ShareUtils shareUtils;
    private LinearLayout access_denied;
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before getCardType, because the fetch callbacks write into views and
        // fields that init looks up and assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_type);
        init();
        getCardType();
    }

    private void init() {
        access_denied = findViewById(R.id.access_denied);
        shareUtils = new ShareUtils(getApplicationContext());
        // dialogAddCard has to come first, since dialog is null until it is built and the lookups
        // below search inside its content view.
        dialogAddCard();
        swipeLayout = findViewById(R.id.swipe_container);
        dialogAddLayout = dialog.findViewById(R.id.dialogAddLayout);
        dialogTitle = dialog.findViewById(R.id.dialogTitle);
        dialogCardTypeName = dialog.findViewById(R.id.dialogCardTypeName);
        dialogMinAmount = dialog.findViewById(R.id.dialogMinAmount);
        dialogReplaceAmount = dialog.findViewById(R.id.dialogReplaceAmount);
        dilogAddCardType = dialog.findViewById(R.id.dilogAddCardType);
        dialogProgressBar = dialog.findViewById(R.id.dialogProgressBar);
        dialogCancel = dialog.findViewById(R.id.dialogCancel);
        addCardTypeBtn = findViewById(R.id.addCardTypeBtn);
        placeholder = findViewById(R.id.placeholder);
        progressLayout = findViewById(R.id.progressLayout);
        //tool bar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar was called
        // with it on the line above.
        getSupportActionBar().setTitle("Add Card Type");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //rv
        dataList = new ArrayList<>();
        recyclerView = findViewById(R.id.addCardRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = Global_Methods.ProgressDialog(this);
        addCardTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the shared dialog back into add mode: resets its labels, empties the name
                // and minimum fields, and sets action to "create" before showing it.
                dilogAddCardType.setText("Add");
                dialogTitle.setText("Add Card Type");
                dialogCardTypeName.setText("");
                dialogMinAmount.setText("");
                action = "create";
                dialog.show();
            }
        });

        // Attaches the watchers that show a tick on each dialog field once it holds text.
        setIndicator();

        dialogAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first empty one, marking that field
                // and shaking the button; setCardType is reached only when all three are
                // non-empty. Text is not trimmed, so a field holding only spaces passes.
                if (dialogCardTypeName.getText().toString().equals("")) {
                    Global_Methods.setCautionResource(getApplicationContext(), dialogCardTypeName, "Please Enter Card Type.");
                    dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                } else if (dialogMinAmount.getText().toString().equals("")) {
                    Global_Methods.setCautionResource(getApplicationContext(), dialogMinAmount, "Please Enter Minimum Amount.");
                    dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                } else if (dialogReplaceAmount.getText().toString().equals("")) {
                    Global_Methods.setCautionResource(getApplicationContext(), dialogReplaceAmount, "Please Enter Minimum Amount.");
                    dialogAddLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_error));
                } else {
                    setCardType(dialogCardTypeName.getText().toString(), dialogMinAmount.getText().toString(), dialogReplaceAmount.getText().toString());
                }
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing keeps whatever is typed, so reopening through an edit tap overwrites
                // the fields but the add button clears only the first two.
                dialog.dismiss();
            }
        });

        //Swipe Container
        swipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The fetch is queued after a 1500 ms pause and the spinner is stopped right after
                // queuing, not when the reply arrives; progressLayout is what covers the actual
                // load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCardType();
                        swipeLayout.setRefreshing(false);
                    }
                }, 1500); // Delay in millis
            }
        });


    }

    /**
     * Hides the dialog's button behind a progress bar while the request runs and restores it in
     * both callbacks. On a "TRUE" reply it clears and closes the dialog, shows the server message
     * and re-fetches the list; any other reply leaves the dialog open with its text and shows
     * nothing.
     */
    private void setCardType(String card_name, String min_amt, String replace_amt) {
        dilogAddCardType.setVisibility(View.GONE);
        dialogProgressBar.setVisibility(View.VISIBLE);
        // The API key is Base64-encoded on every call and sent with the tag "set_card", the three
        // field strings, the action and the current ct_id.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().add_card_type(new Global_Methods().Base64Encode(Common.API_KEY), "set_card", "" + card_name, "" + min_amt, "" + replace_amt, "" + action, ct_id);
        Log.d("RRRRRR2", "?card_type_name=" + card_name + "&tag=set_card" + replace_amt);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data = response.body();
                // The match is exact and case-sensitive, so a reply such as "true" is handled like
                // a failure.
                if (data.getSuccess().equals("TRUE")) {
                    resetVals();
                    Toast.makeText(AddCardTypeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                    getCardType();
                }
                dilogAddCardType.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                // Retrofit calls onFailure for network errors and for bodies it cannot convert, so
                // both show the same no-connection message.
                Toast.makeText(AddCardTypeActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                dilogAddCardType.setVisibility(View.VISIBLE);
                dialogProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Clearing the fields also fires their watchers, which remove the tick icons, before the
     * dialog is dismissed.
     */
    private void resetVals() {
        dialogCardTypeName.setText("");
        dialogMinAmount.setText("");
        dialogReplaceAmount.setText("");
        dialog.dismiss();
    }

    /**
     * Shows progressLayout and requests the card types for the user id held in ShareUtils. A
     * "FAILED" reply shows the access-denied view; "TRUE" hides it and rebuilds the list; any
     * other value only hides the access-denied view and leaves the old rows. progressLayout is
     * hidden on every response and on failure.
     */
    private void getCardType() {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_card_type(new Global_Methods().Base64Encode(Common.API_KEY), "get_card", shareUtils.getStringData("USER_ID"));
        Log.d("RRRRRR3", "" + shareUtils.getStringData("USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data = response.body();
                Gson gson = new Gson();
                Log.d("RRRRRR3", gson.toJson(data));
                if (data.getSuccess().equals("FAILED")) {
                    access_denied.setVisibility(View.VISIBLE);
                } else {
                    access_denied.setVisibility(View.GONE);
                    if (data.getSuccess().equals("TRUE")) {
                        dataList = data.getData();
                        // The adapter is still replaced when the list is empty, so old rows
                        // disappear while the placeholder is shown.
                        if (dataList.isEmpty()) {
                            placeholder.setVisibility(View.VISIBLE);
                        } else {
                            placeholder.setVisibility(View.GONE);
                        }
                        // A fresh adapter is built on each fetch, so this activity has to be set
                        // as its listener again each time.
                        addCardTypeAdapter = new AddCardTypeAdapter(getApplication(), dataList);
                        addCardTypeAdapter.setOnItemClickListener(AddCardTypeActivity.this);
                        recyclerView.setAdapter(addCardTypeAdapter);
                        addCardTypeAdapter.notifyDataSetChanged();
                    }
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR5", "onFailure: " + t.getMessage());
                // Any earlier list and adapter stay on screen after a failed fetch.
                Toast.makeText(AddCardTypeActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the dialog once for both add and edit. The transparent window background lets the
     * layout's own shape show, the window spans the full width at content height, and outside
     * touches do not close it, leaving the cancel icon or a successful save.
     */
    public void dialogAddCard() {
        dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.setContentView(R.layout.dialog_add_card_type);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onItemOffClickListener(int position, TextView btnOff) {
        // Sends status "0" for the tapped row's id; the adapter's button view is not used.
        Datamodel datamodel = dataList.get(position);
        updateCardStatus(dataList.get(position).getCt_id(), "0", datamodel);
    }

    @Override
    public void onItemOnClickListener(int position, TextView btnOn) {
        Datamodel datamodel = dataList.get(position);
        // Same as the off tap but with status "1".
        updateCardStatus(dataList.get(position).getCt_id(), "1", datamodel);
    }

    @Override
    public void onItemEditListener(int position, View view) {
        // Fills the dialog with the row's stored values and records its id in ct_id, so the next
        // save goes out as an "edit" of that row.
        Datamodel datamodel = dataList.get(position);
        ct_id = datamodel.getCt_id();
        dialogTitle.setText("Edit Card Type");
        dilogAddCardType.setText("Update");
        dialogCardTypeName.setText(datamodel.getCard_type_name());
        dialogMinAmount.setText(datamodel.getMin_amt());
        dialogReplaceAmount.setText(datamodel.getReplacement_amt());
        action = "edit";
        dialog.show();

    }

    /**
     * The ct_id parameter shadows the field, so a status change never alters which row the dialog
     * would edit. On "TRUE" the status is written into the same Datamodel object held in dataList
     * and the adapter is told to redraw through selectedItem, with no re-fetch.
     */
    public void updateCardStatus(String ct_id, final String status, final Datamodel datamodel) {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().add_card_type_update_status(new Global_Methods().Base64Encode(Common.API_KEY), status, "" + ct_id, "set_status");
        Log.d("uuu", "uuu" + status + ct_id + "set_status");
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data = response.body();
                // Any reply other than "TRUE" leaves the row's old status unchanged without a
                // message.
                if (data.getSuccess().equals("TRUE")) {
                    datamodel.setStatus(status);
                    addCardTypeAdapter.selectedItem();
                    Toast.makeText(AddCardTypeActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR6", "onFailure: " + t.getMessage());
                Toast.makeText(AddCardTypeActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds one watcher to each of the three dialog fields; each resets the grey border on every
     * change and shows a right-side tick while the field is non-empty, removing it when emptied.
     * Only onTextChanged does work.
     */
    private void setIndicator() {
        dialogCardTypeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the full current text, so the length check reflects the whole field, not
                // just the edit that fired it.
                if (s.length() > 0) {
                    dialogCardTypeName.setBackgroundResource(R.drawable.grey_border_style);
                    dialogCardTypeName.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogCardTypeName.setBackgroundResource(R.drawable.grey_border_style);
                    dialogCardTypeName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogMinAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dialogMinAmount.setBackgroundResource(R.drawable.grey_border_style);
                    dialogMinAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogMinAmount.setBackgroundResource(R.drawable.grey_border_style);
                    dialogMinAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogReplaceAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dialogReplaceAmount.setBackgroundResource(R.drawable.grey_border_style);
                    dialogReplaceAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogReplaceAmount.setBackgroundResource(R.drawable.grey_border_style);
                    dialogReplaceAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
