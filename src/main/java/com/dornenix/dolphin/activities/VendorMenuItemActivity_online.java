/*
 * Shows a vendor's menu fetched from the server, keeps the chosen items as a cart in a local Room
 * table, and sends that cart as an order. The table is the shared state: every add, plus or minus
 * click writes to it through mMenuItemDao and then reads back its sum and count to refresh the
 * price and item labels. menuItemList holds the same rows for the bottom-sheet orders list, and
 * the click handlers change the list and the table together so adapter positions keep matching
 * rows. init clears leftover cart rows before the sheet is first filled, so each visit starts with
 * an empty cart. Confirming builds a customer record and one record per item, sends both
 * Base64-encoded, and on success empties the table and opens MainActivity.
 */
package com.dornenix.dolphin.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.OrdersAdapter;
import com.dornenix.dolphin.adapters.OrdersAdapter_Online;
import com.dornenix.dolphin.adapters.VendorMenuItemAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.common.ShareUtils;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;
import com.dornenix.dolphin.db.MenuItemDao;
import com.dornenix.dolphin.db.MenuItemRoomDatabase;
import com.dornenix.dolphin.db.OnlineMenuItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the add and view callbacks from the menu list adapter and the plus and minus callbacks
 * from the orders list adapter, so all cart changes pass through this activity.
 */
public class VendorMenuItemActivity_online extends AppCompatActivity  implements VendorMenuItemAdapter.SetOnViewItemClickListener, OrdersAdapter.SetOnOrderItemClickListener {
    MenuItemRoomDatabase menuItemDatabase;
    MenuItemDao mMenuItemDao;
    private ProgressDialog progressDialog;
    TextView total_amount;
    private Toolbar toolbar;
    private LinearLayout progressLayout;
    RecyclerView subMenuRecyclerView;
    EditText searchMenuEdtTxt;
    String vendor_id="";
    /**
     * Replaced by the server's list in getMenu's callback; it starts empty.
     */
    private ArrayList<Datamodel> dataList;
    private VendorMenuItemAdapter vendorMenuItemAdapter;
    private Button confirmBtn;
      private TextView totalPrice;
    private TextView card_no;

    private ImageView backBtn;
    private LinearLayout viewCartLayout;
    private LinearLayout bottom_sheet;
    private BottomSheetBehavior sheetBehavior;
    private RecyclerView ordersRecyclerView;
    private TextView itemCount;
    private ShareUtils shareUtils;

   private LinearLayout buttonLayout;
    private TextView priceTxt;

    private TextView proceedBtn;


    private TextView cardBalance;

