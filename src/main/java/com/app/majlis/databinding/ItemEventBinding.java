/*
 * Gives one row of an event list typed access to its title, loc, start and end texts and its
 * subsLabel and users texts; the constructor finds each view once by id under the row's root and
 * stores it in a final field.
 */
package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.app.majlis.R;

/**
 * Binding for layout/item_event.xml, one row of an event list.
 * Holds one field per view the code uses.
 */
public class ItemEventBinding extends PlainBinding {
    public final TextView title;
    public final TextView loc;
    public final TextView start;
    public final TextView end;
    public final TextView subsLabel;
    public final TextView users;

    /**
     * Lookups search only under this row's root, so rows never share views.
     */
    public ItemEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        loc = root.findViewById(R.id.loc);
        start = root.findViewById(R.id.start);
        end = root.findViewById(R.id.end);
        subsLabel = root.findViewById(R.id.subs_label);
        users = root.findViewById(R.id.users);
    }
}
