/*
 * Gives the add or edit event form typed access to its inputs: the title, detail, date and time
 * text fields, the input layouts around the date, time and location fields, the location field
 * itself, and the pickLoc and publish buttons. The constructor finds each view once by id under
 * the given root and keeps it in a final field.
 */
package com.app.majlis.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import com.app.majlis.R;
import io.github.allaudin.coconut.widget.CoconutEditText;
import io.github.allaudin.coconut.widget.CoconutTextInputLayout;

/**
 * Binding for layout/fragment_update_or_add_event.xml, the add or edit event form.
 * Holds one field per view the code uses.
 */
public class FragmentUpdateOrAddEventBinding extends PlainBinding {
    public final CoconutEditText title;
    public final CoconutEditText detail;
    public final CoconutEditText startDate;
    public final CoconutEditText endDate;
    public final CoconutEditText startTime;
    public final CoconutEditText endTime;
    /**
     * Error messages go on these layouts, not on the edit texts inside them;
     * EventModel.isValidateDates calls setErrorMessage on layouts of this type.
     */
    public final CoconutTextInputLayout startDateLayout;
    public final CoconutTextInputLayout endDateLayout;
    public final CoconutTextInputLayout startTimeLayout;
    public final CoconutTextInputLayout endTimeLayout;
    public final CoconutTextInputLayout locLayout;
    /**
     * Unlike the other text inputs this one is a plain TextInputEditText, so it has none of the
     * CoconutEditText methods.
     */
    public final TextInputEditText location;
    public final Button pickLoc;
    public final Button publish;

    /**
     * Every lookup searches only under root, so an id missing from the layout leaves its field
     * null.
     */
    public FragmentUpdateOrAddEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        title = root.findViewById(R.id.title);
        detail = root.findViewById(R.id.detail);
        startDate = root.findViewById(R.id.start_date);
        endDate = root.findViewById(R.id.end_date);
        startTime = root.findViewById(R.id.start_time);
        endTime = root.findViewById(R.id.end_time);
        startDateLayout = root.findViewById(R.id.start_date_layout);
        endDateLayout = root.findViewById(R.id.end_date_layout);
        startTimeLayout = root.findViewById(R.id.start_time_layout);
        endTimeLayout = root.findViewById(R.id.end_time_layout);
        locLayout = root.findViewById(R.id.loc_layout);
        location = root.findViewById(R.id.location);
        pickLoc = root.findViewById(R.id.pick_loc);
        publish = root.findViewById(R.id.publish);
    }
}
