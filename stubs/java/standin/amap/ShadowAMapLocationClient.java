/*
 * Stand-in for AMap's location service (its positioning servers can't be reached here): a
 * Robolectric shadow of AMapLocationClient, registered for every run in robolectric.properties.
 * startLocation answers the listener on the main thread with the device's current location from
 * Android's LocationManager (set by the run), or with AMap's error 12 when there is none. The
 * fix's address comes from the device's Geocoder (AMap's own reverse geocoding), blank without one.
 */
package standin.amap;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;

@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {
    private Context context;
    private AMapLocationListener listener;
    private boolean started;

    @Implementation
    protected void __constructor__(Context context) {
        this.context = context;
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void startLocation() {
        started = true;
        final AMapLocation answer = currentLocation();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(answer);
            }
        });
    }

    private AMapLocation currentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        if (latest == null) {
            AMapLocation failure = new AMapLocation("");
            failure.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            failure.setErrorInfo("no location on this device");
            return failure;
        }
        AMapLocation fix = new AMapLocation(latest);
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        try {
            List<Address> found = new Geocoder(context).getFromLocation(latest.getLatitude(), latest.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                fix.setAddress(found.get(0).getAddressLine(0));
            }
        } catch (IOException | RuntimeException e) {
            // No geocoder on this device: the fix comes without an address, as AMap's does offline.
        }
        return fix;
    }

    @Implementation
    protected void stopLocation() {
        started = false;
    }

    @Implementation
    protected void onDestroy() {
        started = false;
        listener = null;
    }
}
