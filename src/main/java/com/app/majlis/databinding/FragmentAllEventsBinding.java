package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;

import com.app.majlis.R;
import com.google.android.gms.maps.MapView;

/**
 * Binding for layout/fragment_all_events.xml, the events map screen.
 * Holds one field per view the code uses.
 */
public class FragmentAllEventsBinding extends PlainBinding {
    public final MapView map;
    public final TextView message;
    public final View loaderWrapper;

    public FragmentAllEventsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        map = root.findViewById(R.id.map);
        message = root.findViewById(R.id.message);
        loaderWrapper = root.findViewById(R.id.loader_wrapper);
    }
}
