/*
 * Lists a user's issued cards from the server and lets the counter issue, return or recharge
 * cards, then prints a receipt on an Epson ePOS2 printer. onCreate runs init, which builds the
 * issue, return, payment and card-option dialogs and starts the network loads for issued cards,
 * card types and the payment ledger; it then sets up the shared static printer. A new card number
 * comes in through the scanner activity (read back via Common statics in onResume) or through a
 * manual lookup in getCardDetails. Either way it fills the issue dialog, whose validated form goes
 * through the payment dialog's Next button to issuedCard. Tapping an issued row opens the return
 * dialog, which leads to setReturnCard or, again through the payment dialog, setRechargeCard.
 * After a successful issue or recharge, the fields receiptfor, issuecard and name/mob/card_no feed
 * runPrintReceiptSequence, which buffers the receipt, connects and sends; onPtrReceive then
 * re-enables Next and disconnects.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.IssuedCardAdapter;
import com.dornenix.dolphin.adapters.PaymentLedgerAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.printer.DBPrintModal;
import com.dornenix.dolphin.db.printer.DataCreateModals;
import com.dornenix.dolphin.utils.ShowMsg;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click target for issued-card rows and payment-ledger rows, and as the ePOS
 * ReceiveListener that is told when a print job ends.
 */
public class IssueCardActivity extends AppCompatActivity implements IssuedCardAdapter.SetOnClickInterfaceListener, PaymentLedgerAdapter.SingleClickListener, ReceiveListener {
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private LinearLayout progressLayout, placeholderLayout, scannerBtnLayout, manuallyBtnLayout, cardNoLayout, optionLayout, amountLayout;
    private RecyclerView recyclerView;
    private Dialog dialog, returnCardDialog, paydialog, optionDialog;
    private IssuedCardAdapter issuedCardAdapter;
    private PaymentLedgerAdapter paymentLedgerAdapter;
    private ArrayList<Datamodel> dataList;
    private TextView dialogCardNum;
    private ImageView dialogCancel, returnDialogCancel, optionCancel;
    private EditText dialogMobileTxt, dialogNameTxt, dialogDepositeAmoungTxt, rechargeAmount;
    private FrameLayout returnedCardBtn, rechargeNowCardBtn, cardVerifyBtn;
    private TextView  rechargeCardBtn, returnedCustomerName, returnedCustomerMobile,
            returnedCardNo, returnedAvailBalanceTxt, returnedCardBtnTxt, dob_tv, ma_tv, returnedNowCardBtnTxt, security_deposit, btnNext;
    private LinearLayout returnedReplaceProgressLayout, layout_progress_dialog;
    private Button dialogIssueBtn;
    private SearchView searchView;
    private LinearLayout access_denied;
    private Spinner card_type;
    private Switch payswitch_mode;
    private ProgressBar progressBar;
    private ArrayList<String> categoryNameList, categoryIdList;
    private ArrayList<Datamodel> card_type_list;
    private RecyclerView paymentRecycler;
    private SpinKitView spin_kit;
    SwipeRefreshLayout swipeLayout;
    /**
     * cardId and cardNo identify the card being issued; onResume sets them from a scan or
     * getCardDetails sets them from a manual lookup, and dialogViewReset clears them after a
     * successful issue.
     */
    String cardId = "", cardNo = "", card_id_str = "";
    private LinearLayout rechargedProgressLayout;
    private ShareUtils shareUtils;
    private EditText cardNoTxt;
    /**
     * card_min_amount is the selected card type's minimum amount, taken from the spinner; it
     * drives the security-deposit label and the extra line on the issue receipt.
     */
    String card_min_amount = "", max_amount = "", min_amount_two = "", max_amount_two = "", default_min_amount = "", default_max_amount = "";
    /**
     * Request batch for issuedCard: each Next tap appends one model, and both issuedCard callbacks
     * clear the list, so a normal submit sends a single entry.
     */
    private ArrayList<Datamodel> reqList;
    /**
     * Milliseconds disconnectPrinter sleeps between retries while the printer reports it is still
     * processing.
     */
    private static final int DISCONNECT_INTERVAL = 500;
    /**
     * Static, so a printer object outlives this activity instance; finalizeObject detaches and
     * drops any previous one before initializeObject replaces it.
     */
    public static Printer mPrinter = null;
    private DataCreateModals db;
    /**
     * Printer rows loaded once in onCreate; when the list is empty, issue and recharge still
     * succeed but skip printing with a "No Printer Found" toast.
     */
    private final List<DBPrintModal> dBprintList = new ArrayList<>();
    /**
     * Passed to the Printer constructor in initializeObject; the success handlers later overwrite
     * it from the stored printer rows.
     */
    int print_series = 0;
    /**
     * ip is the address connectPrinter uses; rc_no, old_bal, r_amt and bal_card come from the
     * recharge response, and name, mob and card_no from the tapped row, all for the recharge
     * receipt.
     */
    String ip = "", rc_no, name, mob, old_bal, r_amt, bal_card, card_no;
    int lang = 0;
    Boolean responsee = false;
    private String catId = "";
    ProgressDialog progressDialog;
    /**
     * Holds exactly the model being issued, because the issue receipt reads index 0 of this list.
     */
    ArrayList<Datamodel> issuecard = new ArrayList<>();
    /**
     * Set to "issue" or "recharge" just before printing, so runPrintReceiptSequence knows which
     * receipt layout to buffer.
     */
    String receiptfor="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_card);
        // init must come first, because it creates shareUtils, the dialogs and every view the
        // later steps and callbacks touch.
        init();
        db = new DataCreateModals(IssueCardActivity.this);

        // Loaded before any network success handler can run, so those handlers see the stored
        // printer rows when they decide whether to print.
        dBprintList.addAll(db.getAllPrinter());

