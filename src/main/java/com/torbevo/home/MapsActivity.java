/*
 * Shows the event location on a map and offers directions. setUp reads the mapUrl extra and asks
 * the MapFragment for its map, and onMapReady then drops a marker at the stored coordinates. The
 * toolbar's direction button hands mapUrl to the Google Maps app.
 */
package com.torbevo.home;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.torbevo.backend.core.base.BaseActivity;
import com.torbevo.backend.db.dao.EventDAO;
import com.mtssxdbc.R;

public class MapsActivity extends BaseActivity<Void> implements OnMapReadyCallback, View.OnClickListener {

    private GoogleMap mMap;
    private Toolbar toolbar;
    private TextView BtnGetDirection;
    private String mapUrl;

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        BtnGetDirection = (TextView) toolbar.findViewById(R.id.getDirection);
    }

    @Override
    public void setUp() {
        // The launching intent must carry extras; otherwise getExtras returns null and this line
        // throws.
        mapUrl = getIntent().getExtras().getString("mapUrl");
        MapFragment mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.map);
        // getMapAsync calls onMapReady later, once the map is ready, so the marker is not placed
        // here.
        mapFragment.getMapAsync(this);

        toolbar.setNavigationIcon(R.drawable.ic_keyboard_left_arrow_button);
        setToolbar();
        BtnGetDirection.setVisibility(View.VISIBLE);
        BtnGetDirection.setOnClickListener(this);
    }

    @NonNull
    @Override
    public int getLayout() {
        return R.layout.activity_map;
    }

    @Override
    public String[] getScreenName() {
        return new String[0];
    }

    @Override
    public Void setPresenter() {
        // No presenter is used, which matches the Void type argument.
        return null;
    }

    @Override
    public void setThemeColors() {
        viewsColorList.add(toolbar);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Add a marker at the event location and move the camera there.
        Double latd = Double.valueOf(EventDAO.getInstance(this).getValue("lattitude"));
        // Both stored values must parse as numbers; Double.valueOf throws NumberFormatException on
        // an empty or non-numeric string.
        Double lngd = Double.valueOf(EventDAO.getInstance(this).getValue("longitude"));
        LatLng eventLocation = new LatLng(latd, lngd);
        mMap.addMarker(new MarkerOptions().position(eventLocation));
        // Zoom level 15 centres the camera on the marker at roughly street scale.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(eventLocation, 15));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getDirection:
                Uri gmmIntentUri = Uri.parse(mapUrl);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // setPackage limits the intent to the Google Maps app; if that app is not
                // installed, startActivity throws ActivityNotFoundException.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

                break;
        }
    }
}
