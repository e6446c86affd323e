// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves: fixes come from Android's LocationManager and addresses from Android's Geocoder.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns platform fixes into BDLocation results for every registered listener. start() does nothing
 * while already started, and it registers this object with each enabled provider at a period of at
 * least 1000 ms, so a smaller scanSpan cannot ask for faster fixes. A fix that arrives after
 * stop() is dropped by the started check. When an address is wanted, a worker thread fills it in
 * and hands the result back through the main-looper handler. Delivery walks a copy of the listener
 * list, so a listener may register another during a callback.
 */
public class LocationClient implements LocationListener {
    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks the enabled providers for fixes; with none usable (switched off or no permission) the
     * listeners get one result of type 167.
     */
    public void start() {
        if (started) return;
        started = true;
        List<String> providers = new ArrayList<String>();
        if (option.openGps) providers.add(LocationManager.GPS_PROVIDER);
        providers.add(LocationManager.NETWORK_PROVIDER);
        boolean requested = false;
        for (String provider : providers) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, Math.max(option.scanSpan, 1000), 0, this, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider on this phone
            }
        }
        if (!requested) {
            stop();
            deliver(new BDLocation(BDLocation.TypeServerError));
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (!started) return;
        if (option.scanSpan < 1000) stop();
        final BDLocation result = new BDLocation(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, location.getLatitude(), location.getLongitude());
        if (!option.needAddress || !Geocoder.isPresent()) {
            deliver(result);
            return;
        }
        // Geocoder may go to the network, so the address is looked up off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(result.getLatitude(), result.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        Address a = found.get(0);
                        result.setAddress(a.getAddressLine(0), a.getLocality(), a.getSubLocality(), a.getFeatureName());
                    }
                } catch (Exception e) {
                    // no address: the fix is given without one
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }).start();
    }

    private void deliver(BDLocation location) {
        for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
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
}
