/*
 * Caches the current user's subscription ids in one static list that both getAll methods fill. The
 * callback version answers from the list when it holds anything. Otherwise it reads the user's
 * node under the subscriptions reference once, refills the list and hands it over. The no-argument
 * version only refills it. Callers receive the list object itself, so a later reload clears and
 * refills what they hold.
 */
package com.app.majlis.managers;

import android.support.annotation.NonNull;

import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.ListLoader;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public final class SubscriptionManager {

    /**
     * Process-wide cache for the signed-in user's ids.
     */
    private static List<String> subscriptions = new ArrayList<>();

    public static void getAll(ListLoader<String> listLoader) {

        // Empty means either never loaded or a user with no subscriptions, so such a user triggers
        // a fresh read on every call.
        if (!subscriptions.isEmpty()) {
            listLoader.onLoader(subscriptions);

            return;
        }

        FbUtils.getSubscriptionRef().child(FbUtils.getUserId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                        // The ids replace whatever another load put in the list meanwhile.
                        subscriptions.clear();
                        for (DataSnapshot subsSnapshot : dataSnapshot.getChildren()) {
                            // Only child values are kept, each read as a String id; the child keys
                            // are ignored.
                            subscriptions.add(subsSnapshot.getValue(String.class));
                        }

                        listLoader.onLoader(subscriptions);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        listLoader.onError(databaseError.getMessage());
                    }
                });
    }

    /**
     * Reloads the shared list in the background with no callback: the current user's ids replace
     * whatever it held. A cancelled read leaves the list as it was.
     */
    public static void getAll() {
        FbUtils.getSubscriptionRef().child(FbUtils.getUserId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        subscriptions.clear();

                        for (DataSnapshot subsSnapshot : dataSnapshot.getChildren()) {
                            subscriptions.add(subsSnapshot.getValue(String.class));
                        }

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
    }
}
