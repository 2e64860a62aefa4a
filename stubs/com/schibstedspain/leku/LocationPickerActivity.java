/* Stand-in for Leku's LocationPickerActivity: returns the place it was opened on, no map or search. */
package com.schibstedspain.leku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finishes at once with RESULT_OK and the extras "latitude", "longitude" and "location_address"
 * for the starting location (0.0, 0.0 when none was given). The address comes from Geocoder when
 * it finds one, else it is the coordinates as text.
 */
public class LocationPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        double latitude = getIntent().getDoubleExtra("latitude", 0.0);
        double longitude = getIntent().getDoubleExtra("longitude", 0.0);
        String address = String.format(Locale.US, "%f, %f", latitude, longitude);
        try {
            List<Address> found = new Geocoder(this).getFromLocation(latitude, longitude, 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // No geocoder service: keep the coordinates text.
        }
        Intent result = new Intent();
        result.putExtra("latitude", latitude);
        result.putExtra("longitude", longitude);
        result.putExtra("location_address", address);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Builds the Intent that opens the picker. */
    public static class Builder {
        private boolean hasLocation;
        private double latitude;
        private double longitude;

        public Builder withLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            hasLocation = true;
            return this;
        }

        public Builder withGeolocApiKey(String apiKey) {
            return this;
        }

        public Builder withGooglePlacesEnabled() {
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, LocationPickerActivity.class);
            if (hasLocation) {
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
            }
            return intent;
        }
    }
}
