package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.majlis.R;

/**
 * Binding for layout/item_cancel_event.xml, one row of the cancel event list.
 * Holds one field per view the code uses.
 */
public class ItemCancelEventBinding extends PlainBinding {
    public final TextView title;
    public final TextView loc;
    public final TextView start;
    public final TextView end;
    public final Button cancel;

    public ItemCancelEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        loc = root.findViewById(R.id.loc);
        start = root.findViewById(R.id.start);
        end = root.findViewById(R.id.end);
        cancel = root.findViewById(R.id.cancel);
    }
}
