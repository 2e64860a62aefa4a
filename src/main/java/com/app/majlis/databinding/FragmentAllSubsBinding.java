/*
 * Gives the subscribed events list typed access to its RecyclerView, progress bar and error text,
 * so the screen can switch between them while a list loads.
 */
package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.majlis.R;

/**
 * Binding for layout/fragment_all_subs.xml, the subscribed events list.
 * Holds one field per view the code uses.
 */
public class FragmentAllSubsBinding extends PlainBinding {
    public final RecyclerView recycler;
    public final ProgressBar progress;
    public final TextView errorText;

    /**
     * Each view is found once by id under root; the final fields never change after this.
     */
    public FragmentAllSubsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        recycler = root.findViewById(R.id.recycler);
        progress = root.findViewById(R.id.progress);
        errorText = root.findViewById(R.id.error_text);
    }
}
