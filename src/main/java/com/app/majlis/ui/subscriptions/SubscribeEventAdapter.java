/*
 * Shows events in rows with one button each. A click either adds the event's id to the current
 * user's subscription list or removes it, depending on the isCanceled mode fixed at construction.
 * The click reloads the full id list through SubscriptionManager.getAll, changes it, writes the
 * whole list back under the user's id, then calls EventManager.updateEvent. When that finishes,
 * the row is dropped and the EmptyListener is told if no rows remain. A progress dialog covers the
 * sequence and is dismissed in each callback that ends it.
 */
package com.app.majlis.ui.subscriptions;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.majlis.R;
import com.app.majlis.databinding.SubscribeItemAdapterBinding;
import com.app.majlis.managers.EventManager;
import com.app.majlis.managers.SingleEventListener;
import com.app.majlis.managers.SubscriptionManager;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.ListLoader;
import com.app.majlis.utils.UiUtils;

import java.util.List;

public class SubscribeEventAdapter extends RecyclerView.Adapter<SubscribeEventAdapter.EventVH> implements View.OnClickListener {
    private EmptyListener emptyListener;
    private Context context;
    private List<EventModel> events;
    /**
     * true for the cancel screen: the button reads as cancel and a click removes the id instead of
     * adding it.
     */
    private boolean isCanceled;

    SubscribeEventAdapter(Context context, List<EventModel> events, boolean isCanceled) {
        this.context = context;
        this.events = events;
        this.isCanceled = isCanceled;
    }

    /**
     * Copies the given items into the list held since construction instead of keeping the caller's
     * list, then redraws every row.
     */
    public void init(List<EventModel> events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        SubscribeItemAdapterBinding binding = DataBindingUtil.inflate(inflater, R.layout.subscribe_item_adapter, parent, false);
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
    public void onClick(View view) {
        // populate stores the row's EventModel as the button tag, which is how one listener serves
        // every row.
        EventModel event = (EventModel) view.getTag();
        MaterialDialog dialog = UiUtils.progressDialog(context, isCanceled ? R.string.removing_sub : R.string.subscribing);
        // Reads the ids fresh on each click, so the list written back starts from what is stored
        // now rather than what the screen loaded.
        SubscriptionManager.getAll(new ListLoader<String>() {
            @Override
            public void onLoader(List<String> strings) {
                if (!isCanceled)
                    strings.add(event.getId());
                else strings.remove(event.getId());
                // The whole list replaces the value under the user's id; for example, ids [a, b]
                // with event c subscribed are written as [a, b, c].
                FbUtils.getSubscriptionRef().child(FbUtils.getUserId()).setValue(strings)
                        .addOnSuccessListener(aVoid -> EventManager.updateEvent(event, isCanceled, new SingleEventListener() {
                            @Override
                            public void onFinished(boolean success) {
                                // The row is dropped whatever success reports, since the
                                // subscription write has already succeeded by this point.
                                events.remove(event);
                                notifyDataSetChanged();
                                // The listener is optional; with none set, an emptied list simply
                                // shows no rows.
                                if (events.isEmpty() && emptyListener != null)
                                    emptyListener.onEmpty();
                                dialog.dismiss();
                                UiUtils.toast(context, String.format("Event %s", !isCanceled ? "subscribed" : "removed from subscription"));
                            }
                        })).addOnFailureListener(e -> {
                    dialog.dismiss();
                    UiUtils.toast(context, String.format("Event %s failed", !isCanceled ? "subscription" : "removing"));
                });
            }

            @Override
            public void onError(String message) {
                dialog.dismiss();
                UiUtils.toast(context, String.format("Event %s failed", !isCanceled ? "subscription" : "removing"));
            }
        });
    }

    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface EmptyListener {
        void onEmpty();
    }

    class EventVH extends RecyclerView.ViewHolder {

        private SubscribeItemAdapterBinding binding;

        EventVH(SubscribeItemAdapterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void populate(EventModel event) {
            // Only the cancel mode changes the button text; otherwise the layout's own label
            // stays.
            if (isCanceled)
                binding.button.setText(R.string.cancel);
            binding.button.setTag(event);
            binding.button.setOnClickListener(SubscribeEventAdapter.this);
            binding.title.setText(event.getTitle());
            binding.loc.setText(event.getLocation().address);
            binding.start.setText(event.getFormattedStartDate());
            binding.end.setText(event.getFormattedEndDate());
        }
    }
}
