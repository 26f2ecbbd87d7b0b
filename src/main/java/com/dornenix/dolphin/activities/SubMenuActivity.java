/*
 * Lists the menu items of one menu group and lets the vendor view, add, edit, delete and enable or
 * disable them. The vendor, stall and group ids arrive as intent extras, and the group id is also
 * copied to Common.mg_id, from which onResume reloads the list every time the screen comes back,
 * for example from AddItemActivity. Adapter callbacks record the tapped row in pos, and the view
 * dialog's edit and delete buttons then act on that row. Status changes and deletions go through
 * the same setMenuStatus endpoint with different tags, and on "TRUE" they patch dataList and the
 * adapter in place instead of reloading.
 */
package com.dornenix.dolphin.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.adapters.MenuSubCategoryAdapter;
import com.dornenix.dolphin.apis.Retrofit_Call;
import com.dornenix.dolphin.common.Common;
import com.dornenix.dolphin.common.GlobalData;
import com.dornenix.dolphin.common.Global_Methods;
import com.dornenix.dolphin.datamodels.Data_Model_Array;
import com.dornenix.dolphin.datamodels.Datamodel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MenuSubCategoryAdapter reports row taps through the three set...Click methods below; getMenu
 * registers this activity on each adapter it creates.
 */
public class SubMenuActivity extends AppCompatActivity implements MenuSubCategoryAdapter.SetOnViewItemClickListener {

    private RecyclerView subMenuRecyclerView;
    private ArrayList<Datamodel> dataList;
    private MenuSubCategoryAdapter subCategoryAdapter;
    private LinearLayout progressLayout;
    private TextView addItem;
    /**
     * The "" defaults are overwritten in init by getStringExtra, which returns null for any extra
     * the starting intent did not carry.
     */
    private String v_id = "";
    private String s_id = "";
    private String mg_id = "";
    private Toolbar toolbar;

