/*
 * Connects a LocationFetcher to the fragment lifecycle for subclasses, which call initFetcher and
 * then fetch. Permission results, and activity results arriving as ActivityResultEvent on the
 * EventBus, are passed on to the fetcher. The default callbacks keep the latest fix and show a
 * progress dialog while fetching. Event bus registration lasts from onAttach to onDetach, where
 * the fetcher is also destroyed.
 */
package com.app.majlis.ui.events;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.app.majlis.LocationFetcher;
import com.app.majlis.R;
import com.app.majlis.notifications.ActivityResultEvent;
import com.app.majlis.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseLocationFragment extends Fragment implements LocationFetcher.LocationListener {
    protected LocationFetcher locationFetcher;
    protected AlertDialog locationDialog;
    /**
     * Latest fix from the fetcher. It is null until one arrives, and subclasses check for that
     * before using it.
     */
    protected Location currentLocation;

    protected void initFetcher() {
        locationFetcher = new LocationFetcher(getActivity(), this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResultEvent(ActivityResultEvent resultEvent) {
        if (locationFetcher != null) {
            locationFetcher.onActivityResult(resultEvent.getRequestCode(), resultEvent.getResultCode());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (locationFetcher != null) {
            locationFetcher.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (locationFetcher != null) {
            locationFetcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLocationFetched(Location loc, boolean isComplete) {
        currentLocation = loc;
    }

    @Override
    public void getPermission(int code) {
        // Requesting through the fragment routes the result to this fragment's
        // onRequestPermissionsResult, which hands it to the fetcher with the same code.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, code);
    }

    @Override
    public void onStartingFetching() {
        locationDialog = UiUtils.progress(getContext(), R.string.fetching_location);
    }

    @Override
    public void onFetchingComplete() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }
}
