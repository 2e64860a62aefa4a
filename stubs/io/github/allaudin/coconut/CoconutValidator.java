/* Stand-in for Coconut's CoconutValidator: checks that every CoconutEditText is filled. */
package io.github.allaudin.coconut;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import io.github.allaudin.coconut.widget.CoconutEditText;
import io.github.allaudin.coconut.widget.CoconutTextInputLayout;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Marks each empty CoconutEditText's nearest CoconutTextInputLayout with "This field is required."
 * and clears the error of filled ones.
 */
public final class CoconutValidator {

    public static boolean validateLayout(View root) {
        boolean valid = true;
        Deque<View> pending = new ArrayDeque<>();
        pending.add(root);
        while (!pending.isEmpty()) {
            View view = pending.poll();
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    pending.add(group.getChildAt(i));
                }
            }
            if (!(view instanceof CoconutEditText)) {
                continue;
            }
            boolean empty = ((CoconutEditText) view).getInput().isEmpty();
            if (empty) {
                valid = false;
            }
            ViewParent parent = view.getParent();
            while (parent != null && !(parent instanceof CoconutTextInputLayout)) {
                parent = parent.getParent();
            }
            if (parent != null) {
                CoconutTextInputLayout layout = (CoconutTextInputLayout) parent;
                if (empty) {
                    layout.setErrorMessage("This field is required.");
                } else {
                    layout.removeError();
                }
            }
        }
        return valid;
    }
}
