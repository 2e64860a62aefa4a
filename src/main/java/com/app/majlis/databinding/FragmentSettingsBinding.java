/*
 * Gives the settings screen typed access to its number and homeLoc texts, the username input with
 * its updateName button, and the distanceGroup and notifGroup radio groups. The constructor finds
 * each view once by id under the given root and stores it in a final field.
 */
package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.majlis.R;
import io.github.allaudin.coconut.widget.CoconutEditText;

/**
 * Binding for layout/fragment_settings.xml, the settings screen.
 * Holds one field per view the code uses.
 */
public class FragmentSettingsBinding extends PlainBinding {
    public final TextView number;
    public final TextView homeLoc;
    public final CoconutEditText username;
    public final Button updateName;
    public final RadioGroup distanceGroup;
    public final RadioGroup notifGroup;

    /**
     * Lookups search only under root; an id missing from the layout leaves its field null.
     */
    public FragmentSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        number = root.findViewById(R.id.number);
        homeLoc = root.findViewById(R.id.home_loc);
        username = root.findViewById(R.id.username);
        updateName = root.findViewById(R.id.update_name);
        distanceGroup = root.findViewById(R.id.distance_group);
        notifGroup = root.findViewById(R.id.notif_group);
    }
}
