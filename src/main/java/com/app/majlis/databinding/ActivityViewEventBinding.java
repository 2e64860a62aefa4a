/*
 * Gives the event detail screen typed access to its views: the constructor finds each view once by
 * id under the given root and keeps it in a final field. Callers read these fields after the
 * layout is inflated, and nothing here puts data into them.
 */
package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.majlis.R;

/**
 * Binding for layout/activity_view_event.xml, the event detail screen.
 * Holds one field per view the code uses.
 */
public class ActivityViewEventBinding extends PlainBinding {
    public final TextView title;
    public final TextView start;
    public final TextView end;
    public final TextView detail;
    public final TextView loc;
    public final TextView cancelLabel;
    public final TextView cancelReason;
    public final Button map;

    /**
     * Every lookup searches only under root, so an id missing from the layout leaves its field
     * null instead of failing here.
     */
    public ActivityViewEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        start = root.findViewById(R.id.start);
        end = root.findViewById(R.id.end);
        detail = root.findViewById(R.id.detail);
        loc = root.findViewById(R.id.loc);
        cancelLabel = root.findViewById(R.id.cancel_label);
        cancelReason = root.findViewById(R.id.cancel_reason);
        map = root.findViewById(R.id.map);
    }
}
