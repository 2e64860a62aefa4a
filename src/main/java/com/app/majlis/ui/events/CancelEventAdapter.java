/*
 * Lists the user's events, each with a cancel button. Clicking the button opens a dialog that
 * requires a reason. Submitting marks the event canceled, stores the reason and writes the whole
 * event back under the user's events node, with a progress dialog shown until the write succeeds
 * or fails. One adapter-wide click listener serves every row, and each row's event is carried in
 * the button tag set at bind time.
 */
package com.app.majlis.ui.events;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.majlis.R;
import com.app.majlis.databinding.ItemCancelEventBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.UiUtils;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;
import java.util.Locale;

public class CancelEventAdapter extends RecyclerView.Adapter<CancelEventAdapter.EventVH> implements View.OnClickListener {
    private Context context;
    private List<EventModel> events;

    CancelEventAdapter(Context context, List<EventModel> events) {
        this.context = context;
        // The list is kept by reference and refilled in place by init, so it must be mutable.
        this.events = events;
    }

    public void init(List<EventModel> events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCancelEventBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_cancel_event, parent, false);
        return new EventVH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull EventVH holder, int position) {
        holder.populate(events.get(position));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onClick(View v) {
        // The tag set in populate is the only link from the clicked view to its event.
        final EventModel event = (EventModel) v.getTag();
        new MaterialDialog.Builder(context)
                .title("Reason for canceling")
                .content(event.getTitle())
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("Cancel Reason", null, false, (dialog, input) -> {
                    dialog.dismiss();
                    cancelEvent(event, input);
                })
                .positiveText("Cancel Event")
                .negativeText("Not Now")
                .show();
    }

    private void cancelEvent(EventModel event, CharSequence cancelReason) {
        // The event object from the list is changed first. setValue then replaces the stored node
        // at the user id and event id with it.
        event.setCanceled(true);
        event.setCanceledReason(cancelReason.toString());
        final MaterialDialog dialog = UiUtils.progressDialog(context, R.string.canceling_event);
        FbUtils.getEventReference().child(FbUtils.getUserId()).child(event.getId())
                .setValue(event)
                .addOnFailureListener(e -> {
                    dialog.dismiss();
                    UiUtils.toast(context, "Event cancellation failed.");
                })
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        dialog.dismiss();
                        // The row is not removed here. It goes away when CancelEventFragment's
                        // value listener sees the change and filters canceled events out.
                        UiUtils.toast(context, String.format(Locale.US, "Event %s canceled successfully.", event.getTitle()));
                    }
                });
    }

    class EventVH extends RecyclerView.ViewHolder {
        private ItemCancelEventBinding binding;

        EventVH(ItemCancelEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void populate(EventModel event) {
            // The tag and listener are set on every bind because holders are recycled across
            // events.
            binding.cancel.setTag(event);
            binding.cancel.setOnClickListener(CancelEventAdapter.this);
            binding.title.setText(event.getTitle());
            binding.loc.setText(event.getLocation().address);
            binding.start.setText(event.getFormattedStartDate());
            binding.end.setText(event.getFormattedEndDate());
        }
    }
}
