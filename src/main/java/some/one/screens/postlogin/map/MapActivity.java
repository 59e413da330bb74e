/*
 * Shows a Google map with one marker per location returned by getMapProfiles, titled with the
 * profile's short nickname. Each marker's icon is later replaced by a 100x100 copy of the profile
 * thumbnail. Tapping a marker opens ProfileActivity for that profile. The order matters: onCreate
 * asks for the map asynchronously, and onMapReady stores it and only then sends the REST request.
 * Because of this, mMap is set before notifySuccess adds markers to it.
 */
package some.one.screens.postlogin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

import some.one.R;
import some.one.backend.RestController;
import some.one.model.Location;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.screens.rest.RestFragmentActivity;
import some.one.tools.Images;
import some.one.tools.Navigation;

public class MapActivity extends RestFragmentActivity implements OnMapReadyCallback, RestReceiverInterface
{
    private GoogleMap mMap;
    private Images    images;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        Navigation.loggedProfileCheck(this);
        images = new Images(this);
        // The cast needs the R.id.map fragment to be a SupportMapFragment; getMapAsync later calls
        // onMapReady with the map.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        mMap = googleMap;
        // Caps zooming in at level 12, so users cannot zoom any closer than that.
        mMap.setMaxZoomPreference(12);
        // The request is sent here and not in onCreate because notifySuccess calls mMap.addMarker,
        // and mMap is null until this callback.
        new RestController(rest, this).getMapProfiles();
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    /**
     * The image is loaded asynchronously with the shared standard options. Until it completes the
     * marker keeps the default pin, and if the load fails the pin stays, because
     * SimpleImageLoadingListener's other callbacks do nothing.
     */
    private void loadMarkerBitmap(final Marker marker, final String imageUrl)
    {
        ImageLoader.getInstance().loadImage(imageUrl, Images.getStandardImageOptions(), new SimpleImageLoadingListener()
        {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // Every thumbnail is rescaled to 100x100 before becoming the icon, whatever size
                // was downloaded.
                Bitmap thumb = images.rescaleBitmap(loadedImage, 100, 100);
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(thumb));
            }
        });
    }

    @Override
    public void notifySuccess(final Object object)
    {
        if (object instanceof List)
        {
            List<Location> locations = (List<Location>) object;
            for (Location location : locations)
            {
                LatLng xy = new LatLng(location.getLatitude(), location.getLongitude());
                MarkerOptions options = new MarkerOptions().position(xy).title(location.getProfile().getShortNickname());
                Marker marker = mMap.addMarker(options);
                // The tag carries the whole Location, so the click listener can get the profile id
                // back from the tapped marker alone.
                marker.setTag(location);
                loadMarkerBitmap(marker, location.getProfile().getThumb());
            }
            // This is set on each List success and replaces any earlier listener. Returning true
            // consumes the tap, so the map's default marker handling does not run.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
            {
                @Override
                public boolean onMarkerClick(Marker marker)
                {
                    Location location = (Location) marker.getTag();
                    Navigation.openTargetActivity(MapActivity.this, ProfileActivity.class, location.getProfile().getId());
                    return true;
                }
            });
        }
    }

    @Override
    public void notifyError(final String error)
    {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void notifyFail(final ResponseStatus status)
    {
        // Shows a fixed "No Results" text for every failure status.
        Toast.makeText(this, "No Results", Toast.LENGTH_LONG).show();
    }
}
