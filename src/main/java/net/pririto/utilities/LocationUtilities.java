package net.pririto.utilities;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtilities
{
    /**
     * WiFi scan results need location services: either the network or the GPS provider on.
     */
    public static boolean isLocationServicesEnabled(Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