        // finalizeObject drops a printer that an earlier instance may have left in the static
        // field. initializeObject then builds a new one, still using the default print_series and
        // lang values of 0.
        finalizeObject();
        initializeObject();
        start();
    }

    private void init() {
        shareUtils = new ShareUtils(getApplicationContext());
        access_denied = findViewById(R.id.access_denied);
        // Clears any leftover scan flag, so onResume does not reopen the issue dialog with card
        // data from an earlier session.
        Common.SCANNED = false;
        // Each dialog is built before its views are looked up below; for example, issueCardView
        // reads from dialog and the option views read from optionDialog.
        initIssueCardDialog();
        initReturnCardDialog();
        initPaymentDialog();
        issueCardView();
        setScannerDialog();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Issue Card");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Overwritten with 1000000 on every launch; both the issue deposit check and the recharge
        // amount check compare against this stored value.
        shareUtils.saveInt("max_amount",1000000);

        // set view id
        scannerBtnLayout = optionDialog.findViewById(R.id.scannerBtnLayout);
        manuallyBtnLayout = optionDialog.findViewById(R.id.manuallyBtnLayout);
        optionCancel = optionDialog.findViewById(R.id.dialogCancel);
        cardNoLayout = optionDialog.findViewById(R.id.cardNoLayout);
        optionLayout = optionDialog.findViewById(R.id.optionLayout);
        cardVerifyBtn = optionDialog.findViewById(R.id.cardVerifyBtn);
        progressBar = optionDialog.findViewById(R.id.progressBar);
        cardNoTxt = optionDialog.findViewById(R.id.cardNoTxt);

        fab = findViewById(R.id.fab);
        // Looks up the same toolbar view as above; the reference does not change.
        toolbar = findViewById(R.id.toolbar);
        progressLayout = findViewById(R.id.progressLayout);
        placeholderLayout = findViewById(R.id.placeholderLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        returnDialogCancel = returnCardDialog.findViewById(R.id.returnDialogCancel);
        returnedCustomerName = returnCardDialog.findViewById(R.id.returnedCustomerName);
        returnedCustomerMobile = returnCardDialog.findViewById(R.id.returnedCustomerMobile);
        returnedCardNo = returnCardDialog.findViewById(R.id.returnedCardNo);
        returnedAvailBalanceTxt = returnCardDialog.findViewById(R.id.returnedAvailBalanceTxt);
        returnedCardBtn = returnCardDialog.findViewById(R.id.returnedCardBtn);
        returnedCardBtnTxt = returnCardDialog.findViewById(R.id.returnedCardBtnTxt);
        returnedReplaceProgressLayout = returnCardDialog.findViewById(R.id.returnedReplaceProgressLayout);
        rechargeCardBtn = returnCardDialog.findViewById(R.id.rechargeCardBtn);
        amountLayout = returnCardDialog.findViewById(R.id.amountLayout);
        rechargeAmount = returnCardDialog.findViewById(R.id.rechargeAmount);
        rechargeNowCardBtn = returnCardDialog.findViewById(R.id.rechargeNowCardBtn);
        returnedNowCardBtnTxt = returnCardDialog.findViewById(R.id.returnedNowCardBtnTxt);
        rechargedProgressLayout = returnCardDialog.findViewById(R.id.rechargedProgressLayout);


        // Must run after returnDialogCancel is assigned above, because it attaches the cancel
        // listener to that view.
        initViewReturnCardDialog();
        categoryNameList = new ArrayList<>();
        categoryIdList = new ArrayList<>();
        reqList = new ArrayList<>();
        // The placeholder at index 0 keeps categoryNameList and categoryIdList aligned by
        // position.
        categoryNameList.add("Select Card Type");
        categoryIdList.add("");
        // Both loads are asynchronous; the list and the spinner fill in whenever their responses
        // arrive.
        getIssuedCard();
        getCardType();
    }

    private boolean initializeObject() {
        try {
            // If construction throws, the method shows the error and returns false and mPrinter
            // stays null; every print step checks for null and fails instead of crashing.
            mPrinter = new Printer(print_series, lang, IssueCardActivity.this);
        } catch (Exception e) {
            Toast.makeText(IssueCardActivity.this, e + "", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Without this listener onPtrReceive would never fire, and the Next button disabled for
        // printing would stay disabled.
        mPrinter.setReceiveEventListener(this);

        return true;

    }


    private void finalizeObject() {
        if (mPrinter == null) {
            return;
        }
        // Detaches the listener before dropping the reference, so the old printer object no longer
        // calls back into an activity.
        mPrinter.setReceiveEventListener(null);
        mPrinter = null;
    }


    private void start() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored card_option of "0" opens the chooser between scanning and manual entry;
                // any other value goes straight to the scanner.
                if (shareUtils.getStringData("card_option").equals("0")){
                    optionDialog.show();
                }
                else {
                    // Results from the scanner come back through Common statics, which onResume
                    // reads when Common.SCANNED is true.
                    Common.SCANNED_FROM = "Main";
                    Intent intent = new Intent(getApplicationContext(), IssueCardScanner.class);
                    startActivity(intent);
                }


            }
        });

        optionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the chooser back to its first state, with manual entry hidden and both
                // options showing, so the next open starts fresh.
                cardNoLayout.setVisibility(View.GONE);
                optionLayout.setVisibility(View.VISIBLE);
                manuallyBtnLayout.setVisibility(View.VISIBLE);
                optionDialog.dismiss();
            }
        });

        scannerBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.SCANNED_FROM = "Main";
                Intent intent = new Intent(getApplicationContext(), IssueCardScanner.class);
                startActivity(intent);
                optionDialog.dismiss();
            }
        });

        manuallyBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the manual option for the card-number field and the verify button inside
                // the same dialog.
                manuallyBtnLayout.setVisibility(View.GONE);
                cardNoLayout.setVisibility(View.VISIBLE);
            }
        });

        cardVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is refused here; any other text goes to getCardDetails,
                // whose success closes this chooser and opens the issue dialog.
                if (cardNoTxt.getText().toString().equals("")){
                    setCautionResource(cardNoTxt, "Please enter card no.");
                }
                else {
                    getCardDetails(cardNoTxt.getText().toString());
                }
            }
        });
    }

    public void initViewReturnCardDialog() {

        returnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnCardDialog.dismiss();
            }
        });

    }

    public void initIssueCardDialog() {
        // Full-screen style with a transparent window background, stretched to the screen width.
        // Outside touches do not cancel it, so a half-filled form is not lost by accident.
        dialog = new Dialog(this, R.style.full_screen_dialog);
        dialog.setContentView(R.layout.dialog_issue_card);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

    }

    private void setScannerDialog() {
        // Uses the default dialog theme, unlike the full-screen issue and payment dialogs; it also
        // ignores outside touches.
        optionDialog = new Dialog(this);
        optionDialog.setContentView(R.layout.dialog_scan_card);
        optionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        optionDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        optionDialog.setCanceledOnTouchOutside(false);
    }

    public void initPaymentDialog() {
        paydialog = new Dialog(this, R.style.full_screen_dialog);
        paydialog.setContentView(R.layout.payment_option_dialog);
        paydialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        paydialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        paydialog.setCanceledOnTouchOutside(false);
        paymentRecycler = paydialog.findViewById(R.id.paymentRecycler);
        btnNext = paydialog.findViewById(R.id.btnNext);
        spin_kit = paydialog.findViewById(R.id.spin_kit);
        // The ledger request is asynchronous, and paymentLedgerAdapter exists only after its
        // success. The issue and recharge success paths call resetLedger on that adapter.
        getLedger();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Common.SCANNED stays true until an issue succeeds (issuedCard clears it), so every
        // resume before then reopens the dialog with the scanned card's number and ids.
        if (Common.SCANNED) {
            dialog.show();
            dialogCardNum.setText(Common.CARD_NO);
            cardId = Common.CE_ID;
            cardNo = Common.CARD_NO;
            catId = Common.CT_ID;
        }
    }

    private void getCardType() {
        // Each request sends the Base64-encoded API key, a tag naming the action and the stored
        // USER_ID, the same pattern the other calls use.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_card_type(new Global_Methods().Base64Encode(Common.API_KEY), "get_card", shareUtils.getStringData("USER_ID"));
        Log.d("RRRRRR3", "card type == https://api.example/dolphin/mobile_app_api/add_card_type.php?tag=get_card&user_id=" + shareUtils.getStringData("USER_ID"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModelArray = response.body();
                // A "FAILED" reply changes nothing; only "TRUE" builds the spinner, and any other
                // value is ignored as well.
                if (dataModelArray.getSuccess().equals("FAILED")) {

                } else if (dataModelArray.getSuccess().equals("TRUE")) {
                    card_type_list = dataModelArray.getData();
                    setUpCardTypeSpinner(card_type_list);
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR5", "onFailure: " + t.getMessage());
            }
        });
    }

    private void issueCardView() {
        dialogCardNum = dialog.findViewById(R.id.dialogCardNum);
        dialogNameTxt = dialog.findViewById(R.id.dialogNameTxt);
        dialogDepositeAmoungTxt = dialog.findViewById(R.id.dialogDepositeAmoungTxt);
        dialogMobileTxt = dialog.findViewById(R.id.dialogMobileTxt);
        dialogIssueBtn = dialog.findViewById(R.id.dialogIssueBtn);
        dob_tv = dialog.findViewById(R.id.dob_tv);
        security_deposit = dialog.findViewById(R.id.security_deposit);
        ma_tv = dialog.findViewById(R.id.ma_tv);
        dialogCancel = dialog.findViewById(R.id.dialogCancel);
        layout_progress_dialog = dialog.findViewById(R.id.layout_progress_dialog);
        card_type = dialog.findViewById(R.id.card_type);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dob_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text in dob_tv and ma_tv is copied into the request as the customer's dob
                // and ma when Next is tapped.
                Global_Methods.pickDate2(IssueCardActivity.this, dob_tv);
            }
        });
        ma_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global_Methods.pickDate2(IssueCardActivity.this, ma_tv);
            }
        });


        dialogIssueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure: card number, mobile
                // present, mobile exactly 10 characters, name, deposit present, then the deposit
                // limit. For example, a deposit of "1500000" is above the stored 1000000, so the
                // field gets focus and a toast appears.
                if (dialogCardNum.getText().toString().equals("")){
                    MDToast.makeText(getApplicationContext(), "Please enter card no.", MDToast.LENGTH_SHORT,
                            MDToast.TYPE_WARNING).show();
                }
                else if (dialogMobileTxt.getText().toString().equals("")) {
                    setCautionResource(dialogMobileTxt, "Please Enter Customer Mobile No.");
                } else if (dialogMobileTxt.getText().toString().length() != 10) {
                    setCautionResource(dialogMobileTxt, "Please Enter Valid Mobile No.");
                } else if (dialogNameTxt.getText().toString().equals("")) {
                    setCautionResource(dialogNameTxt, "Please Enter Customer Name");
                }
                else if (dialogDepositeAmoungTxt.getText().toString().equals("")) {
                    setCautionResource(dialogDepositeAmoungTxt, "Please Enter Deposit Amount.");
                } else if (Integer.parseInt(dialogDepositeAmoungTxt.getText().toString().trim()) > shareUtils.getIntData("max_amount")) {
                    dialogDepositeAmoungTxt.requestFocus();
                    Toast.makeText(getApplicationContext(), "Amount can't be greater than " + shareUtils.getIntData("max_amount"), Toast.LENGTH_SHORT).show();
                }
                else {
                        // The Next listener is set again on every passing submit, replacing
                        // whatever the recharge flow or an earlier submit set, so it always reads
                        // the current form.
                        paydialog.show();

                        btnNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Hidden so a second tap cannot send a duplicate request; both
                                // issuedCard callbacks make it visible again.
                                btnNext.setVisibility(View.GONE);

                                Datamodel model = new Datamodel();
                                // Payment mode id and name are read from shared storage at tap
                                // time, not taken from the dialog itself.
                                model.setId(shareUtils.getStringData("mode_id"));
                                model.setPay_mode(shareUtils.getStringData("pay_mode"));
                                model.setCustomer_name(dialogNameTxt.getText().toString());
                                model.setCe_id(cardId);
                                model.setCard_no(cardNo);
                                model.setBalance(dialogDepositeAmoungTxt.getText().toString());
                                // catId may come from the scan, the manual lookup or the spinner,
                                // whichever set it last, while card_id_str comes only from the
                                // spinner.
                                model.setCt_id(catId);
                                model.setCardType(card_id_str);
                                model.setCustomer_mob(dialogMobileTxt.getText().toString());
                                model.setCustomer_dob(dob_tv.getText().toString());
                                model.setCustomer_ma(ma_tv.getText().toString());
                                model.setUser_id(shareUtils.getStringData("USER_ID"));
                                reqList.add(model);
                                // the issue receipt prints the card currently being issued
                                issuecard.clear();
                                issuecard.add(model);
                                issuedCard(reqList);
                            }
                        });
                    }

            }
        });

        dialogNameTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text brings back the grey border, undoing the red one from
                // setCautionResource, and shows a tick; clearing the field removes the icon.
                if (s.length() > 0) {
                    dialogNameTxt.setBackgroundResource(R.drawable.grey_border_style);
                    dialogNameTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogNameTxt.setBackgroundResource(R.drawable.grey_border_style);
                    dialogNameTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogDepositeAmoungTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dialogDepositeAmoungTxt.setBackgroundResource(R.drawable.grey_border_style);
                    dialogDepositeAmoungTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogDepositeAmoungTxt.setBackgroundResource(R.drawable.grey_border_style);
                    dialogDepositeAmoungTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogMobileTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    dialogMobileTxt.setBackgroundResource(R.drawable.grey_border_style);
                    dialogMobileTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_correct), null);
                } else {
                    dialogMobileTxt.setBackgroundResource(R.drawable.grey_border_style);
                    dialogMobileTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit that leaves exactly 10 characters, for example on typing
                // the tenth digit; each such edit starts a new lookup with only the mobile set.
                if (s.length() == 10) {
                    ArrayList<Datamodel> checkmobList = new ArrayList<>();
                    Datamodel model = new Datamodel();
                    model.setCustomer_mob(dialogMobileTxt.getText().toString());
                    checkmobList.add(model);
                    checkMobileName(checkmobList);
                }
            }

        });
    }
    private void setUpCardTypeSpinner(ArrayList<Datamodel> card_type_list) {


        // Three parallel lists share a placeholder at index 0, so spinner position i maps straight
        // to the name, id and minimum amount at i.
        ArrayList<String> cardTypeNames = new ArrayList<>();
        ArrayList<String> cardTypeIds = new ArrayList<>();
        ArrayList<String> minamount = new ArrayList<>();
        cardTypeNames.add("Select Card");
        cardTypeIds.add("");
        minamount.add("");

        for (Datamodel datamodel : card_type_list) {
            // Rows without a card type name are left out of all three lists together, which keeps
            // the positions aligned.
            if (datamodel.getCard_type_name() != null) {
                cardTypeNames.add(datamodel.getCard_type_name());
                cardTypeIds.add(datamodel.getCt_id());
                minamount.add(datamodel.getMin_amt());

            }
        }
        ArrayAdapter<String> da = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, cardTypeNames);
        da.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        card_type.setAdapter(da);

        card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 yields "" for the ids and the minimum amount, which clears any
                // earlier choice.
                card_id_str = cardTypeIds.get(i);
                catId = cardTypeIds.get(i);
                card_min_amount = minamount.get(i);

            // The deposit label shows only for a real, non-zero minimum; for example "200"
            // displays "Security Deposit Amount - 200/-", while "" or "0" hides it.
            if (!card_min_amount.equals("") && !card_min_amount.equals("0")){
                security_deposit.setVisibility(View.VISIBLE);
                security_deposit.setText("Security Deposit Amount - " + card_min_amount +"/-");
            }
            else {
                security_deposit.setVisibility(View.GONE);
                security_deposit.setText("");
            }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void issuedCard(final ArrayList<Datamodel> reqList) {
        spin_kit.setVisibility(View.VISIBLE);
        // The whole reqList is sent as one JSON array in the data parameter.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().issueCard(
                new Global_Methods().Base64Encode(Common.API_KEY),
                shareUtils.getStringData("USER_ID"),
                "issue_card",
                new Gson().toJson(reqList));
        Log.d("RWRWRW", " issuedCard == https://api.example/food_park/mobile_app_api/issued_card_master.php?user_id=" +
                shareUtils.getStringData("USER_ID") + "&tag=issue_card" + "&data=" +  new Gson().toJson(reqList));
        Log.d("RWRWRW" , "?tag=issue_card" + "&data=" +  new Gson().toJson(reqList));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModelArray = response.body();
                // On "TRUE" the server message is toasted; printing is tried only when at least
                // one printer row is stored.
                if (dataModelArray.getSuccess().equals("TRUE")) {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                    if (dBprintList.isEmpty()){

                        Toast.makeText(IssueCardActivity.this, "No Printer Found", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The status is fetched only to log its connection value and message; it
                        // does not decide whether printing goes ahead.
                        PrinterStatusInfo status = mPrinter.getStatus();
                        String statusMsg = makeErrorMessage(status);
                        int statusActual = status.getConnection();
                        Log.d(TAG, "printerstatus =" + statusActual + " " + statusMsg);
                        // Each pass overwrites print_series, lang and ip, so the values of the
                        // last stored row remain; connectPrinter reads ip.
                        for (int i = 0; i < dBprintList.size(); i++) {

                            Log.d("DDDDDD", "check_printerip " + statusActual + " -st  " + dBprintList.get(i).getPrint_name() + "  "
                                    + dBprintList.get(i).getIp() + "  " + dBprintList.get(i).getPort());
                            print_series = Integer.parseInt(dBprintList.get(i).getPrint_name());
                            lang = Integer.parseInt(dBprintList.get(i).getPort());
                            ip = dBprintList.get(i).getIp();

                        }

                        receiptfor = "issue";
                        // Next stays disabled until onPtrReceive reports the job. If the sequence
                        // fails before sending, it is re-enabled at once here.
                        updateButtonState(false);

                        if (!runPrintReceiptSequence()) {
                            updateButtonState(true);
                        }
                    }

                    // The print buffer has already been built above, before this reset. The reset
                    // sets the spinner back to its placeholder, whose selection clears
                    // card_min_amount, the value the issue receipt reads.
                    dialog.dismiss();
                    paydialog.dismiss();
                    dialogViewReset();
                    getIssuedCard();
                    // Cleared so onResume stops reopening the issue dialog with the card just
                    // issued.
                    Common.SCANNED = false;
                    paymentLedgerAdapter.resetLedger();
                } else {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs for every reply received, whether it succeeded or not, so Next comes back
                // and the batch is emptied before the next submit.
                btnNext.setVisibility(View.VISIBLE);
                spin_kit.setVisibility(View.GONE);
                reqList.clear();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                spin_kit.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                reqList.clear();
                Toast.makeText(IssueCardActivity.this, "No. Internet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getIssuedCard() {
        progressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getIssueCard(
                new Global_Methods().Base64Encode(Common.API_KEY),
                "get_issued_card",
                shareUtils.getStringData("USER_ID"));
        Log.d("WEEEEEEE",  "onResponse: " + "  get_issued_card  " +
                shareUtils.getStringData("USER_ID")

        );
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModelArray = response.body();
                try {
                    // "FAILED" shows the access-denied view and leaves the list as it was; any
                    // other result hides it and uses the returned data.
                    if (dataModelArray.getSuccess().equals("FAILED")) {
                        access_denied.setVisibility(View.VISIBLE);

                    } else {
                        access_denied.setVisibility(View.GONE);
                        dataList = dataModelArray.getData();
                        Log.d("WEDCDE", "onResponse: " + new Gson().toJson(dataList));
                        if (dataList.isEmpty()) {
                            placeholderLayout.setVisibility(View.VISIBLE);

                        } else {
                            placeholderLayout.setVisibility(View.GONE);

                        }

                        // The adapter is rebuilt only on "TRUE"; any other success value shows the
                        // server message instead.
                        if (dataModelArray.getSuccess().equals("TRUE")) {

                            issuedCardAdapter = new IssuedCardAdapter(getApplicationContext(), dataList);
                            issuedCardAdapter.setOnItemClick(IssueCardActivity.this);
                            recyclerView.setAdapter(issuedCardAdapter);
                            // The search listener is bound again to each new adapter; searchView
                            // is the view created in onCreateOptionsMenu.
                            search(searchView);

                        } else {
                            Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(IssueCardActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setReturnCard(final int pos, String ic_id, final Dialog dialog) {
        returnedReplaceProgressLayout.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().returnCard(
                new Global_Methods().Base64Encode(Common.API_KEY),
                shareUtils.getStringData("USER_ID"),
                "return_card",
                ic_id);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModelArray = response.body();
                // On success, row pos is removed from dataList and the adapter is told about that
                // one removal; pos is the row position captured when the row was tapped.
                if (dataModelArray.getSuccess().equals("TRUE")) {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    dataList.remove(pos);
                    issuedCardAdapter.notifyItemRemoved(pos);

                } else {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Runs for both success and failure: the progress view goes away and the button
                // label, hidden in returnAlert, comes back.
                returnedReplaceProgressLayout.setVisibility(View.GONE);
                returnedCardBtnTxt.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                returnedCardBtnTxt.setVisibility(View.VISIBLE);
                returnedReplaceProgressLayout.setVisibility(View.GONE);
                Toast.makeText(IssueCardActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setRechargeCard(final int pos, final Datamodel datamodel, final Dialog dialog, final String amount) {
        spin_kit.setVisibility(View.VISIBLE);
        Log.d("MMMMMMMMMMM",
                "?user_id="+shareUtils.getStringData("USER_ID")+
                        "&tag=recharge_card&ic_id="+datamodel.getIc_id()+"&amount="+amount+"&pay_mode="+shareUtils.getStringData("pay_mode"));
        // Sends the row's ic_id, the amount text and the payment mode id and name stored in shared
        // storage.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().rechargeCard(
                new Global_Methods().Base64Encode(Common.API_KEY),
                shareUtils.getStringData("USER_ID"),
                "recharge_card",
                datamodel.getIc_id(),
                amount,
                shareUtils.getStringData("pay_mode"),
                shareUtils.getStringData("mode_id"));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModelArray = response.body();
                if (dataModelArray.getSuccess().equals("TRUE")) {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();

                    // The receipt values come from the first row of the reply; name, mob and
                    // card_no were set earlier when the row was tapped.
                    rc_no = dataModelArray.getData().get(0).getReceipt_no();
                    old_bal = dataModelArray.getData().get(0).getOld_amt();
                    r_amt = dataModelArray.getData().get(0).getRecharge_amt();
                    bal_card = dataModelArray.getData().get(0).getTotal_amt();

                    if (dBprintList.isEmpty()){
                        Toast.makeText(IssueCardActivity.this, "No Printer Found", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        PrinterStatusInfo status = mPrinter.getStatus();
                        String statusMsg = makeErrorMessage(status);
                        int statusActual = status.getConnection();
                        Log.d(TAG, "printerstatus =" + statusActual + " " + statusMsg);
                        for (int i = 0; i < dBprintList.size(); i++) {

                            Log.d("DDDDDD", "check_printerip " + statusActual + " -st  " + dBprintList.get(i).getPrint_name() + "  "
                                    + dBprintList.get(i).getIp() + "  " + dBprintList.get(i).getPort());
                            print_series = Integer.parseInt(dBprintList.get(i).getPrint_name());
                            lang = Integer.parseInt(dBprintList.get(i).getPort());
                            ip = dBprintList.get(i).getIp();

                        }
                        receiptfor = "recharge";
                        updateButtonState(false);

                        if (!runPrintReceiptSequence()) {
                            updateButtonState(true);
                        }
                    }

                    // The passed dialog is returnCardDialog, as the recharge Next listener
                    // supplies it; the amount field is emptied and hidden for the next recharge.
                    dialog.dismiss();
                    rechargeAmount.setText("");
                    amountLayout.setVisibility(View.GONE);
                    paydialog.dismiss();
                    // Updates the balance locally instead of fetching the list again; for example
                    // a balance of "500" plus an amount of "200" is stored as "700", and the row
                    // is redrawn with that model as payload.
                    int bal = Integer.parseInt(datamodel.getBalance()) + Integer.parseInt(amount);
                    datamodel.setBalance(String.valueOf(bal));
                    issuedCardAdapter.notifyItemChanged(pos, datamodel);
                    paymentLedgerAdapter.resetLedger();

                } else {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Next and the spinner are restored for every reply, success or not, as in the
                // failure branch.
                btnNext.setVisibility(View.VISIBLE);
                spin_kit.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                btnNext.setVisibility(View.VISIBLE);
                spin_kit.setVisibility(View.GONE);
                Toast.makeText(IssueCardActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void dialogViewReset() {
        dialogNameTxt.setText("");
        dialogDepositeAmoungTxt.setText("");
        dialogMobileTxt.setText("");
        cardId = "";
        cardNo = "";
        catId = "";
        card_id_str = "";
        // Setting the spinner back to the placeholder runs its selection handler, which blanks
        // card_id_str, catId and card_min_amount again and hides the deposit label.
        card_type.setSelection(0);
    }

    private void setCautionResource(EditText tv, String s) {
        // Gives focus, a red border and a problem icon; the field's text watcher puts the grey
        // border back on its next change.
        tv.requestFocus();
        tv.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_problem), null);
    }

    @Override
    public void setOnClickIssuedCard(final int pos, final ArrayList<Datamodel> arrayList, View view) {
        // arrayList is the list the adapter passes in, and the dialog fills from its element at
        // pos.
        returnCardDialog.show();
        returnedCustomerName.setText(arrayList.get(pos).getCustomer_name());
        returnedCustomerMobile.setText(arrayList.get(pos).getCustomer_mob());
        returnedCardNo.setText(arrayList.get(pos).getCard_no());
        returnedAvailBalanceTxt.setText("₹ " + arrayList.get(pos).getBalance());

        // Kept in fields because createReceiptData runs later, after the recharge reply, and reads
        // them then.
        name = arrayList.get(pos).getCustomer_name();
        mob = arrayList.get(pos).getCustomer_mob();
        card_no = arrayList.get(pos).getCard_no();

        // All three button listeners are set again on each row tap, so they capture this tap's pos
        // and list.
        returnedCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnAlert(pos, arrayList.get(pos));

            }
        });

        rechargeCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountLayout.setVisibility(View.VISIBLE);
            }
        });

        rechargeNowCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact strings "" and "0" are refused here; other text is parsed after
                // trimming and checked against the stored maximum.
                if (rechargeAmount.getText().toString().equals("") || rechargeAmount.getText().toString().equals("0")){
                    rechargeAmount.requestFocus();
                    Toast.makeText(IssueCardActivity.this, "Please add amount", Toast.LENGTH_SHORT).show();
                }
                else if(Integer.parseInt(rechargeAmount.getText().toString().trim()) > shareUtils.getIntData("max_amount")) {
                    rechargeAmount.requestFocus();
                    Toast.makeText(getApplicationContext(), "Amount can't be greater than " + shareUtils.getIntData("max_amount"), Toast.LENGTH_SHORT).show();
                }
                else {
                    // Opens the shared payment dialog and points its Next button at this recharge,
                    // replacing any issue listener set before.
                    paydialog.show();
                    btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnNext.setVisibility(View.GONE);
                            try {
                                setRechargeCard(pos, arrayList.get(pos), returnCardDialog, rechargeAmount.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.search);
        // searchView is assigned only here, once the menu is inflated; getIssuedCard's success
        // path hands it to search.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint("Search here...");

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Returning true for the search item consumes the tap; the action view itself handles
        // opening the search field.
        if (id == R.id.search) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initReturnCardDialog() {
        // Uses the Theme_Dialog style; ignores outside touches like the other dialogs.
        returnCardDialog = new Dialog(this, R.style.Theme_Dialog);
        returnCardDialog.setContentView(R.layout.dialog_return_card);
        returnCardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        returnCardDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        returnCardDialog.setCanceledOnTouchOutside(false);
    }

    public void getCardDetails(String card_no) {
        progressBar.setVisibility(View.VISIBLE);
        Call<Data_Model_Array> call = Retrofit_Call.getApi().get_card_details(
                new Global_Methods().Base64Encode(Common.API_KEY),
                card_no, "manual");
        Log.d("WDCCDW" , "?&card_no" +
                card_no);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array dataModelArray = response.body();
                ArrayList<Datamodel> dataList = dataModelArray.getData();

                // On "TRUE" the first returned row fills the issue dialog and the same card fields
                // a scan would, and the typed number is cleared.
                if (dataModelArray.getSuccess().equals("TRUE")) {
                    optionDialog.dismiss();
                    dialog.show();
                    dialogCardNum.setText(dataList.get(0).getCard_no());
                    cardId = dataList.get(0).getCe_id();
                    cardNo = dataList.get(0).getCard_no();
                    catId  = dataList.get(0).getCt_id();
                    cardNoTxt.setText("");

                } else {
                    Toast.makeText(IssueCardActivity.this, dataModelArray.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change to the query reruns the adapter's filter; returning false leaves the
                // SearchView's default handling in place.
                issuedCardAdapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    private void returnAlert(final int pos, final Datamodel data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want return this card?");
        builder.setIcon(R.drawable.logo);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The return button label stays hidden while the request runs; both setReturnCard
                // callbacks show it again.
                returnedCardBtnTxt.setVisibility(View.GONE);
                setReturnCard(pos, data.getIc_id(), returnCardDialog);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();

    }

    private void setUpLedger() {
        // The adapter is built over the static Common.ledgerList, which getLedger replaces before
        // calling this.
        paymentLedgerAdapter = new PaymentLedgerAdapter(getApplicationContext(), Common.ledgerList);
        paymentLedgerAdapter.setOnItemClickListener(IssueCardActivity.this);
        paymentRecycler.setAdapter(paymentLedgerAdapter);
        paymentRecycler.setNestedScrollingEnabled(false);
        paymentRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void onItemClickListener(int position, View view, String mode_id, String mode) {
        // Only redraws the rows; the mode_id and mode arguments are not read here, and submission
        // reads pay_mode and mode_id from shareUtils.
        paymentLedgerAdapter.notifyDataSetChanged();
    }

    public void getLedger() {
        // FB_TOKEN + "" turns a null stored value into the string "null" by Java string
        // concatenation.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getLedger(
                new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("FB_TOKEN") + "");

        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // Only an HTTP success replaces the shared ledger and builds the adapter; on
                // failure or an error status the dialog's list stays empty.
                if (response.isSuccessful()) {
                    Common.ledgerList = response.body().getData();
                    setUpLedger();
                    Log.d("WAWAWAWA" , new Gson().toJson(Common.ledgerList));
                }
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR1", "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Looks up the 10-digit mobile number. On "TRUE", each returned row writes its name into the
     * name field, so the last row wins. An available value of "1" relabels the issue button and
     * hides the deposit field; otherwise the button reads "Issue" and the deposit field shows, as
     * for a mobile typed afresh. "FALSE" shows the server message, and any other result is only
     * logged.
     */
    private void checkMobileName(final ArrayList<Datamodel> reqList) {
        // reqList here holds a single model with only the mobile number set, sent as a JSON array.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().checkmob(
                new Global_Methods().Base64Encode(Common.API_KEY), shareUtils.getStringData("USER_ID"),
                "check_mob", new Gson().toJson(reqList));
        Log.d("QQQQQQ", new Gson().toJson(reqList));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array modelArray = response.body();
                if (modelArray.getSuccess().equals("TRUE")) {
                    dialogIssueBtn.setText("Issue");
                    dialogDepositeAmoungTxt.setVisibility(View.VISIBLE);
                    for (int i = 0; i < modelArray.getData().size(); i++) {

                        String cname = modelArray.getData().get(i).getCustomer_name();
                        String available = modelArray.getData().get(i).getAvailable();
                        dialogNameTxt.setText(cname);
                        if (!available.equals("0")) {
                            if (available.equals("1")) {
                                dialogIssueBtn.setText("Already have card");
                                dialogDepositeAmoungTxt.setVisibility(View.GONE);
                            }
                        }
                    }
                } else if (modelArray.getSuccess().equals("FALSE")) {
                    Toast.makeText(IssueCardActivity.this, modelArray.getMsg(), Toast.LENGTH_LONG).show();
                }

                Log.d("ddddd", modelArray.getSuccess());
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
            }
        });
    }


//////////////////////DB Printer////////////////////////////

    private void updateButtonState(boolean state) {
        // btnNext is the payment dialog's Next button, which the issue and recharge flows share.
        btnNext.setEnabled(state);
    }
    private static final String TAG = "TAG";
    /**
     * Returns false at the first failed step, so the caller can re-enable Next at once; true means
     * data was handed to the printer and onPtrReceive will follow.
     */
    private boolean runPrintReceiptSequence() {
        Log.d("DDDDD", "RRREEcipt");
        // receiptfor picks the layout; for any other value no receipt is built and printData sends
        // whatever is already in the command buffer.
        if (receiptfor.equals("recharge")) {
            if (!createReceiptData()) {
                return false;
            }
        }
        else if (receiptfor.equals("issue")) {

            if (!createcardissueData()) {
                return false;
            }
        }

        if (!printData()) {
            return false;
        }

        return true;

    }

    private boolean printData() {
        if (mPrinter == null) {
            return false;
        }

        // When connecting fails, the buffered receipt is cleared so it is not printed ahead of the
        // next one.
        if (!connectPrinter()) {
            mPrinter.clearCommandBuffer();
            return false;
        }

        try {
            // sendData only starts the job; its end is reported through onPtrReceive, which
            // disconnects. On an exception the buffer is cleared and a disconnect is tried here
            // instead.
            mPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            mPrinter.clearCommandBuffer();
            Toast.makeText(IssueCardActivity.this, e + "", Toast.LENGTH_SHORT).show();
            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
                // Do nothing
            }
            return false;
        }

        return true;
    }

    private boolean connectPrinter() {
        if (mPrinter == null) {
            return false;
        }

        try {
            // Connects to ip, which the success handler took from the last stored printer row just
            // before printing.
            mPrinter.connect(ip, Printer.PARAM_DEFAULT);
            Log.d("printerip", ip);
        } catch (Exception e) {
            Toast.makeText(IssueCardActivity.this, e + "", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private String makeErrorMessage(PrinterStatusInfo status) {
        // Adds one message for each fault flag the status reports, in a fixed order, and returns
        // "" when none apply. For example, an open cover with no paper gives the cover-open text
        // followed by the receipt-end text.
        String msg = "";

        if (status.getOnline() == Printer.FALSE) {
            msg += getString(R.string.handlingmsg_err_offline);
        }
        if (status.getConnection() == Printer.FALSE) {
            msg += getString(R.string.handlingmsg_err_no_response);
        }
        if (status.getCoverOpen() == Printer.TRUE) {
            msg += getString(R.string.handlingmsg_err_cover_open);
        }
        if (status.getPaper() == Printer.PAPER_EMPTY) {
            msg += getString(R.string.handlingmsg_err_receipt_end);
        }
        if (status.getPaperFeed() == Printer.TRUE || status.getPanelSwitch() == Printer.SWITCH_ON) {
            msg += getString(R.string.handlingmsg_err_paper_feed);
        }
        // A mechanical or autocutter error adds both the cutter text and the need-to-recover text.
        if (status.getErrorStatus() == Printer.MECHANICAL_ERR ||
                status.getErrorStatus() == Printer.AUTOCUTTER_ERR) {
            msg += getString(R.string.handlingmsg_err_autocutter);
            msg += getString(R.string.handlingmsg_err_need_recover);
        }
        if (status.getErrorStatus() == Printer.UNRECOVER_ERR) {
            msg += getString(R.string.handlingmsg_err_unrecover);
        }
        // Overheat causes are checked only when the error is of the auto-recover kind; each one
        // appends the general overheat text plus the part affected.
        if (status.getErrorStatus() == Printer.AUTORECOVER_ERR) {
            if (status.getAutoRecoverError() == Printer.HEAD_OVERHEAT) {
                msg += getString(R.string.handlingmsg_err_overheat);
                msg += getString(R.string.handlingmsg_err_head);
            }
            if (status.getAutoRecoverError() == Printer.MOTOR_OVERHEAT) {
                msg += getString(R.string.handlingmsg_err_overheat);
                msg += getString(R.string.handlingmsg_err_motor);
            }
            if (status.getAutoRecoverError() == Printer.BATTERY_OVERHEAT) {
                msg += getString(R.string.handlingmsg_err_overheat);
                msg += getString(R.string.handlingmsg_err_battery);
            }
            if (status.getAutoRecoverError() == Printer.WRONG_PAPER) {
                msg += getString(R.string.handlingmsg_err_wrong_paper);
            }
        }
        if (status.getBatteryLevel() == Printer.BATTERY_LEVEL_0) {
            msg += getString(R.string.handlingmsg_err_battery_real_end);
        }
        if (status.getRemovalWaiting() == Printer.REMOVAL_WAIT_PAPER) {
            msg += getString(R.string.handlingmsg_err_wait_removal);
        }
        if (status.getUnrecoverError() == Printer.HIGH_VOLTAGE_ERR ||
                status.getUnrecoverError() == Printer.LOW_VOLTAGE_ERR) {
            msg += getString(R.string.handlingmsg_err_voltage);
        }

        return msg;
    }


    private boolean createReceiptData() {
        Bitmap logoData = null;
        String date = "";


        // The timestamp is the device's local time when the receipt is built, not a time given by
        // the server.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        date = simpleDateFormat.format(new Date());

        logoData = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        // The logo is scaled to 300 by 200 pixels, and that bitmap is what addImage prints.
        logoData = Bitmap.createScaledBitmap(logoData, 300, 200, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        logoData.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // The null check comes after the bitmap work, so a missing printer still decodes the logo
        // before it returns false.
        if (mPrinter == null) {
            Toast.makeText(IssueCardActivity.this, "Printer is null", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {


            // These add calls only fill the command buffer; nothing reaches the printer until
            // printData calls sendData.
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);

            mPrinter.addImage(logoData, 0, 0,
                    logoData.getWidth(),
                    logoData.getHeight(),
                    1,
                    0,
                    1,
                    Printer.PARAM_DEFAULT,
                    2);

            // A double-width title, then back to normal size for the body lines.
            mPrinter.addTextSize(2,1);
            mPrinter.addText("Receipt" + "\n");
            mPrinter.addTextSize(1, 1);
            mPrinter.addTextAlign(Printer.ALIGN_LEFT);
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Receipt No : " + rc_no  + "\n");
            mPrinter.addText("Date : " + date + "\n");
            mPrinter.addText("Name : " + name  + "\n");
            mPrinter.addText("Mobile : " + mob + "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Old Balance on Card : " + old_bal + "\n");
            mPrinter.addText("New Recharge Amt : " + r_amt + "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Balance On Card : " + bal_card + "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Card No : " + card_no + "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addCut(Printer.CUT_FEED);
        } catch (Exception e) {
            mPrinter.clearCommandBuffer();
            Toast.makeText(IssueCardActivity.this, e + "", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean createcardissueData() {
        Bitmap logoData = null;
        String date = "";


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        date = simpleDateFormat.format(new Date());

        logoData = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        logoData = Bitmap.createScaledBitmap(logoData, 300, 200, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        logoData.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        if (mPrinter == null) {
            Toast.makeText(IssueCardActivity.this, "Printer is null", Toast.LENGTH_SHORT).show();
            return false;
        }

        try {


            mPrinter.addTextAlign(Printer.ALIGN_CENTER);

            mPrinter.addImage(logoData, 0, 0,
                    logoData.getWidth(),
                    logoData.getHeight(),
                    1,
                    0,
                    1,
                    Printer.PARAM_DEFAULT,
                    2);

            mPrinter.addTextSize(2,1);
            mPrinter.addText("Receipt" + "\n");
            mPrinter.addTextSize(1, 1);
            mPrinter.addTextAlign(Printer.ALIGN_LEFT);
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addTextSize(2,1);
            // Reads index 0 of issuecard, which the Next listener filled with the model just sent.
            mPrinter.addText("Card No : " + issuecard.get(0).getCard_no() +  "\n");
            mPrinter.addTextSize(1, 1);
            // The counter line shows the MEMBER_USERNAME value from shared storage.
            mPrinter.addText("Counter : " +  shareUtils.getStringData("MEMBER_USERNAME") + "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Date : " + date + "\n");
            mPrinter.addText("Name : " + issuecard.get(0).getCustomer_name() + "\n");
            mPrinter.addText("Mobile : " + issuecard.get(0).getCustomer_mob()+  "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Card Balance : " + issuecard.get(0).getBalance() + "\n");
            // Uses the same rule as the on-screen deposit label, so "" or "0" leaves the line out.
            if (!card_min_amount.equals("") && !card_min_amount.equals("0")){
                mPrinter.addText("Security Deposit Amount : " + card_min_amount + "\n");
            }

            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addText("Card Issued Successfully " + "\n");
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);
            mPrinter.addText("***--Thank You--***" + "\n");
            mPrinter.addCut(Printer.CUT_FEED);
        } catch (Exception e) {
            mPrinter.clearCommandBuffer();
            Toast.makeText(IssueCardActivity.this, e + "", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void onPtrReceive(Printer printer, int code, PrinterStatusInfo status, String printJobId) {
        // The UI step runs through runOnUiThread because it changes a view; the disconnect goes to
        // its own thread because disconnectPrinter may sleep and retry.
        runOnUiThread(new Runnable() {
            @Override
            public synchronized void run() {

                updateButtonState(true);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        disconnectPrinter();
                    }
                }).start();
            }
        });
    }


    private void disconnectPrinter() {
        if (mPrinter == null) {
            return;
        }

        // While the printer reports ERR_PROCESSING, the disconnect is retried every
        // DISCONNECT_INTERVAL ms. For any other ePOS error its text is shown and the loop stops.
        while (true) {
            try {
                mPrinter.disconnect();
                break;
            } catch (final Exception e) {
                if (e instanceof Epos2Exception) {
                    //Note: If printer is processing such as printing and so on, the disconnect API returns ERR_PROCESSING.
                    if (((Epos2Exception) e).getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                        try {
                            Thread.sleep(DISCONNECT_INTERVAL);
                        }
                        catch(Exception ex) {
                        }
                        continue;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            String errorMsg = ShowMsg.getEposExceptionText(((Epos2Exception) e).getErrorStatus());
                            Toast.makeText(IssueCardActivity.this, ""+errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
                else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            String errorMsg = ShowMsg.getEposExceptionText(((Epos2Exception) e).getErrorStatus());
                            Toast.makeText(IssueCardActivity.this, ""+errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
            }
        }

        // Runs after the loop ends, whether or not the disconnect succeeded, so the next receipt
        // starts with an empty command buffer.
        mPrinter.clearCommandBuffer();
    }


}
