/* Stand-in for Coconut's CoconutEditText: a TextInputEditText whose input the validator checks. */
package io.github.allaudin.coconut.widget;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.util.AttributeSet;

/** A required text field. */
public class CoconutEditText extends TextInputEditText {

    public CoconutEditText(Context context) {
        super(context);
    }

    public CoconutEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoconutEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The text, trimmed. */
    public String getInput() {
        return getText().toString().trim();
    }
}
