package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.majlis.R;

/**
 * Binding for layout/subscribe_item_adapter.xml, one row of a subscribe or unsubscribe list.
 * Holds one field per view the code uses.
 */
public class SubscribeItemAdapterBinding extends PlainBinding {
    public final TextView title;
    public final TextView loc;
    public final TextView start;
    public final TextView end;
    public final Button button;

    public SubscribeItemAdapterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        loc = root.findViewById(R.id.loc);
        start = root.findViewById(R.id.start);
        end = root.findViewById(R.id.end);
        button = root.findViewById(R.id.button);
    }
}
