/*
 * Settings screen that shows the phone, username and home location from AppState and lets the user
 * save a new username or pick a home location. On attach it asks for the last known device
 * position, if coarse location permission is granted. pickLocation uses that position as a
 * fallback start point. It then opens LocationPickerActivity with request code 1. onActivityResult
 * reads the picked coordinates and address, keeps them in locationModel, saves them to AppState
 * and shows the address. The distance and notification radio groups are preset here, and this
 * class never reads their choices.
 */
package com.app.majlis.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.majlis.R;
import com.app.majlis.databinding.FragmentSettingsBinding;
import com.app.majlis.models.LocationModel;
import com.app.majlis.utils.AppState;
import com.app.majlis.utils.UiUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.schibstedspain.leku.LocationPickerActivity;

import io.github.allaudin.coconut.CoconutValidator;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    private FragmentSettingsBinding binding;
    private Location currentLocation;
    private LocationModel locationModel;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the lookup starts before the screen is built. The
        // answer comes back asynchronously and may not have arrived when the picker is opened.
        fetchCurrentLocation(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);

        binding.number.setText(AppState.getPhone(getContext()));

        binding.distanceGroup.check(R.id.five_km);
        binding.notifGroup.check(R.id.daily);

        binding.updateName.setOnClickListener(this);

        // Its fields are read directly here and in pickLocation without a null check, so
        // getHomeLocation must return an object; only address is checked for null.
        locationModel = AppState.getHomeLocation(getContext());

        binding.homeLoc.setOnClickListener(this);

        if (locationModel.address != null) {
            binding.homeLoc.setText(locationModel.address);
        }

        binding.username.setText(AppState.getUsername(getContext()));

        return binding.getRoot();
    }

    private void fetchCurrentLocation(Context context) {
        if (ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
            // The last known location can be null when the device has none, and null is stored as
            // it is, which pickLocation treats as no position.
            locationClient.getLastLocation().addOnSuccessListener(location -> currentLocation = location);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_name:

                // The whole root layout is validated, and the username is saved only when
                // validation passes; otherwise nothing is stored and no toast is shown.
                if (CoconutValidator.validateLayout(binding.getRoot())) {
                    AppState.addUsername(getContext(), binding.username.getText().toString());
                    UiUtils.toast(getContext(), "Username updated.");
                }
                break;

            case R.id.home_loc:
                pickLocation();
                break;
        }
    }

    private void pickLocation() {

        LocationPickerActivity.Builder builder = new LocationPickerActivity.Builder();

        // The picker opens at the saved home, else at the last known device position, else at its
        // own default. A home of exactly 0.0, 0.0 is unset.
        if (locationModel.latitude != 0.0 || locationModel.longitude != 0.0) {
            builder.withLocation(locationModel.latitude, locationModel.longitude);
        } else if (currentLocation != null) {
            builder.withLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
        }

        builder.withGeolocApiKey(getString(R.string.map_api_key))
                .withGooglePlacesEnabled();

        Intent intent = builder.build(getContext());
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every other case shows the canceled toast, including results for other request codes
        // that reach this fragment.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A missing extra gives 0.0, and a 0.0, 0.0 pair is later read by pickLocation as no
            // saved home.
            double latitude = data.getDoubleExtra("latitude", 0.0);
            double longitude = data.getDoubleExtra("longitude", 0.0);

            String address = data.getStringExtra("location_address");

            // Replacing the field makes the next picker open at the newly chosen point.
            locationModel = new LocationModel(latitude, longitude, address);
            binding.homeLoc.setText(locationModel.address);

            AppState.addHomeLocation(getContext(), locationModel);

            UiUtils.toast(getContext(), "Location saved.");
        } else {
            UiUtils.toast(getContext(), "Location picking canceled.");
        }
    }
}
