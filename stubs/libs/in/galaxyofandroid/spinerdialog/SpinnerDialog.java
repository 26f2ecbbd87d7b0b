// Stand-in for the SpinnerDialog library's SpinnerDialog (the library is not served here): shows
// the items in a plain AlertDialog list; picking one reports it to the bound OnSpinerItemClick
// and closes the dialog.
package in.galaxyofandroid.spinerdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public class SpinnerDialog {

    private final Activity activity;
    private final ArrayList<String> items;
    private final String title;
    private final int animationStyle;
    private final String closeTitle;
    private OnSpinerItemClick onSpinerItemClick;

    public SpinnerDialog(Activity activity, ArrayList<String> items, String title, int animationStyle,
                         String closeTitle) {
        this.activity = activity;
        this.items = items;
        this.title = title;
        this.animationStyle = animationStyle;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    /**
     * The list is shown with no search box. The library's dialog adds a search field that filters
     * the items as the user types.
     */
    public void showSpinerDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSpinerItemClick != null) {
                            onSpinerItemClick.onClick(items.get(which), which);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(closeTitle, null)
                .create();
        dialog.getWindow().getAttributes().windowAnimations = animationStyle;
        dialog.show();
    }
}
