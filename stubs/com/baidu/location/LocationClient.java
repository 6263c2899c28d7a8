// Stands in for Baidu location's LocationClient, over the platform's LocationManager (GPS and network
// providers) and Geocoder. Coordinates are the platform's (WGS84); the coordinate type is not converted.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocationClient {

    private static final ExecutorService GEOCODER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            requestFix();
        }
    };

    private final LocationListener updateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            requestFix();
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(scan);
        manager.removeUpdates(updateListener);
    }

    public void requestLocation() {
        if (started) {
            requestFix();
        }
    }

    private void requestFix() {
        List<String> providers = new ArrayList<String>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.priority == LocationClientOption.GpsFirst) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        } else {
            providers.add(0, LocationManager.NETWORK_PROVIDER);
        }
        try {
            for (int i = providers.size() - 1; i >= 0; i--) {
                if (!manager.isProviderEnabled(providers.get(i))) {
                    providers.remove(i);
                }
            }
            // When no provider is enabled, this stub returns without calling any listener. Baidu's
            // client still calls back in that case, with a location whose type code marks the
            // failure.
            if (providers.isEmpty()) {
                return;
            }
            if (!option.cacheDisabled) {
                Location best = null;
                for (String provider : providers) {
                    Location last = manager.getLastKnownLocation(provider);
                    if (last != null && (best == null || last.getTime() > best.getTime())) {
                        best = last;
                    }
                }
                if (best != null) {
                    deliver(best);
                    return;
                }
            }
            manager.requestSingleUpdate(providers.get(0), updateListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No location permission: no fix, as the SDK gives none.
        }
    }

    private void deliver(final Location location) {
        if (!started) {
            return;
        }
        final boolean withAddress = "all".equals(option.addrType);
        GEOCODER.execute(new Runnable() {
            @Override
            public void run() {
                final BDLocation result = new BDLocation();
                result.latitude = location.getLatitude();
                result.longitude = location.getLongitude();
                if (withAddress) {
                    Address address = geocode(location);
                    if (address != null) {
                        result.province = address.getAdminArea();
                        result.city = address.getLocality();
                        result.district = address.getSubLocality();
                        result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                            listener.onReceiveLocation(result);
                        }
                        if (started && option.scanSpan >= 1000) {
                            main.postDelayed(scan, option.scanSpan);
                        }
                    }
                });
            }
        });
    }

    private Address geocode(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
