/*
 * Reads and updates events in the Firebase Realtime Database through static calls whose results
 * arrive later in callbacks. fetchEvents reads the whole events node once, flattens its two levels
 * of children into one list, drops every event whose notValidEvent() is true and hands the rest to
 * the ListLoader; a cancelled read passes only the error message to onError. updateEvent runs a
 * transaction on one event at uid, then id, adding or removing the current user's id in its
 * subscriptions. It reports the committed flag through SingleEventListener.
 */
package com.app.majlis.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.ListLoader;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {

    public static void fetchEvents(ListLoader<EventModel> listLoader) {
        FbUtils.getEventReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                List<EventModel> eventModels = new ArrayList<>();

                // The first level of children is walked as owners and the second as their events,
                // the same uid-then-id layout that updateEvent writes to.
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot eventSnapshot : userSnapshot.getChildren()) {
                        eventModels.add(eventSnapshot.getValue(EventModel.class));
                    }
                }

                // Removal goes through the iterator because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                Iterator<EventModel> iterator = eventModels.iterator();

                while (iterator.hasNext()) {
                    if (iterator.next().notValidEvent()) {
                        iterator.remove();
                    }
                }

                listLoader.onLoader(eventModels);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                listLoader.onError(databaseError.getMessage());
            }
        });
    }

    public static void updateEvent(EventModel eventModel, boolean isCanceled, SingleEventListener listener) {

        // Read once, outside the handler, so every rerun of doTransaction adds or removes the same
        // id.
        String subscriptionId = FbUtils.getUserId();

        FbUtils.getEventReference().child(eventModel.getUid()).child(eventModel.getId())
                .runTransaction(new Transaction.Handler() {
                    @NonNull
                    @Override
                    public Transaction.Result doTransaction(@NonNull MutableData mutableData) {

                        // The first run can see null when no cached copy exists, or the event is
                        // gone. Nothing is proposed then, so a deleted event is not written back,
                        // and Firebase reruns the handler with the server value if it differs.
                        EventModel oldEvent = mutableData.getValue(EventModel.class);

                        if (oldEvent == null) {
                            return Transaction.success(mutableData);
                        }

                        if (isCanceled) {
                            oldEvent.removeSubscription(subscriptionId);
                        } else {
                            oldEvent.addSubscription(subscriptionId);
                        }

                        // The whole event is written back. If the server node changed before the
                        // commit, Firebase calls doTransaction again with the newer value.
                        mutableData.setValue(oldEvent);

                        return Transaction.success(mutableData);
                    }

                    @Override
                    public void onComplete(@Nullable DatabaseError databaseError, boolean committed, @Nullable DataSnapshot dataSnapshot) {
                        // committed is false both for an error and for an abort, and the error
                        // message is dropped.
                        listener.onFinished(committed);
                    }
                });
    }
}
