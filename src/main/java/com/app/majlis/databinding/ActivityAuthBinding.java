package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding for layout/activity_auth.xml, the splash screen layout.
 * The code uses none of its views.
 */
public class ActivityAuthBinding extends PlainBinding {
    public ActivityAuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
