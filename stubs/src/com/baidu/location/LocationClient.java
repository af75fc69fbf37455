// Stand-in for the Baidu location SDK's LocationClient: takes fixes from Android's
// LocationManager (GPS, then network), adds an address with Android's Geocoder when asked, and
// hands each fix to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fixes come from Android's own providers in the coordinates they report, not from the SDK's
 * positioning service, so the coordinate type set on the option changes nothing here.
 */
public class LocationClient {
    /** Geocoder lookups block, so they run here, one at a time and in order. */
    private static final ExecutorService GEOCODING = Executors.newSingleThreadExecutor();

    private final Context context;
    private final LocationClientOption option;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context, LocationClientOption option) {
        this.context = context.getApplicationContext();
        this.option = option;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports the last known fix, if any, then asks for new fixes: repeatedly every scan span, or
     * once when the span is 0 and no last known fix exists. Without location permission nothing
     * is reported.
     */
    public void start() {
        started = true;
        if (locationManager == null) {
            return;
        }
        List<String> providers = new ArrayList<>();
        if (option.isOpenGps()) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        // When positioning fails, the SDK's client still calls its listeners with a fix whose
        // location type gives the error, while this stub reports nothing.
        try {
            Location last = null;
            for (String provider : providers) {
                last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    break;
                }
            }
            if (last != null) {
                deliver(last);
            }
            for (String provider : providers) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                if (option.getScanSpan() > 0) {
                    locationManager.requestLocationUpdates(provider, option.getScanSpan(), 0,
                            androidListener, Looper.getMainLooper());
                } else if (last == null) {
                    locationManager.requestSingleUpdate(provider, androidListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fixes.
        }
    }

    public void stop() {
        started = false;
        if (locationManager != null) {
            locationManager.removeUpdates(androidListener);
        }
    }

    private void deliver(final Location location) {
        final BDLocation fix = new BDLocation();
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        // The address comes from Android's Geocoder, not from the SDK's service, so a device
        // without a Geocoder gets fixes with a null address even when one was asked for.
        if (!option.isNeedAddress() || !Geocoder.isPresent()) {
            postToListeners(fix);
            return;
        }
        GEOCODING.execute(new Runnable() {
            @Override
            public void run() {
                fix.setAddrStr(lookUpAddress(location.getLatitude(), location.getLongitude()));
                postToListeners(fix);
            }
        });
    }

    private void postToListeners(final BDLocation fix) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    private String lookUpAddress(double latitude, double longitude) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (found == null || found.isEmpty()) {
                return null;
            }
            Address address = found.get(0);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(address.getAddressLine(i));
            }
            return text.length() > 0 ? text.toString() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
