/*
 * Shows one customer card's details, taken from the launching Intent, and draws the card number as
 * a Code 128 barcode. onCreate inflates the layout and calls init. init binds the views, copies
 * the extras into string fields and fills the name, card number and issue date text views. It then
 * passes the trimmed card number to CreateImage, which has ZXing build a bit matrix and turns it
 * into a black-and-white bitmap. init shows that bitmap and keeps it in myBitmap. start makes the
 * toolbar the action bar, with a white "Card Details" title and a back icon that finishes the
 * activity.
 */
package com.dornenix.dolphin.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.dornenix.dolphin.R;

public class CustomerDetailsActivity extends AppCompatActivity {

   /**
    * Holds the last barcode init produced; it stays null when encoding throws.
    */
   private Bitmap myBitmap;
    private ImageView image_imageview;
    private Toolbar toolbar;
    private int size= 660;
    /**
     * These are the sizes requested from the encoder, but CreateImage sizes the bitmap from the
     * width and height of the returned matrix, not from these fields.
     */
    private  int size_width = 660;
    private  int size_height=264;
    private TextView customerName, card_no, issued_date, balance;

    /**
     * The empty defaults keep card_No non-null when the Intent carries no extras at all, so the
     * trim in init still has a string to work on.
     */
    String card_No = "" ;
    String ce_id ="";
    String createdate="";
    String customer_name="";
    String security_deposit="";
    String ct_id="";
    String ic_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        init();
    }

    public void init(){
        toolbar = findViewById(R.id.toolbar);
        image_imageview = findViewById(R.id.image_imageview);
        customerName = findViewById(R.id.customer_name);
        card_no = findViewById(R.id.card_no);
        issued_date = findViewById(R.id.issued_date);
        balance = findViewById(R.id.balance);

        // The fields are overwritten only when extras exist; otherwise the text views keep
        // whatever the layout gives them.
        if (getIntent().getExtras() != null) {
            card_No = getIntent().getStringExtra("card_no");
            ce_id = getIntent().getStringExtra("ce_id");
            createdate = getIntent().getStringExtra("createdate");
            customer_name = getIntent().getStringExtra("customer_name");
            security_deposit=getIntent().getStringExtra("security_deposit");

            ct_id=getIntent().getStringExtra("ct_id");
            ic_id=getIntent().getStringExtra("ic_id");

            customerName.setText(customer_name);
            card_no.setText(card_No);
            issued_date.setText(createdate);
        }
        Bitmap bitmap = null;
        try {
            // trim keeps leading or trailing spaces out of the encoded barcode; a WriterException
            // skips the assignment, so myBitmap keeps its earlier value.
            bitmap = CreateImage(card_No.trim());
            myBitmap = bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            image_imageview.setImageBitmap(bitmap);
        }

    }
    public void start() {
        setSupportActionBar(toolbar);
        toolbar.setTitle("Card Details");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public Bitmap CreateImage(String value) throws WriterException {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        // The returned matrix is the barcode: each true cell is a dark module.
        BitMatrix bitMatrix = multiFormatWriter.encode(value,BarcodeFormat.CODE_128,size_width,size_height);
        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width*height];
        // The pixel array is row-major and bitMatrix.get takes (x, y), so j is the column and i
        // the row; with width 660, the cell at row 2, column 5 lands at index 2*660+5 = 1325.
        for (int i=0; i<height;i++){
            for (int j=0; j<width;j++){
                if (bitMatrix.get(j,i)){
                    pixels[i*width+j] = Color.BLACK;
                }else {
                    pixels[i*width+j] = Color.WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        // A stride equal to width copies the array into the bitmap row by row with no padding.
        bitmap.setPixels(pixels,0,width,0,0,width,height);
        return bitmap;
    }
}
