/*
 * Gets the device position through the Google Play services fused location API, sends it to the
 * backend, and hands each location the backend confirms to the LocationUpdateInterface. Nothing
 * happens until connect() is called. onConnected then sends the cached last location if one
 * exists, or else asks for a single fresh fix, which is sent when it arrives in onLocationChanged.
 * RestController answers through notifySuccess or notifyError, and in notifySuccess the
 * hasLocationRequested flag decides whether to ask for another fix or to disconnect the client.
 */
package some.one.model.providers;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.LocationUpdateInterface;
import some.one.model.interfaces.RestReceiverInterface;

public class LocationProvider implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, RestReceiverInterface {

    /**
     * Supplies the Context and the rest handle given to RestController, and receives each location
     * the backend confirms.
     */
    private LocationUpdateInterface lui;

    private GoogleApiClient googleApiClient;
    /**
     * Set once a fresh fix has been requested and never cleared, so every later successful reply
     * disconnects instead of requesting again.
     */
    private boolean hasLocationRequested;

    public LocationProvider(LocationUpdateInterface lui){
        this.lui = lui;
        googleApiClient = createApiClient();
    }
    private GoogleApiClient createApiClient(){
        return new GoogleApiClient.Builder(lui.getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void connect(){
        if(googleApiClient != null){
            googleApiClient.connect();
        }
    }

    public void disconnect(){
        if(googleApiClient != null){
            googleApiClient.disconnect();
        }
    }

    private LocationRequest getLocationRequest(){
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Limits the request to one update, so onLocationChanged runs at most once for each
        // request.
        locationRequest.setNumUpdates(1);
        return locationRequest;
    }

    /**
     * Keeps only latitude and longitude, tags the location with Someone.me, and passes this object
     * as the receiver so the reply comes back through notifySuccess or notifyError.
     */
    private void updateLocation(Location googleLocation){
        some.one.model.Location location = new some.one.model.Location(googleLocation.getLatitude(), googleLocation.getLongitude());
        location.setProfile(Someone.me);
        new RestController(lui.rest(), this).updateLocation(location);
    }

    private void requestLocationUpdate(){
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, getLocationRequest(), this);
        hasLocationRequested = true;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation can return null when no fix is cached. With a cached fix the flow is:
        // send, reply, fresh fix, send again, reply, disconnect.
        Location googleLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if(googleLocation != null){
            updateLocation(googleLocation);
        }else{
            requestLocationUpdate();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location googleLocation) {
        updateLocation(googleLocation);
    }

    /**
     * Only a toast is shown and no retry is made, so no location is sent in this case.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Toast.makeText(lui.getContext(), "Unable to refresh location", Toast.LENGTH_LONG).show();
    }

    /**
     * Replies whose payload is not a model Location are ignored.
     */
    @Override
    public void notifySuccess(Object object) {
        if(object instanceof some.one.model.Location){
            lui.updateLocation((some.one.model.Location)object);
            // The first reply for a cached location triggers one fresh fix to refresh it. If the
            // send already came from a fresh fix, the flag is set and the client is released.
            if(!hasLocationRequested) requestLocationUpdate();
            else disconnect();
        }
    }

    @Override
    public void notifyFail(ResponseStatus status) {

    }

    @Override
    public void notifyError(String message) {
        Toast.makeText(lui.getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public Context getContext() {
        return lui.getContext();
    }
}
