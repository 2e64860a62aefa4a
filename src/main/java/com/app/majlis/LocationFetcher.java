/*
 * Obtains a device location through the fused provider, walking the user through location settings
 * and permission first. fetch checks the settings for a high-accuracy request. On success it
 * either starts updates or asks the listener to request permission; on a resolvable failure it
 * opens the system dialog. The host activity must forward its onActivityResult and
 * onRequestPermissionsResult calls here so the flow can resume. It must also call destroy when it
 * goes away, which clears the listener and activity. Updates are removed once a non-null result
 * has been delivered.
 */
package com.app.majlis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;

import com.app.majlis.utils.UiUtils;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

public final class LocationFetcher {

  /**
   * Request codes the host activity must use when routing results back; onActivityResult and
   * onRequestPermissionsResult ignore any other code.
   */
  private static int REQUEST_CHECK_SETTINGS = 1234;
  private static int REQUEST_LOCATION_PERMISSION = 200;
  private Activity activity;
  private FusedLocationProviderClient locationClient;
  private Snackbar snackbar;
  /**
   * Text of the snackbar shown when the user declines the settings dialog; setErrorMessage
   * replaces it before that point.
   */
  private String errorMessage = "Please turn on GPS.";
  private LocationListener locationListener;
  /**
   * Set by destroy and never reset, so an instance cannot be reused after destroy.
   */
  private boolean isActivityDestroyed;
  private LocationRequest locationRequest;

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  /**
   * Fetching starts with the settings check, and the permission check runs only after that check
   * succeeds.
   */
  public void fetch() {
    validateSettings();
  }

  /**
   * The activity is held for the settings client, permission checks, the dialog and the snackbar,
   * so destroy must be called when it goes away.
   */
  public LocationFetcher(Activity activity, LocationListener locationListener) {
    this.activity = activity;
    locationRequest = createLocationRequest();
    this.locationListener = locationListener;
    locationClient = LocationServices.getFusedLocationProviderClient(activity);
  }

  private LocationRequest createLocationRequest() {
    LocationRequest locationRequest = new LocationRequest();
    // The interval is 1000 ms, and the fastest interval below becomes 1000 * 5 = 5000 ms.
    long interval = 1000 * 1; /*Update interval is 1 second*/
    locationRequest.setInterval(interval);
    locationRequest.setFastestInterval(interval * 5);
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    return locationRequest;
  }

  @SuppressLint("MissingPermission")
  private void validateSettings() {
    // After destroy the activity is null, so no settings check is started.
    if (isActivityDestroyed) {
      return;
    }
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest);

    SettingsClient client = LocationServices.getSettingsClient(activity);
    Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

    // Listeners are registered with the activity so they are scoped to its lifecycle. The
    // permission branch hands the request code to the host, which must later route the outcome to
    // onRequestPermissionsResult.
    task.addOnSuccessListener(activity, locationSettingsResponse -> {
      if (hasLocPermission()) {
        fetchLocation();
      } else {
        locationListener.getPermission(REQUEST_LOCATION_PERMISSION);
      }
    });

    task.addOnFailureListener(activity, e -> {
      if (isActivityDestroyed) {
        return;
      }
      if (e instanceof ResolvableApiException) {
        // Location settings are not satisfied, but this can be fixed
        // by showing the user a dialog.
        try {
          ResolvableApiException resolvable = (ResolvableApiException) e;
          // Opens the system dialog; its answer returns through the host's onActivityResult with
          // REQUEST_CHECK_SETTINGS.
          resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
        } catch (IntentSender.SendIntentException sendEx) {
          locationListener.onLocationFetched(null, false);
        }
      } else {
        UiUtils.toast(activity, "Failed to enable GPS.");
        // A non-resolvable failure reports no location with isComplete false, the same outcome as
        // when the dialog cannot be launched.
        locationListener.onLocationFetched(null, false);
      }
    });
  }

  private boolean hasLocPermission() {
    return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }

  @SuppressLint("MissingPermission")
  private void fetchLocation() {
    // A fresh callback is made per fetch, so removeLocationUpdates(this) stops exactly the updates
    // this call started.
    LocationCallback locationCallback = new LocationCallback() {
      @Override
      public void onLocationResult(LocationResult locationResult) {
        // Null after destroy: the updates end here.
        if (locationListener == null) {
          locationClient.removeLocationUpdates(this);
          return;
        }
        if (locationResult == null) {
          locationListener.onLocationFetched(null, false);
          return;
        }
        // The last entry in the batch is taken as the newest location. Updates are removed after
        // it is delivered and before onFetchingComplete is called.
        int size = locationResult.getLocations().size();
        locationListener.onLocationFetched(locationResult.getLocations().get(size - 1), true);
        locationClient.removeLocationUpdates(this);
        locationListener.onFetchingComplete();
      }
    };
    // The listener hears onStartingFetching before updates are requested, then onLocationFetched
    // and onFetchingComplete from the callback.
    locationListener.onStartingFetching();
    locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
  }

  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Arrays are empty when the permission request was interrupted
    if (requestCode == REQUEST_LOCATION_PERMISSION
        && permissions.length > 0 && grantResults.length > 0
        && Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[0])
        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      // Settings were already confirmed before permission was requested, so the location is
      // fetched here without a second settings check.
      fetchLocation();
    }
  }

  public void onActivityResult(int requestCode, int resultCode) {
    // RESULT_OK re-runs the settings check instead of fetching, so the permission check still
    // happens afterwards.
    if (requestCode == REQUEST_CHECK_SETTINGS) {
      if (resultCode == Activity.RESULT_OK) {
        validateSettings();
      } else {
        if (isActivityDestroyed) {
          return;
        }
        // Any earlier snackbar is dismissed first so repeated refusals do not stack. The new one
        // stays until its action is tapped, which dismisses it and restarts the flow through
        // fetch.
        dismissSnackBar();
        snackbar = Snackbar
            .make(activity.findViewById(R.id.container), errorMessage, Snackbar.LENGTH_INDEFINITE);
        snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.snackBarActionColor));
        snackbar.setAction(activity.getString(R.string.turn_on), view -> {
          snackbar.dismiss();
          fetch();
        });
        snackbar.show();
      }
    }
  }

  private void dismissSnackBar() {
    if (snackbar != null) {
      snackbar.dismiss();
    }
  }

  /**
   * With the listener nulled, a running location callback removes its updates at its next result.
   * The flag stops validateSettings and the failure handler from acting.
   */
  public void destroy() {
    isActivityDestroyed = true;
    locationListener = null;
    activity = null;
    dismissSnackBar();
  }

  /**
   * Callbacks to the host: getPermission asks it to request fine-location permission using the
   * given code. onLocationFetched receives null with false on failure, or the location with true
   * on success.
   */
  public interface LocationListener {

    void getPermission(int requestCode);

    void onFetchingComplete();

    void onStartingFetching();

    void onLocationFetched(Location location, boolean isComplete);
  }
}