    private OrdersAdapter_Online ordersAdapter;
    /**
     * Rows of the cart table as loaded by setOrders; the orders adapter shows this list, and the
     * plus and minus handlers take a position in it.
     */
    private List<OnlineMenuItem> menuItemList;
    private TextView addComment;
    private EditText comments;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_menu_item_online);
        // GlobalData.createCustomer has to be set before this screen opens, since init reads its
        // vendor id, and the confirm click reads its name and mobile.
        Log.d("UIUU",new Gson().toJson(GlobalData.createCustomer));
        init();
        start();
    }


    private void init() {
        progressDialog =   new Global_Methods().Loading_Show(this);
        toolbar =  findViewById(R.id.toolbar);
        searchMenuEdtTxt =  findViewById(R.id.searchMenuEdtTxt);
        progressLayout =  findViewById(R.id.progressLayout);
        subMenuRecyclerView =  findViewById(R.id.subMenuRecyclerView);
        buttonLayout = findViewById(R.id.buttonLayout);
        priceTxt = findViewById(R.id.priceTxt);
        total_amount = findViewById(R.id.total_amount);
        confirmBtn = findViewById(R.id.confirmBtn);
        addComment = findViewById(R.id.addComment);
        comments = findViewById(R.id.comments);

        Log.d("XXZZ",new Gson().toJson(GlobalData.createCustomer));
        vendor_id =   GlobalData.createCustomer.getVendor_id();


        subMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        shareUtils = new ShareUtils(getApplicationContext());

        // The request runs in the background, and its callback only runs after init has returned,
        // so mMenuItemDao is assigned by the time the callback passes it to the menu adapter.
        getMenu(GlobalData.createCustomer.getVendor_id(), shareUtils.getStringData("MEMBER_STALL_ID"));

        menuItemDatabase = MenuItemRoomDatabase.getDatabase(getApplicationContext());
                mMenuItemDao = menuItemDatabase.menuItemDao();
        // Empties any cart rows left from an earlier visit; this must come before setOrders below,
        // which loads the orders list from the same table.
        if(!mMenuItemDao.getAllOnlineMenu().isEmpty()){
            mMenuItemDao.deleteAllData_online();
        }


        dataList = new ArrayList<>();



        backBtn = findViewById(R.id.backBtn);
        viewCartLayout = findViewById(R.id.viewCartLayout);
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        totalPrice = findViewById(R.id.totalPrice);
        card_no = findViewById(R.id.card_no);


        ordersRecyclerView = findViewById(R.id.ordersRecyclerView);
        ordersRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        itemCount = findViewById(R.id.itemCount);

        // With the table just cleared, the sheet starts with no rows, the totals read zero and
        // buttonLayout is hidden.
        setOrders();
        getTotalPrice();
        getItemCount();
    }

    public void start(){

        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comments.setVisibility(View.VISIBLE);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first press only collapses an open cart sheet. Leaving through finish()
                // keeps the cart rows, but init clears them on the next open.
                if(sheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else{
                    finish();
                }
            }
        });

        // The cart bar opens or closes the sheet in the same way a tap does each time.
        viewCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleBottomSheet();

            }
        });


        searchMenuEdtTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // the adapter exists only once the menu has loaded
                if (vendorMenuItemAdapter != null) {
                    vendorMenuItemAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });


        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored sum of item totals decides whether an order can be sent. A zero total,
                // or an empty cart (a null sum), shows a message and sends nothing.
                Double totalAmount = mMenuItemDao.getSumOfTotalOnline() == null ? 0 : Double.parseDouble(mMenuItemDao.getSumOfTotalOnline());

                Log.d("IOII", String.valueOf(totalAmount));




                // A null sum was turned into 0 above, so this branch covers both an empty cart and
                // items whose totals add up to zero.
                if(totalAmount == 0){
                    if (proceedBtn != null) {
                        proceedBtn.setEnabled(true);
                    }
                    Toast.makeText(VendorMenuItemActivity_online.this, "Order amount can't be zero", Toast.LENGTH_SHORT).show();
                }else{

                    // reqList1 carries a single record for the customer, vendor, total, item count
                    // and comment; reqList2 carries one record per cart row.
                    ArrayList<Datamodel> reqList1 = new ArrayList<>();
                    ArrayList<Datamodel> reqList2 = new ArrayList<>();
                    Datamodel datamodel = new Datamodel();
                    datamodel.setVendor_id(GlobalData.createCustomer.getVendor_id());
                    datamodel.setCustomer_name(GlobalData.createCustomer.getName());
                    datamodel.setCustomer_mob(GlobalData.createCustomer.getMobile());
                    // The total is the table's own sum as text, so it agrees with the amount the
                    // labels show.
                    datamodel.setTotal(mMenuItemDao.getSumOfTotalOnline());

                    datamodel.setTotal_item(mMenuItemDao.countOrder_Online());
                    datamodel.setComment(comments.getText().toString());


                    reqList1.add(datamodel);



                    Log.d("WDCWDC", "Data List: "+new Gson().toJson(menuItemList));

                    // menuItemList has to match the table here; every add reloads it through
                    // setOrders, and the plus and minus handlers update it along with the table.
                    for (int i = 0; i < menuItemList.size(); i++) {

                        Datamodel datamodel1 = new Datamodel();
                        datamodel1.setQty(menuItemList.get(i).getQty()+"");
                        datamodel1.setTotal_amount(menuItemList.get(i).getTotalItemPrice()+"");
                        datamodel1.setM_id(menuItemList.get(i).getM_id()+"");
                        datamodel1.setM_name(menuItemList.get(i).getTitle());
                        datamodel1.setStall_id(menuItemList.get(i).getStall_id());
                        datamodel1.setVendor_id(menuItemList.get(i).getVendor_id());
                        reqList2.add(datamodel1);

                        Log.d("DDDDDDD", "getQty: "+menuItemList.get(i).getQty() + " getTotalItemPrice: "+menuItemList.get(i).getTotalItemPrice() + " getM_id: "+menuItemList.get(i).getM_id());
                    }


                    setMenuOrder(reqList1, reqList2);
                    Log.d("DDDDDDD", "Cos_Data : "+new Gson().toJson(reqList1) + "   Item_data : "+new Gson().toJson(reqList2));
                }

            }
        });


    }



    /**
     * The key is sent Base64-encoded with the action "get_menu" and the vendor id. Only the vendor
     * id goes into the request.
     */
    public void getMenu(String vendor_id, String stall_id) {

        progressLayout.setVisibility(View.VISIBLE);

        final Call<Data_Model_Array> call = Retrofit_Call.getApi().online_vendor_item_list(""+new Global_Methods().Base64Encode(Common.API_KEY), "get_menu", ""+vendor_id);
        Log.d("PPPPP", "get_menu" +
                "  "+vendor_id);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {


                Data_Model_Array jsonResponse = response.body();

                // dataList is replaced whatever the success flag says, but an adapter is only
                // built when the flag is "TRUE".
                dataList = jsonResponse.getData();

                Log.d("PPPPP", new Gson().toJson(dataList));

                if (jsonResponse.getSuccess().equals("TRUE")) {


                    // Building this adapter is also what turns on searching, because the text
                    // watcher does nothing while the adapter is null.
                    vendorMenuItemAdapter = new VendorMenuItemAdapter(getApplicationContext(), dataList, mMenuItemDao,"1");
                    vendorMenuItemAdapter.setOnViewItemClickListener(VendorMenuItemActivity_online.this);

                    subMenuRecyclerView.setAdapter(vendorMenuItemAdapter);
                    }

                // The spinner is hidden on both success and a "FALSE" reply; onFailure hides it
                // when the call fails.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                Log.d("RTRTRT", "onFailure: " + t.getMessage());
                Toast.makeText(VendorMenuItemActivity_online.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });

    }



    /**
     * Adds a menu item to the cart only if no row with its m_id exists yet, so each item appears
     * once and its quantity changes only through the sheet's plus and minus buttons.
     */
    @Override
    public void setOnAddClick(int position, ArrayList<Datamodel> dataList, TextView btnOn) {

        if(mMenuItemDao.existCountOnline(dataList.get(position).getM_id()) == 0){
            // Parsing and printing the price stores it as double text, so "120" is stored as
            // "120.0" for both the unit price and the starting total.
            double unitPrice = Double.parseDouble(dataList.get(position).getPrice());


            String price = String.valueOf(unitPrice);


            //add button clicked time.  (+)
            btnOn.setText("Added");
            // The new row starts at quantity 1 with its total equal to its unit price, tied to the
            // member id stored in ShareUtils.
            OnlineMenuItem onlineMenuItem = new OnlineMenuItem(""+dataList.get(position).getM_id(), ""+shareUtils.getStringData("MEMBER_ID"), ""+dataList.get(position).getM_name(),
                    ""+dataList.get(position).getM_desc(), ""+price, ""+dataList.get(position).getIs_veg(),
                    ""+dataList.get(position).getCat_id(), ""+dataList.get(position).getVendor_id(), ""+dataList.get(position).getStall_id(), ""+dataList.get(position).getCgst(), ""+dataList.get(position).getSgst(),  1, ""+dataList.get(position).getM_img(), ""+price);
            mMenuItemDao.insertOnlineMenu(onlineMenuItem);

             // Reloads menuItemList and rebuilds the orders adapter, so the new row appears and
             // later positions match the table.
             setOrders();

            totalPrice.setText("\u20B9 "+mMenuItemDao.getSumOfTotalOnline());
            getTotalPrice();
            getItemCount();

        }else{
            btnOn.setText("Added");
            // The button still shows "Added", because the row already exists.
            Toast.makeText(this, "Item Already Added For Ordering.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * While the sheet is expanded the menu list is disabled, and collapsing the sheet enables it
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






    /**
     * Increases a cart row by one. The new total is the stored total plus the unit price, not the
     * quantity times the price. For example, a stored total of "120" with a price of "60.0" gives
     * 180.0, which is saved as "180".
     */
    @Override
    public void setOnAddBtnClickListener(int position, ImageView addBtn, TextView totalItemPrice) {

        int qty = menuItemList.get(position).getQty();
        qty++;

        menuItemList.get(position).setQty(qty); //menuItemList Data Update
        // The table row is found by food id, not by position, and gets the same quantity as the
        // list entry.
        mMenuItemDao.updateQty_online(menuItemList.get(position).getFoodId(), qty); //Database Qty  Update

        Double price = Double.valueOf(menuItemList.get(position).getTotalItemPrice());

        price += Double.valueOf(menuItemList.get(position).getPrice());


        // "##.###" drops trailing zeros and keeps at most three decimals. 120.0 becomes "120" and
        // 12.3456 becomes "12.346", with a point and plain digits whatever the device's language,
        // so the stored total reads back as a number.
        DecimalFormat format_p = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.US));
        // Turning price into text and parsing it back gives the same value; only the DecimalFormat
        // step changes how it looks.
        double total = Double.parseDouble(String.valueOf(price));

        String formattedTotal = format_p.format(total);

        Log.d("WAWAWW",String.valueOf(price));
        Log.d("WAWAWW",formattedTotal);

        totalItemPrice.setText("\u20B9"+" "+ format_p.format(total));

        menuItemList.get(position).setTotalItemPrice(""+formattedTotal); //menuItemList Data Update
        // The table keeps the formatted string, so its sum adds up the rounded totals.
        mMenuItemDao.updateTotalItemPrice_Online(menuItemList.get(position).getFoodId(), menuItemList.get(position).getTotalItemPrice()); //Database total price update

        // A null sum means the table has no rows left, so the label shows zero and the sheet
        // closes.
        if (mMenuItemDao.getSumOfTotalOnline() != null){
            totalPrice.setText("\u20B9 "+mMenuItemDao.getSumOfTotalOnline());

        }else {
            totalPrice.setText("\u20B9 0");
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        }

        getTotalPrice();
        getItemCount();
        ordersAdapter.notifyItemChanged(position);

    }

    /**
     * Lowers a cart row by one. When the quantity reaches zero the row is deleted, both from the
     * table and from menuItemList. For example, quantity 3 with a total of "180" and a price of
     * "60.0" becomes quantity 2 with a total of "120".
     */
    @Override
    public void setOnSubBtnClickListener(int position, ImageView subBtn, TextView totalItemPrice) {

        if(menuItemList.get(position).getQty() >= 0){

            int qty = menuItemList.get(position).getQty();
            qty--;

            if(qty==0){
                // The row is deleted by food id before it is taken out of the list, because it is
                // looked up through the list.
                mMenuItemDao.deleteMenuItemById_online( menuItemList.get(position).getFoodId());
                menuItemList.remove(menuItemList.get(position));


                // Only the removal is signalled, so the rows below move up by one position without
                // rebuilding the adapter.
                ordersAdapter.notifyItemRemoved(position);
            }else{
                menuItemList.get(position).setQty(qty);
                mMenuItemDao.updateQty_online(menuItemList.get(position).getFoodId(), qty);

                Double price = Double.valueOf(menuItemList.get(position).getTotalItemPrice());

                price -= Double.valueOf(menuItemList.get(position).getPrice());


                DecimalFormat format_p = new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.US));
                double total = Double.parseDouble(String.valueOf(price));

                String formattedTotal = format_p.format(total);

                Log.d("WAWAWW",formattedTotal);


                menuItemList.get(position).setTotalItemPrice(""+formattedTotal); //menuItemList Data Update

                totalItemPrice.setText("\u20B9"+" "+ format_p.format(total));
                mMenuItemDao.updateTotalItemPrice_Online(menuItemList.get(position).getFoodId(), menuItemList.get(position).getTotalItemPrice());

                ordersAdapter.notifyItemChanged(position);

            }

            // When the last row has just been deleted the sum is null, so the label shows zero and
            // the sheet collapses.
            if (mMenuItemDao.getSumOfTotalOnline() != null){

                totalPrice.setText("\u20B9 "+mMenuItemDao.getSumOfTotalOnline());
            }else {
                totalPrice.setText("\u20B9 0");
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
            getTotalPrice();
            getItemCount();
        }

    }



    @Override
    public void onBackPressed() {

        // The cart table is emptied when back leaves the screen; a press that only collapses the
        // sheet keeps it.
        if(sheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else{
            mMenuItemDao.deleteAllData_online();
            super.onBackPressed();
        }
    }


    /**
     * Required by the menu adapter's listener; tapping a menu row does nothing here.
     */
    @Override
    public void setOnViewClick(int position, View view) {

    }


    /**
     * Rebuilds the orders adapter from a fresh read of the table each time. The adapter reference
     * used by the plus and minus handlers is replaced, and so is the list they index.
     */
    public void setOrders(){

        menuItemList = mMenuItemDao.getAllOnlineMenu();

        ordersAdapter = new OrdersAdapter_Online(getApplicationContext(), menuItemList);
        ordersAdapter.setOnItem(this);
        ordersRecyclerView.setAdapter(ordersAdapter);
        ordersAdapter.notifyDataSetChanged();

    }




    /**
     * Shows the sum in two labels and shows the confirm area only when a sum exists; a null sum is
     * taken as an empty cart.
     */
    public void getTotalPrice(){
        if (mMenuItemDao.getSumOfTotalOnline() != null){
            //total price for bottom sheet

            priceTxt.setText("\u20B9 "+mMenuItemDao.getSumOfTotalOnline());
            total_amount.setText("\u20B9 "+mMenuItemDao.getSumOfTotalOnline());
            buttonLayout.setVisibility(View.VISIBLE);
            // total price for bottom sheet ends

        }else {
            priceTxt.setText("\u20B9 0");
            total_amount.setText("\u20B9 0");
            buttonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null count is shown as "0 ITEM".
     */
    public void getItemCount(){
        if (mMenuItemDao.countOrder_Online() != null){
            //item count
            itemCount.setText(mMenuItemDao.countOrder_Online()+" ITEM");

            //item count ends

        }else {
            itemCount.setText("0 ITEM");

        }
    }

    /**
     * Each list is turned into JSON by Gson and then Base64-encoded, and both go with the encoded
     * key and the action "add_order_online_vendor". A success flag of "TRUE" empties the cart and
     * leaves for MainActivity. Any other flag only shows the server's message and keeps the cart,
     * so the user can confirm again.
     */
    public void setMenuOrder(final ArrayList<Datamodel> reqList1, final ArrayList<Datamodel> reqList2 ) {

        progressDialog.show();
        final Call<Data_Model_Array> call = Retrofit_Call.getApi().setMenuOrder_online(new Global_Methods().Base64Encode(Common.API_KEY), "add_order_online_vendor", ""+new Global_Methods().Base64Encode(new Gson().toJson(reqList1)), ""+new Global_Methods().Base64Encode(new Gson().toJson(reqList2)));
        Log.d("MMMMMMMMMMMMMMMMMMM",
                "&data_1="+new Global_Methods().Base64Encode(new Gson().toJson(reqList1))+" &data_2="+new Global_Methods().Base64Encode(new Gson().toJson(reqList2)));
        Log.d("MMMMMMMMMMMMMMMMMMM",
                "&data_1="+new Gson().toJson(reqList1)+"&data_2="+new Gson().toJson(reqList2));
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {


                Data_Model_Array jsonResponse = response.body();

                if (jsonResponse.getSuccess().equals("TRUE")) {

                    Toast.makeText(VendorMenuItemActivity_online.this, jsonResponse.getMsg(), Toast.LENGTH_SHORT).show();

                    Log.d("MMMMMMMMMMMMMMMMMMM", "msg" + jsonResponse.getMsg());

                    // The table is emptied before the views are reset, so that resetOrdersData's
                    // cleared list matches it.
                    mMenuItemDao.deleteAllData_online();
                    resetOrdersData();


                    Intent order_activity = new Intent(VendorMenuItemActivity_online.this, MainActivity.class);
                    startActivity(order_activity);

                    finish();

                }else {

                    Toast.makeText(VendorMenuItemActivity_online.this, jsonResponse.getMsg(), Toast.LENGTH_SHORT).show();

                }
                // The dialog is closed on both the success and the rejected path; onFailure closes
                // it separately.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {

                Log.d("RRRTTT", "onFailure: " + t.getMessage());
                Toast.makeText(VendorMenuItemActivity_online.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Clears the comment, the in-memory cart list and the sheet's total, and collapses the sheet,
     * so the views match the table that was just emptied.
     */
    private void resetOrdersData() {

        comments.setText("");
        menuItemList.clear();
        ordersAdapter.notifyDataSetChanged();
        totalPrice.setText("\u20B9 0");
        buttonLayout.setVisibility(View.GONE);
        if(sheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED){
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }
}
