/*
 * Tracks the device location and a reverse-geocoded address for it, as a singleton.
 * requestLocation subscribes the listener to one provider and fills the fields from that
 * provider's last known fix. Each later fix from the listener replaces the location and geocodes
 * it again. The getters return "" or 0 until something is known.
 */
package app.config4;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import app.core.ActivityStackManager;

import java.util.List;
import java.util.Locale;

public class LocationHelper {
    /**
     * Keeps the last address found; a failed or empty geocoding leaves it unchanged.
     */
    private Address address;
    /**
     * Written both by requestLocation and by the listener.
     */
    private Location location;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 获取省份
     */
    public String getAdminArea() {
        return address != null ? address.getAdminArea() : "";
    }

    public String getAddressLine() {
        return address != null ? address.getAddressLine(0) : "";
    }


    public void requestLocation() {
        LocationManager locationManager = (LocationManager) ActivityStackManager.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Uses the network provider when it is enabled, otherwise GPS, whether or not GPS is
        // enabled.
        String provider = locationManager.getProviders(true).contains(LocationManager.NETWORK_PROVIDER) ?
                LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and later both fine and coarse permission must be granted; otherwise
            // nothing is requested and the fields keep their values.
            if (ContextCompat.checkSelfPermission(ActivityStackManager.getApplication(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityStackManager.getApplication(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Updates come at most every 3000 ms and only after moving at least 1 metre.
                locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
                // The last known fix may be null, which clears an earlier location while the
                // address stays.
                location = locationManager.getLastKnownLocation(provider);
                updateAddress(location);
            }
        } else {
            locationManager.requestLocationUpdates(provider, 3000, 1, locationListener);
            location = locationManager.getLastKnownLocation(provider);
            updateAddress(location);
        }
    }



    /**
     * 获取经度
     */
    public Double getLongitude() {
        return location != null ? location.getLongitude() : 0d;
    }

    public Double getLatitude() {
        return location != null ? location.getLatitude() : 0d;
    }

    /**
     * 获取城市
     */
    public String getLocality() {
        return address != null ? address.getLocality() : "";
    }

    /**
     * getFromLocation runs synchronously on the calling thread and asks for a single result; an
     * exception from the lookup is caught and logged.
     */
    private void updateAddress(Location location) {
        List<Address> addressList = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(ActivityStackManager.getApplication(),
                        Locale.getDefault());
                addressList = geocoder.getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (addressList != null && !addressList.isEmpty()) {
            address = addressList.get(0);
        }
    }

    /**
     * This same listener instance is passed on every requestLocation call.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            LocationHelper.this.location = location;
            updateAddress(LocationHelper.this.location);
        }
    };

    private static class InstanceHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }
}
