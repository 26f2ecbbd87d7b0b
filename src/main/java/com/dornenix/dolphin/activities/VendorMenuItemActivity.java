/*
 * Runs a counter's ordering screen for one card: it loads a stall's menu, keeps a cart in the
 * local MenuItemDao table, checks every addition against the card's deposit, lets a scanned coupon
 * lower the total, asks for a payment mode and submits the order, then prints an order slip on a
 * network receipt printer. Control runs from onCreate through init (card extras, emptying the
 * cart, fetching the menu) and start (listeners), then Proceed builds reqList1 (one header) and
 * reqList2 (one row per cart line), paymentmode shows the payment dialog, and its Next button
 * calls setMenuOrder. Cart totals are recomputed from DAO sums and shown as "₹ n" text, and
 * several handlers parse that text back, so the "₹ " prefix is a shared format. The static
 * mPrinter is released and rebuilt before use, and onPtrReceive ends each print job.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.printer.Printer;
import com.epson.epos2.printer.PrinterStatusInfo;
import com.epson.epos2.printer.ReceiveListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.OrdersAdapter;
import com.dornenix.dolphin.adapters.PaymentLedgerAdapter2;
import com.dornenix.dolphin.adapters.VendorMenuItemAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.MenuItem;
import com.dornenix.dolphin.db.MenuItemDao;
import com.dornenix.dolphin.db.MenuItemRoomDatabase;
import com.dornenix.dolphin.db.printer.DBPrintModal;
import com.dornenix.dolphin.db.printer.DataCreateModals;
import com.dornenix.dolphin.utils.ShowMsg;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for menu-row adds, cart plus and minus buttons, payment-option taps,
 * barcode scan results and printer job events, so the adapters, the scanner view and the printer
 * call back into this activity.
 */
