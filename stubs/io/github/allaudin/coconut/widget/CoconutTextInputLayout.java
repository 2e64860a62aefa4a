/* Stand-in for Coconut's CoconutTextInputLayout: a TextInputLayout that shows validation errors. */
package io.github.allaudin.coconut.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

/** Shows or clears the error of the field it wraps. */
public class CoconutTextInputLayout extends TextInputLayout {

    public CoconutTextInputLayout(Context context) {
        super(context);
    }

    public CoconutTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoconutTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorMessage(String message) {
        setError(message);
    }

    public void removeError() {
        setError(null);
    }
}
