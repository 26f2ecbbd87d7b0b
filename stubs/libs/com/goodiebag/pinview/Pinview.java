// Stand-in for goodiebag's Pinview (the library is not served here): one EditText that takes
// digits only, up to PIN_LENGTH of them. getValue() returns what was typed, clearValue()
// empties it.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public class Pinview extends EditText {

    // The app's OTPs are four digits (String.format("%04d", ...)).
    public static final int PIN_LENGTH = 4;

    public Pinview(Context context) {
        super(context);
        setUp();
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789"),
                new InputFilter.LengthFilter(PIN_LENGTH)});
    }

    public String getValue() {
        return getText().toString();
    }

    public void clearValue() {
        setText("");
    }
}