public class VendorMenuItemActivity extends AppCompatActivity implements VendorMenuItemAdapter.SetOnViewItemClickListener,
        OrdersAdapter.SetOnOrderItemClickListener, PaymentLedgerAdapter2.SingleClickListener, ZBarScannerView.ResultHandler, ReceiveListener {
    /**
     * Static, so it can outlive one instance of the activity; onCreate calls finalizeObject before
     * initializeObject so a printer left from an earlier screen is detached before a new one is
     * built.
     */
    public static Printer mPrinter = null;
    private static final int sSelected = 0;
    /**
     * Pause between retries in disconnectPrinter while the printer still reports that it is
     * processing.
     */
    private static final int DISCONNECT_INTERVAL = 500; // milliseconds
    private VendorMenuItemAdapter vendorMenuItemAdapter;
    private TextView priceTxt, itemCount, totalPrice, card_no;
    private Toolbar toolbar;
    private LinearLayout progressLayout, viewCartLayout, buttonLayout, cardInfoLayout, bottom_sheet, cc_progressLayout;
    private ImageView backBtn;
    private RecyclerView subMenuRecyclerView, ordersRecyclerView;
    /**
     * Menu rows from the server; replaced by each successful menu response and handed to
     * VendorMenuItemAdapter.
     */
    private ArrayList<Datamodel> dataList;
    private TextView cardNo, cardBalance;
    private BottomSheetBehavior sheetBehavior;
    private ShareUtils shareUtils;
    private EditText searchMenuEdtTxt;
    /**
     * Snapshot of the cart rows read from the DAO by setOrders; the positions passed to the plus
     * and minus callbacks index into this list, so it must match what ordersAdapter shows.
     */
    private List<MenuItem> menuItemList;
    private OrdersAdapter ordersAdapter;
    private Button proceedBtn;
    TextView show_amount;
    MenuItemDao mMenuItemDao;
    MenuItemRoomDatabase menuItemDatabase;
    private ProgressDialog progressDialog;
    private ZBarScannerView mScannerView;
    /**
     * These start empty so checks such as security_amt.equals("") hold when the intent carries no
     * extras at all.
     */
    String card_No = "", ce_id = "", createdate = "", customer_name = "", customer_mob = "", security_deposit = "", ct_id = "", ic_id = "";
    String card_type_name = "", cc = "", vendor_id = "", stall_id = "";
    private TextView addComment, net_amt, offer_amt;
    TextView coupon;
    private EditText comments;
    AlertDialog scannerdail;
    private LinearLayout placeholder;
    LinearLayout show_balanceL, scanner;
    /**
     * cc_id, cc_offer_amt and cc_net_amt are filled by a successful coupon check, sent in the
     * order header, and emptied by removeCoupon; g_total is the cart sum last used for a coupon
     * check.
     */
    String cc_id = "", cc_offer_amt = "", cc_net_amt = "", g_total = "", balance_in_card = "";
    private DataCreateModals db;
    /**
     * Stored printer settings, loaded once in init; setMenuOrder reads them before printing a
     * slip.
     */
    private final List<DBPrintModal> dBprintList = new ArrayList<>();
    /**
     * print_series and lang go to the Printer constructor; both start at 0 and are overwritten
     * from the stored printer just before the printer is rebuilt for a slip.
     */
    int print_series = 0;
    String ip = "";
    int lang = 0;
    ImageView remove_cc;
    RelativeLayout cc_layout;
    /**
     * balance and order_no come from a successful order response and are printed on the slip.
     */
    String security_amt = "", min_amt = "", balance = "", order_no = "";
    private SpinKitView spin_kit;
    private RecyclerView paymentRecycler;
    private Dialog paydialog;
    private PaymentLedgerAdapter2 paymentLedgerAdapter;
    private TextView btnNext;
    Boolean responsee = false;
    /**
     * reqList1 holds the single order header and reqList2 one row per cart line; Proceed rebuilds
     * both, setMenuOrder sends them, and createReceiptData2 prints from them.
     */
    ArrayList<Datamodel> reqList1 = new ArrayList<>();
    ArrayList<Datamodel> reqList2 = new ArrayList<>();
    /**
     * Set each time a slip is built, and printed as the slip's date line.
     */
    String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before the printer is set up, and start last, so the text watchers are not yet
        // attached while init writes the first totals.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_menu_item);
        init();
        finalizeObject();
        initializeObject();
        start();
    }

    /**
     * Binds the views, picks the vendor and stall, copies the card fields from the intent, empties
     * the local cart table and starts the menu request. The totals it writes afterwards reflect
     * the emptied cart, not the menu, which arrives later through the asynchronous getMenu
     * callback.
     */
    public void init() {
        progressDialog = new Global_Methods().Loading_Show(this);
        toolbar = findViewById(R.id.toolbar);
        show_balanceL = findViewById(R.id.show_balanceL);
        show_amount = findViewById(R.id.show_amount);
        placeholder = findViewById(R.id.placeholder);
        progressLayout = findViewById(R.id.progressLayout);
        viewCartLayout = findViewById(R.id.viewCartLayout);
        cardInfoLayout = findViewById(R.id.cardInfoLayout);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        addComment = findViewById(R.id.addComment);
        cc_layout = findViewById(R.id.cc_layout);
        comments = findViewById(R.id.comments);
        proceedBtn = findViewById(R.id.proceedBtn);
        buttonLayout = findViewById(R.id.buttonLayout);
        subMenuRecyclerView = findViewById(R.id.subMenuRecyclerView);
        priceTxt = findViewById(R.id.priceTxt);
        itemCount = findViewById(R.id.itemCount);
        backBtn = findViewById(R.id.backBtn);
        cardNo = findViewById(R.id.cardNo);
        card_no = findViewById(R.id.card_no);
        cardBalance = findViewById(R.id.cardBalance);
        searchMenuEdtTxt = findViewById(R.id.searchMenuEdtTxt);
        subMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        shareUtils = new ShareUtils(getApplicationContext());
        // Sales entry (admin) names the stall in v_id and s_id; a vendor orders at the session's stall.
        vendor_id = getIntent().hasExtra("v_id") ? getIntent().getStringExtra("v_id") : shareUtils.getStringData("MEMBER_VENDOR_ID");
        stall_id = getIntent().hasExtra("s_id") ? getIntent().getStringExtra("s_id") : shareUtils.getStringData("MEMBER_STALL_ID");
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        scanner = findViewById(R.id.scanner);
        coupon = findViewById(R.id.coupon);
        remove_cc = findViewById(R.id.rem_cc);
        net_amt = findViewById(R.id.net_amt);
        offer_amt = findViewById(R.id.offer_amt);
        // Reads every stored printer now; a printer saved later is not seen until the screen is
        // opened again.
        db = new DataCreateModals(this);
        dBprintList.addAll(db.getAllPrinter());

        // Every card field is copied from the extras; a key that is missing from them leaves that
        // field null rather than empty.
        if (getIntent().getExtras() != null) {
            card_No = getIntent().getStringExtra("card_no");
            ce_id = getIntent().getStringExtra("ce_id");
            createdate = getIntent().getStringExtra("createdate");
            customer_name = getIntent().getStringExtra("customer_name");
            customer_mob = getIntent().getStringExtra("customer_mob");
            security_deposit = getIntent().getStringExtra("security_deposit");
            ct_id = getIntent().getStringExtra("ct_id");
            ic_id = getIntent().getStringExtra("ic_id");
            card_type_name = getIntent().getStringExtra("card_type_name");
            balance_in_card = getIntent().getStringExtra("balance_in_card");
            security_amt = getIntent().getStringExtra("security_amt");
            min_amt = getIntent().getStringExtra("min_amt");
            Log.d("VNVNVN", "card_no: " + card_No + " ce_id: " + ce_id + " createdate: " + createdate + " customer_name: " + customer_name + " security_deposit: " + security_deposit + " ct_id: " + ct_id + " ic_id: " + ic_id);
            card_no.setText(getIntent().getStringExtra("card_no"));
            cardNo.setText(getIntent().getStringExtra("card_no"));
            // The card balance shown here is security_deposit, the same figure that every balance
            // check in this class parses as an integer.
            cardBalance.setText("₹ " + getIntent().getStringExtra("security_deposit"));

        }
        menuItemDatabase = MenuItemRoomDatabase.getDatabase(getApplicationContext());
        mMenuItemDao = menuItemDatabase.menuItemDao();
        // The cart table is wiped on each entry, so a cart left over from an earlier card is never
        // added to this card's order.
        if (!mMenuItemDao.getAllMenuItem().isEmpty()) {
            mMenuItemDao.deleteAllData();
        }
        dataList = new ArrayList<>();
        // An empty security_amt hides the balance row; otherwise the row reads balance_in_card
        // over security_amt, for example "150 / 500".
        if (security_amt.equals("")) {
            show_balanceL.setVisibility(View.GONE);
        } else {
            show_balanceL.setVisibility(View.VISIBLE);
            show_amount.setText(balance_in_card + " / " + security_amt);
        }
        // totalPrice, the sheet total that Proceed parses, keeps its layout text until start calls
        // getTotalPriceBottomSheet.
        totalPrice = findViewById(R.id.totalPrice);
        card_no = findViewById(R.id.card_no);

        Log.d("EWRRER", "DB: " + new Gson().toJson(menuItemList));
        ordersRecyclerView = findViewById(R.id.ordersRecyclerView);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The menu request is asynchronous, so setOrders, getTotalPrice and getItemCount below run
        // at once on the emptied cart, leaving priceTxt at its empty-cart text and the order
        // buttons hidden.
        getMenu(vendor_id, stall_id);
        setOrders();
        getTotalPrice();
        getItemCount();

    }

    /**
     * Attaches every click and text listener and writes the first sheet total; it needs init to
     * have bound the views and fetched the sheet behaviour.
     */
    public void start() {
        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comments.setVisibility(View.VISIBLE);
            }
        });
        proceedBtn.setEnabled(true);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: an open cart sheet is closed first, and only a
                // closed sheet leaves the screen.
                if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    finish();
                }

            }
        });
        scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing SCAN lets the first readable code in the new scanner dialog start a
                // coupon check.
                SCAN=false;
                scannerDialog();

            }
        });
        remove_cc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmation dialog guards coupon removal; only its remove button calls
                // removeCoupon, and either button closes it.
                AlertDialog removedail = new AlertDialog.Builder(VendorMenuItemActivity.this).create();
                View view1 = getLayoutInflater().inflate(R.layout.layout_remove_cc_dial, null);
                Button remove = view1.findViewById(R.id.remove_cc);
                Button cancel = view1.findViewById(R.id.close_dial);
                remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeCoupon();
                        removedail.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removedail.dismiss();
                    }
                });
                removedail.setView(view1);
                removedail.show();
            }
        });
        cardInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the customer details screen with the card's identifiers and deposit.
                Intent intent = new Intent(VendorMenuItemActivity.this, CustomerDetailsActivity.class);
                intent.putExtra("card_no", card_No);
                intent.putExtra("ce_id", ce_id);
                intent.putExtra("createdate", createdate);
                intent.putExtra("customer_name", customer_name);
                intent.putExtra("security_deposit", security_deposit);
                intent.putExtra("ct_id", ct_id);
                intent.putExtra("ic_id", ic_id);
                startActivity(intent);
            }
        });
        searchMenuEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the menu has loaded there is no list to filter.
                if (vendorMenuItemAdapter != null) {
                    vendorMenuItemAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Sets totalPrice from the cart sum, or to "₹ 0" for an empty cart, so Proceed always
        // finds "₹ " followed by a number to parse.
        getTotalPriceBottomSheet();
        viewCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleBottomSheet();
            }
        });
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceed stays disabled until its order is refused, fails or its dialog is closed,
                // so a second tap opens no second payment dialog.
                proceedBtn.setEnabled(false);
                // totalPrice holds "₹ " plus a number; substring(2) drops the symbol and space, so
                // "₹ 120" gives 120. A remainder that is not a whole number makes Integer.parseInt
                // throw.
                int orderAmt = Integer.parseInt(totalPrice.getText().toString().substring(2));
                if (orderAmt == 0) {
                    proceedBtn.setEnabled(true);
                    Toast.makeText(VendorMenuItemActivity.this, "Order amount can't be zero", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: deposit 500 and order 120 leave 380, so the order goes on; an order
                    // of 600 leaves -100, and Proceed is re-enabled with a message instead.
                    int depositAmount = Integer.parseInt(security_deposit);
                    int remainingBalance = depositAmount - orderAmt;
                    if (remainingBalance < 0) {
                        Log.d("ECSD", "Not enough card balance.");
                        proceedBtn.setEnabled(true);

                        Toast.makeText(VendorMenuItemActivity.this, "Not enough card balance. Order can't proceed", Toast.LENGTH_SHORT).show();
                    } else {

                        // Each Proceed builds the order afresh, so a dialog closed with Back sends nothing twice.
                        reqList1.clear();
                        reqList2.clear();
                        // The header's total and item count come from the DAO, not from
                        // totalPrice, so they are the cart's own sum; a coupon travels separately
                        // in the coupon id, offer and net fields, which stay empty when no coupon
                        // is applied.
                        Datamodel datamodel = new Datamodel();
                        datamodel.setCard_no(card_No);
                        datamodel.setVendor_id(vendor_id);
                        datamodel.setStall_id(stall_id);
                        datamodel.setCustomer_name(customer_name);
                        datamodel.setCustomer_mob(customer_mob);
                        datamodel.setIc_id(ic_id);
                        datamodel.setCoupon_id(cc_id);
                        datamodel.setOffer_amt(cc_offer_amt);
                        datamodel.setNet_amt(cc_net_amt);
                        datamodel.setTotal(mMenuItemDao.getSumOfTotal(ic_id));
                        datamodel.setTotal_item(mMenuItemDao.countOrder(ic_id));
                        datamodel.setComment(comments.getText().toString());
                        reqList1.add(datamodel);
                        Log.d("WDCWDC", "Data List: " + new Gson().toJson(mMenuItemDao.getAllMenuItem()));
                        // Each cart row becomes one order line carrying quantity, unit price, line
                        // total, menu id and name; the slip later reads these same fields back
                        // from reqList2.
                        List<MenuItem> cartItems = mMenuItemDao.getAllMenuItem();
                        for (int i = 0; i < cartItems.size(); i++) {
                            Log.d("FOODNAME", "FOOD NAME: " + cartItems.get(i).getTitle());


                            Datamodel datamodel1 = new Datamodel("" + cartItems.get(i).getM_id(), "" + cartItems.get(i).getTitle(), "" + cartItems.get(i).getQty(), "" + cartItems.get(i).getTotalItemPrice(), "" + cartItems.get(i).getStall_id());
                            datamodel1.setQty("" + cartItems.get(i).getQty());
                            datamodel1.setPrice("" + cartItems.get(i).getPrice());
                            datamodel1.setTotal_amount("" + cartItems.get(i).getTotalItemPrice());
                            datamodel1.setM_id("" + cartItems.get(i).getM_id());
                            datamodel1.setM_name(cartItems.get(i).getTitle());

                            reqList2.add(datamodel1);
                            Log.d("QRQRQR1", "getQty: " + cartItems.get(i).getQty() + " getTotalItemPrice: " + cartItems.get(i).getTotalItemPrice() + " getM_id: " + cartItems.get(i).getM_id());
                        }


                        Log.d("TAG", "reqList1: " + new Gson().toJson(reqList1) + "  ");
                        Log.d("TAG", "reqList2: " + new Gson().toJson(reqList2) + "  ");
                        // The order that is finally sent is the reqList1 and reqList2 built above;
                        // paymentmode only adds the chosen payment mode to that header before
                        // submitting.
                        paymentmode(new ArrayList<>(), new ArrayList<>());

                    }
                }
            }
        });

        // A warning only: each time priceTxt changes, the shown cart sum is compared with the
        // deposit and a message appears when it is larger; nothing in the cart is changed or
        // blocked here.
        priceTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Relies on getTotalPrice having written priceTxt as "₹ " followed by a whole
                // number.
                int orderAmt = Integer.parseInt(s.toString().substring(2));
                int depositAmount = Integer.parseInt(security_deposit);
                int remainingBalance = depositAmount - orderAmt;
                if (remainingBalance < 0) {
                    Toast.makeText(VendorMenuItemActivity.this, "Not enough balance. Menu can't add", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the printer from print_series and lang and registers this activity for job-finished
     * events. Both callers run finalizeObject first, so a build that throws leaves mPrinter null,
     * which every later printer step treats as having no printer.
     */
    private boolean initializeObject() {
        try {
            mPrinter = new Printer(print_series, lang, this);
        } catch (Exception e) {
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            return false;
        }

        mPrinter.setReceiveEventListener(this);

        return true;
    }

    /**
     * Detaches the event listener and drops the printer reference; with no printer it returns at
     * once.
     */
    private void finalizeObject() {
        if (mPrinter == null) {
            return;
        }
        mPrinter.setReceiveEventListener(null);
        mPrinter = null;
    }

    /**
     * Requests the stall's menu for this vendor, stall and card type. Only a "TRUE" success builds
     * the adapter, so on any other answer the list stays empty and the search box, which waits for
     * an adapter, does nothing; the progress bar is hidden on every outcome.
     */
    public void getMenu(String vendor_id, String stall_id) {
        progressLayout.setVisibility(View.VISIBLE);
        // The API key is sent Base64-encoded through Global_Methods, and each id is turned into a
        // String by prefixing "", so a null id is sent as "null".
        Call<Data_Model_Array> dataCall = Retrofit_Call.getApi().vendor_menu("" + new Global_Methods().Base64Encode(Common.API_KEY), "get_menu", "" + vendor_id, "" + stall_id,""+card_type_name);
        Log.d("WRRRW", Common.BASE_URL + "mobile_app_api/vendor_menu.php?tag=get_menu&vendor_id=" + vendor_id + "&stall_id=" + stall_id+"&card_type="+card_type_name);
        dataCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // The body is read without a null check, so a response with no body makes the
                // calls below throw.
                Data_Model_Array data_model_array = response.body();
                dataList = data_model_array.getData();
                Log.d("WRRRW", new Gson().toJson(dataList));
                Log.d("WRRRW", data_model_array.getMsg());
                if (data_model_array.getSuccess().equals("TRUE")) {
                    Log.d("WRRRW", "TRUE");
                    vendorMenuItemAdapter = new VendorMenuItemAdapter(getApplicationContext(), dataList, mMenuItemDao,"");
                    vendorMenuItemAdapter.setOnViewItemClickListener(VendorMenuItemActivity.this);
                    subMenuRecyclerView.setAdapter(vendorMenuItemAdapter);

                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("WRRRW", "onFailure: " + t.getMessage());
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setOnAddClick(int pos, ArrayList<Datamodel> dataList, TextView btnON) {
        // Example: totalPrice "₹ 300" and a deposit of 500 leave 200, so an item priced 150 is
        // added and one priced 250 is refused as insufficient balance.
        int orderAmt = Integer.parseInt(totalPrice.getText().toString().substring(2));
        int depositAmount = Integer.parseInt(security_deposit);
        int remainingBalance = depositAmount - orderAmt;
        if (remainingBalance >= Integer.parseInt(dataList.get(pos).getPrice())) {
            // The cart holds at most one row per menu id; adding the same item again is refused,
            // and its quantity can only grow through the cart's plus button.
            int existingItem = mMenuItemDao.existCount(dataList.get(pos).getM_id());
            if (existingItem == 0) {
                btnON.setText("Added");
                // A new row starts at quantity 1 and is tied to this card's ic_id; the menu price
                // is passed twice, once as the unit price and once as the starting line total.
                MenuItem menu = new MenuItem("" + shareUtils.getStringData("MEMBER_ID"), "" + dataList.get(pos).getM_id(), "" + ic_id, "" + dataList.get(pos).getM_name(), "" + dataList.get(pos).getM_desc(), "" + dataList.get(pos).getPrice(), "" + dataList.get(pos).getPrice(), "" + dataList.get(pos).getIs_veg(), "" + dataList.get(pos).getCat_id(), "" + dataList.get(pos).getVendor_id(), "" + dataList.get(pos).getStall_id(), "" + dataList.get(pos).getCgst(), "" + dataList.get(pos).getSgst(), 1, "" + dataList.get(pos).getM_img());
                mMenuItemDao.insert(menu);
                // Rebuilds the cart list from the DAO so the new row appears and menuItemList
                // matches it again.
                setOrders();
                g_total = mMenuItemDao.getSumOfTotal(ic_id);
                // With a coupon applied, getTotalPriceBottomSheet checks the coupon again against
                // the new sum; otherwise the plain cart sum is shown.
                if (!coupon.getText().toString().equals("")) {
                    getTotalPriceBottomSheet();
                } else {
                    totalPrice.setText("₹ " + mMenuItemDao.getSumOfTotal(ic_id));
                }

                getTotalPrice();
                getItemCount();
            } else {
                Toast.makeText(this, "Item Already Added For Ordering.", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Insufficient card balance", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While the cart sheet is open the menu list is disabled, and closing the sheet enables it
     * again.
     */
    public void toggleBottomSheet() {
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            subMenuRecyclerView.setEnabled(false);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            subMenuRecyclerView.setEnabled(true);
        }
    }

    @Override
    public void setOnAddBtnClickListener(int pos, ImageView addBtn, TextView totalItemPrice) {
        // Same balance guard as adding a menu item: the remaining deposit must cover one more
        // unit. Example: remaining 200 and price 150 allow it, price 250 does not.
        int orderAmt = Integer.parseInt(totalPrice.getText().toString().substring(2));
        int depositAmount = Integer.parseInt(security_deposit);
        int remainingBalance = depositAmount - orderAmt;
        if (remainingBalance >= Integer.parseInt(menuItemList.get(pos).getPrice())) {
            // Quantity and line total are updated in menuItemList and in the DAO by food id, so
            // both stay in step; for example qty 2 and total 300 at price 150 become qty 3 and
            // total 450.
            int menuQty = menuItemList.get(pos).getQty() + 1;
            menuItemList.get(pos).setQty(menuQty);
            mMenuItemDao.updateQty(menuItemList.get(pos).getFoodId(), menuQty);

            int itemPrice = Integer.parseInt(menuItemList.get(pos).getTotalItemPrice()) + Integer.parseInt(menuItemList.get(pos).getPrice());
            menuItemList.get(pos).setTotalItemPrice(itemPrice + "");
            mMenuItemDao.updateTotalItemPrice(menuItemList.get(pos).getFoodId(), menuItemList.get(pos).getTotalItemPrice());
            totalItemPrice.setText("₹ " + menuItemList.get(pos).getTotalItemPrice());


            // The sheet total, the bottom price bar and the item count are all recomputed from the
            // DAO after every change.
            getTotalPriceBottomSheet();
            getTotalPrice();
            getItemCount();
            ordersAdapter.notifyItemChanged(pos);
        } else {
            Toast.makeText(this, "Insufficient card balance", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setOnSubBtnClickListener(int pos, ImageView subBtn, TextView totalItemPrice) {
        // Decrements without any balance check. At quantity 1 the row is deleted from the DAO and
        // the list; otherwise quantity and line total drop by one unit, for example qty 3 and
        // total 450 at price 150 become qty 2 and total 300.
        if (menuItemList.get(pos).getQty() > 0) {
            int menuQty = menuItemList.get(pos).getQty() - 1;
            if (menuQty == 0) {
                mMenuItemDao.deleteMenuItemById(menuItemList.get(pos).getFoodId());
                menuItemList.remove(menuItemList.get(pos));
                ordersAdapter.notifyItemRemoved(pos);
            } else {
                menuItemList.get(pos).setQty(menuQty);
                mMenuItemDao.updateQty(menuItemList.get(pos).getFoodId(), menuQty);
                int itemPrice = Integer.parseInt(menuItemList.get(pos).getTotalItemPrice()) - Integer.parseInt(menuItemList.get(pos).getPrice());
                menuItemList.get(pos).setTotalItemPrice(itemPrice + "");
                mMenuItemDao.updateTotalItemPrice(menuItemList.get(pos).getFoodId(), menuItemList.get(pos).getTotalItemPrice());
                totalItemPrice.setText("₹ " + menuItemList.get(pos).getTotalItemPrice());

                ordersAdapter.notifyItemChanged(pos);
            }
            // Runs in both branches; when the last row goes, getTotalPriceBottomSheet shows "₹ 0"
            // and closes the sheet once the DAO sum comes back null.
            getTotalPriceBottomSheet();
            getTotalPrice();
            getItemCount();
        }
    }

    @Override
    public void onBackPressed() {
        // An open cart sheet is closed before Back can leave the screen.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Replaces menuItemList and the adapter with a fresh read of the DAO, so any positions taken
     * from the old list no longer apply.
     */
    public void setOrders() {
        menuItemList = mMenuItemDao.getAllMenuItem();
        ordersAdapter = new OrdersAdapter(getApplicationContext(), menuItemList);
        ordersAdapter.setOnItem(this);
        ordersRecyclerView.setAdapter(ordersAdapter);
        ordersAdapter.notifyDataSetChanged();
    }

    /**
     * A non-null sum either goes straight to totalPrice or, when a coupon is shown, is sent
     * through getCoupon with the stored barcode, which writes the discounted total or drops the
     * coupon. Coupon text is only set after a scan, so cc_progressLayout from the scanner dialog
     * is already bound when getCoupon runs here.
     */
    public void getTotalPriceBottomSheet() {
        if (mMenuItemDao.getSumOfTotal(ic_id) != null) {
            g_total = mMenuItemDao.getSumOfTotal(ic_id);
            if (!coupon.getText().toString().equals("")) {
                getCoupon(cc, g_total);
            } else {
                totalPrice.setText("₹ " + mMenuItemDao.getSumOfTotal(ic_id));
            }

        } else {
            totalPrice.setText("₹ 0");
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Writes the cart sum into priceTxt, which fires the balance warning watcher, and shows the
     * order buttons only while the DAO returns a sum.
     */
    public void getTotalPrice() {
        if (mMenuItemDao.getSumOfTotal(ic_id) != null) {
            priceTxt.setText("₹ " + mMenuItemDao.getSumOfTotal(ic_id));
            buttonLayout.setVisibility(View.VISIBLE);
        } else {

            priceTxt.setText("₹ 0");
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count of cart rows for this ic_id, or "0 ITEM" when the DAO returns null.
     */
    public void getItemCount() {
        if (mMenuItemDao.countOrder(ic_id) != null) {
            itemCount.setText(mMenuItemDao.countOrder(ic_id) + " ITEM");
        } else {
            itemCount.setText("0 ITEM");
        }
    }

    /**
     * Sends the header and line lists as JSON strings. A refusal keeps the cart and re-enables
     * Proceed; success records the balance and order number, tries to print a slip, clears the
     * cart and moves on to the orders screen. A network failure keeps the cart and re-enables
     * Proceed.
     */
    public void setMenuOrder(ArrayList<Datamodel> dataList_1, ArrayList<Datamodel> dataList_2) {
        progressDialog.show();
        Call<Data_Model_Array> dataCall = Retrofit_Call.getApi().setMenuOrder(new Global_Methods().Base64Encode(Common.API_KEY), "add_order", "" + new Gson().toJson(dataList_1), "" + new Gson().toJson(dataList_2));
        Log.d("WWRW", Common.BASE_URL + "mobile_app_api/menu_orders_demo.php?tag=add_order&data_1=" + new Gson().toJson(dataList_1) + "&data_2=" + new Gson().toJson(dataList_2));
        dataCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                Toast.makeText(VendorMenuItemActivity.this, data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                Log.d("WWRW", " / " + data_model_array.getSuccess());
                Log.d("WWRW", " / " + data_model_array.getMsg());
                // The saved payment mode is emptied after any answer, so the next order's dialog
                // does not reuse this one's choice.
                shareUtils.saveString("mode_id", "");
                shareUtils.saveString("pay_mode", "");
                responsee = false;
                // A refused order prints no slip and keeps the cart; the next Proceed sends it anew.
                if (!data_model_array.getSuccess().equals("TRUE")) {
                    proceedBtn.setEnabled(true);
                    progressDialog.dismiss();
                    return;
                }
                balance = data_model_array.getBalance();
                order_no = data_model_array.getOrder_no();
                // Without a saved printer, or when none could be built, the order still stands.
                // Only the slip is skipped, and the cart is still cleared below.
                if (dBprintList.isEmpty() || mPrinter == null) {
                    Toast.makeText(VendorMenuItemActivity.this, "No Printer Found", Toast.LENGTH_SHORT).show();
                } else {
                    // The printer's status is read and turned into a message, which is only
                    // logged.
                    PrinterStatusInfo status = mPrinter.getStatus();
                    String strMessage = makeErrorMessage(status);
                    int check_printerstatus;
                    check_printerstatus = status.getConnection();
                    Log.d("TAG", "printerstatus =" + check_printerstatus + " " + strMessage);

                    // the last stored printer's settings are the ones used
                    for (int i = 0; i < dBprintList.size(); i++) {
                        Log.d("DDDDDD", "check_printerip " + check_printerstatus + " -st  " + dBprintList.get(i).getPrint_name() + "  " + dBprintList.get(i).getIp() + "  " + dBprintList.get(i).getPort());
                        // The stored name and port fields are parsed as whole numbers for the
                        // series and language; a non-numeric value throws NumberFormatException.
                        print_series = Integer.parseInt(dBprintList.get(i).getPrint_name());
                        lang = Integer.parseInt(dBprintList.get(i).getPort());
                        ip = dBprintList.get(i).getIp();
                    }
                    // The printer is built again with the stored series and language.
                    finalizeObject();
                    initializeObject();
                    // Proceed stays disabled while the slip prints and is re-enabled by
                    // onPtrReceive; if the print sequence fails it is re-enabled at once.
                    updateButtonState(false);

                    if (!runPrintReceiptSequence()) {
                        updateButtonState(true);
                    }

                }
                // The cart is emptied whether or not the slip printed; the slip is built from
                // reqList1 and reqList2, not from the DAO, so clearing here does not change it.
                mMenuItemDao.deleteAllData();
                resetOrdersData();
                // After a successful order the screen hands over to the order search screen,
                // marked with is_from, and closes itself.
                Intent intent = new Intent(VendorMenuItemActivity.this, SearchOrdersActivity.class);
                intent.putExtra("is_from", "MainVendorActivity");
                startActivity(intent);
                finish();
                proceedBtn.setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRTTT", "onFailure: " + t.getMessage());
                proceedBtn.setEnabled(true);

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Empties the comment box, the cart list and the sheet total, hides the order buttons and
     * closes the sheet if it is open; it does not touch the DAO, which the caller clears first.
     */
    private void resetOrdersData() {
        comments.setText("");
        menuItemList.clear();
        ordersAdapter.notifyDataSetChanged();
        totalPrice.setText("₹ 0");
        buttonLayout.setVisibility(View.GONE);
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    public void setOnViewClick(int pos, View view) {

    }

    /**
     * Fetches the payment options for ct_id and shows them in a full-screen dialog. Closing it
     * with Back re-enables Proceed; Next stamps the saved payment mode onto the header in reqList1
     * and submits through setMenuOrder. If the options request fails no dialog opens and Proceed
     * is re-enabled.
     */
    private void paymentmode(ArrayList<Datamodel> dataList_1, ArrayList<Datamodel> dataList_2) {
        Call<Data_Model_Array> dataCall = Retrofit_Call.getApi().getLedger2(new Global_Methods().Base64Encode(Common.API_KEY), ct_id, "" + 1);
        Log.d("MMMMMMMMMMMMMMMMMMM", ct_id + " 1");
        dataCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                // The body is read without a null check, just as in the other callbacks.
                Data_Model_Array data_model_array = response.body();
                Log.d("MMMMMMMMMMMMMMMMMMM", new Gson().toJson(data_model_array));
                paydialog = new Dialog(VendorMenuItemActivity.this, R.style.full_screen_dialog);
                paydialog.setContentView(R.layout.payment_option_dialog);
                Window window = paydialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                paydialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Touches outside do not close the dialog; only a cancel, such as Back, runs the
                // listener that re-enables Proceed.
                paydialog.setCanceledOnTouchOutside(false);
                paydialog.setOnCancelListener(dialog -> proceedBtn.setEnabled(true));
                paymentRecycler = paydialog.findViewById(R.id.paymentRecycler);
                btnNext = paydialog.findViewById(R.id.btnNext);
                spin_kit = paydialog.findViewById(R.id.spin_kit);
                paydialog.show();

                // PaymentLedgerAdapter2 shows the options and reports taps back to
                // onItemClickListener.
                paymentLedgerAdapter = new PaymentLedgerAdapter2(VendorMenuItemActivity.this, data_model_array.getData());
                paymentLedgerAdapter.setOnItemClickListener(VendorMenuItemActivity.this);
                paymentRecycler.setAdapter(paymentLedgerAdapter);
                paymentRecycler.setNestedScrollingEnabled(false);
                paymentRecycler.setLayoutManager(new LinearLayoutManager(VendorMenuItemActivity.this));

                Datamodel datamodel = new Datamodel();
                datamodel.setCard_no(card_No);
                datamodel.setVendor_id(shareUtils.getStringData("MEMBER_VENDOR_ID"));
                datamodel.setStall_id(shareUtils.getStringData("MEMBER_STALL_ID"));
                datamodel.setCustomer_name(customer_name);
                datamodel.setCustomer_mob(customer_mob);
                datamodel.setIc_id(ic_id);
                datamodel.setTotal(mMenuItemDao.getSumOfTotal(ic_id));
                datamodel.setTotal_item(mMenuItemDao.countOrder(ic_id));
                datamodel.setComment(comments.getText().toString());
                Log.d("WDCWDC", "Data List: " + new Gson().toJson(mMenuItemDao.getAllMenuItem()));

                List<MenuItem> cartItems = mMenuItemDao.getAllMenuItem();

                for (int i = 0; i < cartItems.size(); i++) {

                    Log.d("FOODNAME", "FOOD NAME: " + cartItems.get(i).getTitle());
                    String qty = "" + cartItems.get(i).getQty();
                    String m_id = "" + cartItems.get(i).getM_id();
                    String total = "" + cartItems.get(i).getTotalItemPrice();
                    String stall = "" + cartItems.get(i).getStall_id();
                    String m_name = "" + cartItems.get(i).getTitle();

                    Datamodel datamodel1 = new Datamodel(m_id, m_name, qty, total, stall);
                    datamodel1.setQty("" + cartItems.get(i).getQty());
                    datamodel1.setPrice("" + cartItems.get(i).getPrice());
                    datamodel1.setTotal_amount("" + cartItems.get(i).getTotalItemPrice());
                    datamodel1.setM_id("" + cartItems.get(i).getM_id());
                    datamodel1.setM_name(cartItems.get(i).getTitle());

                    dataList_2.add(datamodel1);

                    Log.d("QRQRQR1", "getQty: " + cartItems.get(i).getQty() + " getTotalItemPrice: " + cartItems.get(i).getTotalItemPrice() + " getM_id: " + cartItems.get(i).getM_id());
                }
                btnNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hiding Next after the first tap keeps one dialog from submitting the
                        // order twice.
                        btnNext.setVisibility(View.GONE);
                        try {
                            datamodel.setMode_id(shareUtils.getStringData("mode_id"));
                            datamodel.setMode_name(shareUtils.getStringData("pay_mode"));

                            dataList_1.add(datamodel);
                            Log.d("MMMMMMMMMMMMMMMMMMM", "Data List: " + new Gson().toJson(dataList_1));
                            Log.d("MMMMMMMMMMMMMMMMMMM", "Data List: " + new Gson().toJson(dataList_2));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The payment mode is read from ShareUtils under mode_id and pay_mode, the
                        // same keys setMenuOrder empties after each answer; reqList1 always holds
                        // its header here because Proceed built it before opening this dialog.
                        reqList1.get(0).setMode_id(shareUtils.getStringData("mode_id"));
                        reqList1.get(0).setMode_name(shareUtils.getStringData("pay_mode"));
                        paydialog.dismiss();
                        setMenuOrder(reqList1, reqList2);
                    }
                });
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                proceedBtn.setEnabled(true);
            }
        });

    }

    @Override
    public void onItemClickListener(int position, View view, String id, String name) {
        // Only redraws the list so the tapped option shows as selected; the id and name are not
        // read here.
        paymentLedgerAdapter.notifyDataSetChanged();
    }

    /** Takes the applied coupon off the order and shows the cart's own sum again. */
    private void removeCoupon() {
        coupon.setText("");
        cc_layout.setVisibility(View.GONE);
        scanner.setVisibility(View.VISIBLE);
        getTotalPriceBottomSheet();
        // The coupon fields are emptied after the total is recomputed; by then the coupon text is
        // already empty, so getTotalPriceBottomSheet shows the plain sum and does not check the
        // coupon again.
        cc_id = "";
        cc_offer_amt = "";
        cc_net_amt = "";
    }

    /**
     * Opens a full-screen dialog with a barcode scanner view and starts its camera; scan results
     * go to handleResult. cc_progressLayout is bound here from this dialog's layout, so getCoupon
     * depends on this dialog having been opened at least once.
     */
    public void scannerDialog() {

        scannerdail = new AlertDialog.Builder(VendorMenuItemActivity.this, R.style.FullscreenDialog).create();
        View view = getLayoutInflater().inflate(R.layout.layout_coupon_code, null);
        scannerdail.setView(view);

        scannerdail.show();
        ViewGroup contentFrame = view.findViewById(R.id.content_frame);
        cc_progressLayout = view.findViewById(R.id.progressLayout);
        mScannerView = new ZBarScannerView(this);
        contentFrame.addView(mScannerView);
        // However the dialog closes, its camera is released.
        scannerdail.setOnDismissListener(dialog -> mScannerView.stopCamera());

        startScannerCamera();
    }

    /**
     * Results must be routed to this activity before the camera starts, or the first scans would
     * go unhandled.
     */
    private void startScannerCamera() {
        mScannerView.setResultHandler(VendorMenuItemActivity.this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {

        // Only a readable code while SCAN is false starts a check, so frames decoded while a check
        // is running send nothing more; an empty code shows a message instead.
        if (result.getContents() != null && !result.getContents().equals("")) {
            if(!SCAN) {
                cc_progressLayout.setVisibility(View.VISIBLE);
                getCoupon(result.getContents(), g_total);
            }
        } else {
            Toast.makeText(this, "Invalid Barcode", Toast.LENGTH_SHORT).show();
        }
        // The preview is resumed after every result, so the camera keeps scanning while the dialog
        // stays open.
        mScannerView.resumeCameraPreview(this);
    }

    /**
     * True from the start of getCoupon until a refusal or a network failure clears it.
     */
    private boolean SCAN=false;
    /**
     * Checks a coupon code against the given total, this card and the session's stall. A match
     * fills the coupon row, puts the discounted amount in totalPrice and keeps the barcode in cc
     * for later checks; a refusal runs removeCoupon; a network failure shows the error and leaves
     * any coupon already applied as it was.
     */
    public void getCoupon(String cc, String gtotal) {
        SCAN=true;
        cc_progressLayout.setVisibility(View.GONE);
        progressDialog.show();
        totalPrice.getText().toString().replace("₹ ", "");
        shareUtils.getStringData("MEMBER_STALL_ID");
        // The total, stall id, code and card number are each sent as Strings, the total taken from
        // the caller rather than from totalPrice.
        Call<Data_Model_Array> dataCall = Retrofit_Call.getApi().get_coupon("" + gtotal, "" + shareUtils.getStringData("MEMBER_STALL_ID"), "" + cc, "" + card_No);
        Log.d("ddddddd", "cc api is == https://foodcourt.example/food_park/mobile_app_api/couponcard_validate.php?total_amt=" + gtotal + "&stall_id=" + shareUtils.getStringData("MEMBER_STALL_ID") + "&coupon_barcode=" + cc + "&card_no=" + card_No);
        dataCall.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array data_model_array = response.body();
                ArrayList<Datamodel> dataList = data_model_array.getData();
                if (data_model_array.getSuccess().equals("TRUE")) {
                    scannerdail.dismiss();
                    scanner.setVisibility(View.GONE);
                    cc_layout.setVisibility(View.VISIBLE);
                    // Only the first returned row is used; the sheet total becomes its discounted
                    // amount, and the net and offer amounts fill their own rows.
                    coupon.setText(dataList.get(0).getCouponcard_no());
                    totalPrice.setText("₹ " + dataList.get(0).getDiscount_amt_cal());
                    net_amt.setText("₹ " + dataList.get(0).getNet_amt());
                    offer_amt.setText("₹ " + dataList.get(0).getOffer_amt());
                    // Keeping the barcode lets getTotalPriceBottomSheet re-check the same coupon
                    // whenever the cart changes.
                    VendorMenuItemActivity.this.cc = dataList.get(0).getCoupon_barcode();
                    cc_id = dataList.get(0).getCoupon_id();
                    cc_offer_amt = dataList.get(0).getOffer_amt();
                    cc_net_amt = dataList.get(0).getNet_amt();
                } else {
                    SCAN=false;
                    scannerdail.dismiss();
                    // A coupon the changed cart no longer meets is dropped, and the cart sum shown.
                    removeCoupon();
                    Toast.makeText(VendorMenuItemActivity.this, "" + data_model_array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Toast.makeText(VendorMenuItemActivity.this, "" + t, Toast.LENGTH_SHORT).show();
                SCAN=false;
                progressDialog.dismiss();
                scannerdail.dismiss();
            }
        });
    }


    ///print data======================================================================================================================================

    private void updateButtonState(boolean state) {
        // Enables or disables the Proceed button around printing.
        proceedBtn.setEnabled(state);
    }

    /**
     * Builds the slip's commands and then sends them; a failure in either step returns false, and
     * the commands are not sent.
     */
    private boolean runPrintReceiptSequence() {
        Log.d("DDDDD", "RRREEcipt");
        if (!createReceiptData2()) {
            return false;
        }

        return printData();
    }

    /**
     * Connects, then sends the buffered slip. A failed connection or send clears the command
     * buffer, so these commands are not sent with a later job, and a failed send also disconnects;
     * after a successful send the connection stays open until onPtrReceive closes it.
     */
    private boolean printData() {

        if (mPrinter == null) {
            return false;
        }

        if (!connectPrinter()) {
            mPrinter.clearCommandBuffer();
            return false;
        }

        try {
            mPrinter.sendData(Printer.PARAM_DEFAULT);
        } catch (Exception e) {
            mPrinter.clearCommandBuffer();

            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();

            try {
                mPrinter.disconnect();
            } catch (Exception ex) {
                // Do nothing
            }

            return false;
        }

        return true;
    }

    /**
     * Connects to the ip taken from the stored printer; a failure is shown as a message and
     * returns false.
     */
    private boolean connectPrinter() {

        if (mPrinter == null) {
            return false;
        }

        try {
            mPrinter.connect(ip, Printer.PARAM_DEFAULT);
            Log.d("printerip", ip);
        } catch (Exception e) {
            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;

    }

    /**
     * Queues the slip: a centred logo scaled to 300 by 200, a double-width title, the counter
     * name, order details, one row per line and the totals. It reads reqList1's header and
     * reqList2, so it needs a Proceed to have built them.
     */
    private boolean createReceiptData2() {

        // The slip's date uses the device clock, formatted as day/month/year and 24-hour time.
        currentDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap map = Bitmap.createScaledBitmap(bitmap, 300, 200, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        map.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

        StringBuilder textData = new StringBuilder();

        // With no printer nothing is queued, and the whole print sequence reports failure.
        if (mPrinter == null) {
            return false;
        }

        try {
            mPrinter.addTextAlign(Printer.ALIGN_CENTER);

            mPrinter.addImage(map, 0, 0,
                    map.getWidth(),
                    map.getHeight(),
                    1,
                    0,
                    1,
                    Printer.PARAM_DEFAULT,
                    2);

            mPrinter.addTextAlign(Printer.ALIGN_CENTER);

            mPrinter.addTextSize(2, 1); // Set text size to double width
            mPrinter.addText("ORDER SLIP" + "\n");

            mPrinter.addTextSize(1, 1); // Reset text size to normal
            mPrinter.addText("------------------------------------------------" + "\n");
            mPrinter.addTextSize(2, 1); // Set text size to double width
            mPrinter.addTextAlign(Printer.ALIGN_LEFT);
            // The counter line prints the session's MEMBER_USERNAME.
            mPrinter.addText("COUNTER : " + shareUtils.getStringData("MEMBER_USERNAME") + "\n");
            mPrinter.addTextSize(1, 1); // Reset text size to normal
            mPrinter.addText("------------------------------------------------" + "\n");

            String orderNo = order_no;
            String customerName = reqList1.get(0).getCustomer_name();
            String customerMobile = reqList1.get(0).getCustomer_mob();

            textData.append("Order No : ").append(orderNo).append("\n");
            textData.append("Date ").append(currentDate).append("\n");
            textData.append("Name : ").append(customerName).append("\n");
            textData.append("Mobile : ").append(customerMobile).append("\n");
            textData.append("------------------------------------------------").append("\n");
            textData.append("ITEM                   QTY     RATE     AMT\n");
            textData.append("------------------------------------------------").append("\n");
            for (int i = 0; i < reqList2.size(); i++) {
                // Each line pads the name to 24 characters and quantity, rate and amount to 8
                // each, 48 in all to match the dashed rules; "Tea", "2", "10", "20/-" become "Tea"
                // plus 21 spaces, "2" plus 7, "10" plus 6, "20/-" plus 4. Longer values are not
                // cut, so they push the later columns right.
                textData.append(String.format("%-24s%-8s%-8s%-8s\n", reqList2.get(i).getM_name(), reqList2.get(i).getQty(), reqList2.get(i).getPrice(), reqList2.get(i).getTotal_amount() + "/-"));
            }
            textData.append("------------------------------------------------").append("\n");
            // The order amount is the header's DAO total, the sum before any coupon; the balance
            // line prints the figure returned by the order response.
            String orderAmount = reqList1.get(0).getTotal();
            String str = textData.append("Order Amt : ").append(orderAmount).append("/-\n")
                    .append("Balance On Card : " + balance + "\n")
                    .toString();

            mPrinter.addTextAlign(Printer.ALIGN_LEFT);
            mPrinter.addText(str);

            // The cut command comes last, so the paper is fed and cut after the whole slip.
            mPrinter.addCut(Printer.CUT_FEED);


        } catch (Exception e) {
            // Clears partly queued commands so they are not printed with a later job.
            mPrinter.clearCommandBuffer();

            Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();

            return false;
        }

        return true;
    }

    @Override
    public void onPtrReceive(final Printer printerObj, final int code, final PrinterStatusInfo status, final String printJobId) {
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

    /**
     * Joins one string resource for each problem flag in the status, so several problems give one
     * combined message and a printer with no problems gives an empty string.
     */
    private String makeErrorMessage(PrinterStatusInfo status) {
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
        if (status.getErrorStatus() == Printer.MECHANICAL_ERR || status.getErrorStatus() == Printer.AUTOCUTTER_ERR) {
            msg += getString(R.string.handlingmsg_err_autocutter);
            msg += getString(R.string.handlingmsg_err_need_recover);
        }
        if (status.getErrorStatus() == Printer.UNRECOVER_ERR) {
            msg += getString(R.string.handlingmsg_err_unrecover);
        }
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

        if (status.getUnrecoverError() == Printer.HIGH_VOLTAGE_ERR || status.getUnrecoverError() == Printer.LOW_VOLTAGE_ERR) {
            msg += getString(R.string.handlingmsg_err_voltage);
        }

        return msg;
    }

    /**
     * Retries the disconnect every DISCONNECT_INTERVAL ms for as long as the printer reports
     * ERR_PROCESSING; any other error is shown through ShowMsg on the UI thread and ends the loop.
     * The command buffer is cleared afterwards either way.
     */
    private void disconnectPrinter() {

        if (mPrinter == null) {
            return;
        }

        while (true) {
            try {
                mPrinter.disconnect();
                break;
            } catch (final Exception e) {
                if (e instanceof Epos2Exception) {
                    //Note: If printer is processing such as printing and so on, the disconnect API returns ERR_PROCESSING.
                    if (((Epos2Exception) e).getErrorStatus() == Epos2Exception.ERR_PROCESSING) {
                        try {
                            // Waits half a second so the printer can finish its current job before
                            // the next disconnect attempt.
                            Thread.sleep(DISCONNECT_INTERVAL);
                        } catch (Exception ex) {
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public synchronized void run() {
                                String msg = ShowMsg.getEposExceptionText(((Epos2Exception) e).getErrorStatus());
                                Toast.makeText(VendorMenuItemActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public synchronized void run() {
                            String msg = ShowMsg.getEposExceptionText(((Epos2Exception) e).getErrorStatus());
                            Toast.makeText(VendorMenuItemActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                        }
                    });
                    break;
                }
            }
        }

        mPrinter.clearCommandBuffer();
    }


}
