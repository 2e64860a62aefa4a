/*
 * Gives the new subscription list typed access to its RecyclerView, progress bar and error text,
 * the views its screen switches between while data loads.
 */
package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.majlis.R;

/**
 * Binding for layout/fragment_new_subscription.xml, the new subscription list.
 * Holds one field per view the code uses.
 */
public class FragmentNewSubscriptionBinding extends PlainBinding {
    public final RecyclerView recycler;
    public final ProgressBar progress;
    public final TextView errorText;

    /**
     * Each lookup runs once, under root only; an id absent from the layout leaves that field null.
     */
    public FragmentNewSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recycler = root.findViewById(R.id.recycler);
        progress = root.findViewById(R.id.progress);
        errorText = root.findViewById(R.id.error_text);
    }
}
