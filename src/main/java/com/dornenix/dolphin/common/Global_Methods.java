package com.dornenix.dolphin.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dornenix.dolphin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers shared by the screens: Base64 for the api key and request data, progress dialogs,
 * toolbars, date picking, field warnings, image paths, compression and loading.
 */
public class Global_Methods {

    /**
     * Application context kept from the context-taking helpers, for clearNotifications, which
     * takes none. Null until one of those helpers has run in this process.
     */
    private static Context appContext;

    private static void keepContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Base64 of the UTF-8 bytes, on one line with no trailing newline.
     */
    public String Base64Encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Not shown here: callers show and dismiss it around their requests.
     */
    public ProgressDialog Loading_Show(Context context) {
        keepContext(context);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Static because callers use it both as Global_Methods.ProgressDialog(..) and on an instance.
     * Not shown here.
     */
    public static ProgressDialog ProgressDialog(Context context) {
        keepContext(context);
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Sets the title and a back arrow that finishes the activity; an AppCompat activity also
     * gets the toolbar as its action bar. Returns the same toolbar.
     */
    public Toolbar setupToolbar(Activity activity, String title, Toolbar toolbar) {
        keepContext(activity);
        if (activity instanceof AppCompatActivity) {
            setToolbar((AppCompatActivity) activity, title, toolbar);
        } else {
            toolbar.setTitle(title);
            setBackArrow(activity, toolbar);
        }
        return toolbar;
    }

    public static void setToolbar(final AppCompatActivity activity, String title, Toolbar toolbar) {
        keepContext(activity);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(activity, R.color.white));
        setBackArrow(activity, toolbar);
    }

    private static void setBackArrow(final Activity activity, Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void changeStatusBarColor(Activity activity) {
        keepContext(activity);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Cancels every notification this app has posted. Does nothing before any context-taking
     * helper of this class has run in the process.
     */
    public static void clearNotifications() {
        if (appContext == null) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Date picker that writes the chosen date into textView as dd-MM-yyyy.
     */
    public static void pickDate2(Activity activity, final TextView textView) {
        keepContext(activity);
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                textView.setText(String.format(Locale.US, "%02d-%02d-%04d", dayOfMonth, monthOfYear + 1, year));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Focuses the field, gives it the red border and warning icon, and toasts the message.
     */
    public static void setCautionResource(Context context, EditText editText, String msg) {
        keepContext(context);
        editText.requestFocus();
        editText.setBackgroundResource(R.drawable.red_border_style);
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_problem), null);
    }

    /**
     * The file path of a picked image: the DATA column of the first row, or the URI's own path
     * when the resolver gives no cursor, or a copy's path where the provider gives no file path.
     */
    public static String getRealPathFromURIPath(Uri contentURI, Activity activity) {
        keepContext(activity);
        Cursor cursor = activity.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = idx == -1 || cursor.isNull(idx) ? copyToCache(contentURI, activity) : cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    /** Copies a picked image whose provider gives no file path into the cache; answers the copy's path. */
    public static String copyToCache(Uri contentURI, Activity activity) {
        File copy = new File(activity.getCacheDir(), contentURI.getLastPathSegment());
        try (InputStream in = activity.getContentResolver().openInputStream(contentURI);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copy.getPath();
    }

    /**
     * Decodes the image at path, scales it so its longer side is at most 1024 px, and writes it
     * as JPEG under name in the cache dir. Returns the written file's path.
     */
    public static String resizeAndCompressImageBeforeSend(Context context, String path, String name) {
        keepContext(context);
        final int maxSide = 1024;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxSide || options.outHeight / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer > maxSide) {
            float scale = (float) maxSide / longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap.recycle();
        return file.getAbsolutePath();
    }

    public static void setImageGlide(Context context, ImageView imageView, String url, int placeholderRes) {
        keepContext(context);
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(placeholderRes)
                .into(imageView);
    }
}
