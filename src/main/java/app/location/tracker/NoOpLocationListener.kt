/*
 * Implements LocationListener with empty callbacks, so every location and provider event it
 * receives is ignored.
 */
package app.location.tracker

import android.location.Location
import android.location.LocationListener

class NoOpLocationListener : LocationListener {
    override fun onLocationChanged(location: Location) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
