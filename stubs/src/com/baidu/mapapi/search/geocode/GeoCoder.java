// Stand-in for the Baidu map SDK's GeoCoder: reverse-geocodes a location with Android's Geocoder
// on a background thread and reports the result on the main thread. Needs
// SDKInitializer.initialize(context) first.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Each reverseGeoCode call starts its own thread, and the listener field is read only once the
 * result reaches the main thread, so whichever listener is set at that moment receives it, and
 * none does if it is null then.
 */
public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the lookup; false when it cannot start (no location, or SDKInitializer not run). */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final Context context = SDKInitializer.getContext();
        final LatLng location = option == null ? null : option.location;
        if (context == null || location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = Geocoder.isPresent() ? lookUp(context, location) : null;
                final ReverseGeoCodeResult result = address == null
                        ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                        : new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, address);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    /** The first address found, its lines joined with spaces; null when none. */
    private static String lookUp(Context context, LatLng location) {
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.latitude, location.longitude, 1);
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