    /**
     * One dialog is built in onCreate and reused for every row; setOnViewClick refills its views
     * before each display.
     */
    private Dialog dialog;
    private TextView dialog_menu_name, dialog_price, dialog_m_desc;
    private ImageView dialog_m_img, dialogBackBtn;
    private LinearLayout editMenuItem, deleteMenuItem;
    private LinearLayout placeholder;
    /**
     * Index of the row last tapped. The dialog buttons and the delete handler act on the row the
     * dialog shows; a status request carries its own row.
     */
    private int pos;
    /**
     * Holds the last value chosen by setOnActiveClick or setOnDeactiveClick; setStatus gets it as
     * an argument, so its callback reads the parameter, not this field.
     */
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        init();
        start();
    }

    private void init() {
        // initDialog must run before setDialogView, which looks up views inside the dialog's
        // content, and start later attaches listeners to those views.
        initDialog();
        setDialogView();
        String title = getIntent().getStringExtra("title");
        v_id = getIntent().getStringExtra("v_id");
        s_id = getIntent().getStringExtra("s_id");
        mg_id = getIntent().getStringExtra("mg_id");
        // onResume reads this shared static copy rather than the field, so whatever Common.mg_id
        // holds at resume time decides which group is loaded.
        Common.mg_id = getIntent().getStringExtra("mg_id");
        Log.d("RRRUUU", " v_id: " + v_id + " s_id: " + s_id + " mg_id: " + mg_id);
        progressLayout = findViewById(R.id.progressLayout);
        placeholder = findViewById(R.id.placeholder);
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Sub Menu");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dataList = new ArrayList<>();

        addItem = findViewById(R.id.addItem);
        subMenuRecyclerView = findViewById(R.id.subMenuRecyclerView);
        subMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the first load also happens here, and every return to
        // the screen reloads from the server.
        getMenu(Common.mg_id);
    }

    private void setDialogView() {
        dialog_menu_name = dialog.findViewById(R.id.dialog_menu_name);
        dialog_m_img = dialog.findViewById(R.id.dialog_m_img);
        dialog_price = dialog.findViewById(R.id.dialog_price);
        dialog_m_desc = dialog.findViewById(R.id.dialog_m_desc);
        editMenuItem = dialog.findViewById(R.id.editMenuItem);
        deleteMenuItem = dialog.findViewById(R.id.deleteMenuItem);
    }

    private void start() {

        addItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type "insert" plus the three ids is all the add screen receives; the new item
                // shows up through the reload in onResume.
                Intent intent = new Intent(getApplicationContext(), AddItemActivity.class);
                intent.putExtra("v_id", v_id);
                intent.putExtra("s_id", s_id);
                intent.putExtra("mg_id", mg_id);
                intent.putExtra("type", "insert");
                startActivity(intent);

            }
        });

        editMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offer card value is passed through the static GlobalData rather than the
                // intent; every other field of the tapped row goes as an extra, with type
                // "update".
                GlobalData.card_type_offers=dataList.get(pos).getOffer_card();
                Intent intent = new Intent(SubMenuActivity.this, AddItemActivity.class);
                intent.putExtra("cgst", dataList.get(pos).getCgst());
                intent.putExtra("createdate", dataList.get(pos).getCreatedate());
                intent.putExtra("is_veg", dataList.get(pos).getIs_veg());
                intent.putExtra("m_desc", dataList.get(pos).getM_desc());
                intent.putExtra("m_id", dataList.get(pos).getM_id());
                intent.putExtra("m_img", dataList.get(pos).getM_img());
                intent.putExtra("m_name", dataList.get(pos).getM_name());
                intent.putExtra("price", dataList.get(pos).getPrice());
                intent.putExtra("offer_price", dataList.get(pos).getOffer_price());
                intent.putExtra("sgst", dataList.get(pos).getSgst());
                intent.putExtra("stall_id", dataList.get(pos).getStall_id());
                intent.putExtra("status", dataList.get(pos).getStatus());
                intent.putExtra("vendor_id", dataList.get(pos).getVendor_id());
                intent.putExtra("mg_id", mg_id);
                intent.putExtra("set_offers", dataList.get(pos).getSet_offer());
                intent.putExtra("from_date", dataList.get(pos).getFrom_date());
                intent.putExtra("to_date", dataList.get(pos).getTo_date());
                intent.putExtra("offer_time", dataList.get(pos).getOffer_time());
                intent.putExtra("type", "update");
                startActivity(intent);
                // The dialog is closed after the edit screen starts; the edited row is refreshed
                // by the reload in onResume.
                dialog.dismiss();
            }
        });

        deleteMenuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The row object is passed along with its id so the callback removes that
                    // object by equality rather than by index; an exception raised while reading
                    // the row or queuing the call is printed and the dialog stays open.
                    delete(dataList.get(pos).getM_id(), dataList.get(pos));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setOnViewClick(int position, View view) {
        // pos is set before the dialog opens so its edit and delete buttons act on this row.
        pos = position;
        dialog.show();
        dialog_menu_name.setText(dataList.get(position).getM_name());
        // The image path is Common.MENU_IMAGE followed by the row's m_img, with
        // R.drawable.ic_image passed to setImageGlide as well.
        Global_Methods.setImageGlide(view.getContext(), dialog_m_img, Common.MENU_IMAGE + dataList.get(position).getM_img(), R.drawable.ic_image);
        dialog_price.setText("₹ " + dataList.get(position).getPrice());
        dialog_m_desc.setText(dataList.get(position).getM_desc());
    }


    @Override
    public void setOnActiveClick(int position, TextView tv) {
        pos = position;
        // Statuses are compared as strings, and a request is sent only when the value differs: a
        // row with "0" sends "1", while a row already at "1" only gets a toast.
        if (!dataList.get(position).getStatus().equals("1")) {
            status = "1";
            setStatus(dataList.get(position).getM_id(), status, position);
        } else {
            Toast.makeText(this, "Item already enabled.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setOnDeactiveClick(int position, TextView tv) {
        pos = position;
        // Mirror of the enable check: "1" sends "0", "0" only toasts; a row holding some third
        // value would send a request from either button.
        if (!dataList.get(position).getStatus().equals("0")) {
            status = "0";
            setStatus(dataList.get(position).getM_id(), status, position);
        } else {
            Toast.makeText(this, "Item already disabled.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces dataList with the response and toggles the placeholder by emptiness (or an absent
     * list) before checking success. On "TRUE" it builds a new adapter, so the click listener has
     * to be attached again each time; on any other reply the old rows are taken away, so no tap
     * indexes a list they no longer show.
     */
    public void getMenu(String mg_id) {
        progressLayout.setVisibility(View.VISIBLE);
        // String concatenation turns a null group id into the text "null" rather than failing
        // before the request.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().getMenu("" + new Global_Methods().Base64Encode(Common.API_KEY), "get_menu", "" + mg_id);
        Log.d("RRRRRR5", "getmenu== " + Common.BASE_URL +
                "mobile_app_api/menu_master.php?tag=get_menu&mg_id=" + mg_id);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                dataList = array.getData();
                Log.d("RRRRRR5", (new Gson().toJson(dataList)));
                if (dataList == null || dataList.isEmpty()) {
                    placeholder.setVisibility(View.VISIBLE);
                } else {
                    placeholder.setVisibility(View.GONE);
                }

                if (array.getSuccess().equals("TRUE")) {
                    subCategoryAdapter = new MenuSubCategoryAdapter(getApplicationContext(), dataList);
                    subCategoryAdapter.setOnViewItemClickListener(SubMenuActivity.this);
                    subMenuRecyclerView.setAdapter(subCategoryAdapter);
                } else {
                    subMenuRecyclerView.setAdapter(null);
                    Toast.makeText(SubMenuActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // The progress overlay is hidden after both branches, and onFailure hides it too.
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR2", "onFailure: " + t.getMessage());
                Toast.makeText(SubMenuActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The final pos parameter shadows the field, so the callback updates the row this request was
     * made for even if another row is tapped meanwhile.
     */
    private void setStatus(String m_id, String status, final int pos) {
        progressLayout.setVisibility(View.VISIBLE);
        // The tag "set_status" carries the item id and the new status, both sent as strings.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setMenuStatus(new Global_Methods().Base64Encode(Common.API_KEY), "set_status", "" + m_id, "" + status);
        Log.d("RRRRRRP", "?tag=set_status&m_id=" + m_id + "status=" + status);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                // On any flag other than "TRUE", the row keeps its old status and no message is
                // shown; only the overlay is hidden.
                if (array.getSuccess().equals("TRUE")) {
                    dataList.get(pos).setStatus(status);
                    subCategoryAdapter.notifyItemChanged(pos);
                    Toast.makeText(SubMenuActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                }
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR2", "onFailure: " + t.getMessage());
                Toast.makeText(SubMenuActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initDialog() {
        // The transparent window background lets the layout draw its own shape, full width and
        // wrapped height size the window, and outside taps do not close it; back still cancels it,
        // as a Dialog is cancelable by default.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_view_food_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void delete(String m_id, Datamodel datamodel) {
        progressLayout.setVisibility(View.VISIBLE);
        // Deletion reuses the setMenuStatus endpoint with the tag "delete" and an empty status.
        Call<Data_Model_Array> call = Retrofit_Call.getApi().setMenuStatus(new Global_Methods().Base64Encode(Common.API_KEY), "delete", "" + m_id, "");
        Log.d("RRRRRRP", "?tag=set_status&m_id=" + m_id + "status=" + status);
        call.enqueue(new Callback<Data_Model_Array>() {
            @Override
            public void onResponse(Call<Data_Model_Array> call, Response<Data_Model_Array> response) {
                Data_Model_Array array = response.body();
                if (array.getSuccess().equals("TRUE")) {
                    // The row is dropped locally, and its dialog closed, only on "TRUE". The server
                    // message is shown either way.
                    dataList.remove(datamodel);
                    // The removal notice uses pos, the row whose dialog was open when delete was
                    // pressed.
                    subCategoryAdapter.notifyItemRemoved(pos);
                    dialog.dismiss();
                }
                Toast.makeText(SubMenuActivity.this, array.getMsg(), Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Data_Model_Array> call, Throwable t) {
                Log.d("RRRRRR2", "onFailure: " + t.getMessage());
                Toast.makeText(SubMenuActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
}
