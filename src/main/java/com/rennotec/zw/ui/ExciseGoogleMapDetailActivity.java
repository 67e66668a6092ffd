/*
 * Shows one recorded exercise route on a Google Map. onCreate reads the exercise type and the
 * start and end time strings from the intent, binds the views, hands the MapView its saved state
 * and asks for the map asynchronously; the other lifecycle callbacks forward to the MapView. When
 * onMapReady delivers the map, initGoogleMap loads the stored GPS points for that time window,
 * skips zero coordinates, passes each through GPSUtil.gps84_To_Gcj02, and draws them as a polyline
 * with start and end markers. A floating button switches between satellite and normal map types,
 * but only after the map exists.
 */
package com.rennotec.zw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.GPSData;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.GPSUtil;

import java.util.ArrayList;
import java.util.List;

public class ExciseGoogleMapDetailActivity extends Activity implements OnMapReadyCallback {
    /**
     * The MapView's own state is nested under this key inside the activity's saved-state bundle;
     * onCreate reads it and onSaveInstanceState writes it, so both must use the same key.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    final String TAG = ExciseGoogleMapDetailActivity.class.getSimpleName();
    /**
     * Stays null until onMapReady runs; the fab listener checks it, so clicks made before the map
     * is ready change nothing and do not advance the toggle.
     */
    GoogleMap googleMap;
    /**
     * Click counter for the map-type toggle: even values switch to satellite and odd values to
     * normal, so the first click gives satellite, the second normal, the third satellite again.
     */
    int index = 0;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    @BindView(R.id.fab)
    ImageView fab;
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {

            }
        }
    };

    private String startTime;
    private String endTime;
    int type;
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);
        // Selects the toolbar title and background in init; only 3, 5 and 7 are handled, and any
        // other value, including the default 0 when the extra is missing, leaves the toolbar as
        // laid out.
        type=getIntent().getIntExtra("type",0);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        ButterKnife.bind(this);

        // ButterKnife.bind must run first because it fills mGoogeMapView; the MapView gets only
        // its own nested bundle, or null on a fresh start.
        mGoogeMapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY) : null);

        // Drawing the route is deferred until the map arrives in onMapReady.
        mGoogeMapView.getMapAsync(this);

        init();
        fab.setOnClickListener(l -> {
            if (googleMap != null) {
                if (index % 2 == 0) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else if (index % 2 == 1) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
                index++;
            }
        });
    }

    /**
     * Wires the toolbar's back icon to finish and styles the toolbar by exercise type; it relies
     * on the views bound in onCreate.
     */
    void init() {


        toolbar.setOnLeftIconClickEvent(v -> finish());
        switch (type) {
            case 3:
                toolbar.setTitle(getString(R.string.walk));
                toolbar.setBackgroundResource(R.drawable.grdbg_walk);
                break;

            case 5:
                toolbar.setTitle(getString(R.string.outrun));

                toolbar.setBackgroundResource(R.drawable.grdbg_outdoor);

                break;
            case 7:
                toolbar.setTitle(getString(R.string.cycling));
                toolbar.setBackgroundResource(R.drawable.grdbg_ride);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogeMapView.onStop();
    }
    @Override
    protected void onStart() {
        super.onStart();
        mGoogeMapView.onStart();


    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mGoogeMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses a nested bundle if one is already present, otherwise creates and attaches one, so
        // the MapView always writes into the bundle that onCreate reads back.
        Bundle mapViewBundle = outState.getBundle(MAPVIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        mGoogeMapView.onSaveInstanceState(mapViewBundle);
    }
    @Override
    protected void onResume() {
        super.onResume();
        mGoogeMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mGoogeMapView.onPause();
    }
    /**
     * 初始化GoogleMap对象
     */
    private void initGoogleMap() {
        PolylineOptions mPolylineOptions = new PolylineOptions();
        // Opaque ARGB colour; it is the same RGB value as the "#19bffd" used by the AMap route
        // screen.
        mPolylineOptions.color(0xFF19BFFD);
        mPolylineOptions.width(16);


        //添加自定义的点



        List<LatLng> latlist = new ArrayList<>();
        // Entries whose latitude or longitude equals zero are skipped, so a window holding only
        // zero fixes yields an empty route.
        List<GPSData> lats =SqlHelper.instance().getZwGpsByTime(startTime,endTime);
        for(int i=0;i<lats.size();i++){
            if(lats.get(i).getLatitude()!=0.00f&&lats.get(i).getLongitude()!=0.00f){
                double ll[] = GPSUtil.gps84_To_Gcj02(lats.get(i).getLatitude(), lats.get(i).getLongitude());
                latlist.add(new LatLng(ll[0], ll[1]));
            }
        }

        mPolylineOptions.addAll(latlist);
        // The polyline and the zoom-16 camera change are applied even to an empty route; only the
        // steps below need points.
        googleMap.addPolyline(mPolylineOptions);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        // Stops before the bounds fit and the markers, since latlist.get(0) would throw on an
        // empty list.
        if (latlist.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder=new LatLngBounds.Builder();
        for(LatLng lan:latlist) {
            builder.include(lan);
        }
        // The bounds fit waits until the map has loaded, because a bounds update with padding
        // needs the map to have a size; the 30-pixel padding keeps the end points off the screen
        // edge.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.i(TAG, "onMapLoaded");

                googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 30));
            }
        });
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                Log.i(TAG,"onCameraMove");

            }
        });
        googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                Log.i(TAG,"onCameraMoveStarted");
            }
        });
        Log.i(TAG, "----------------------");
        // Start marker at the first point and end marker at the last; with a single point both
        // markers sit on the same spot.
        googleMap.addMarker(new MarkerOptions().position(latlist.get(0)).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
        googleMap.addMarker(new MarkerOptions().position(latlist.get(latlist.size()-1)).icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGoogeMapView.onDestroy();
    }
    @BindView(R.id.googleMapView)
    MapView mGoogeMapView;

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before initGoogleMap runs because that method draws through this
        // field.
        this.googleMap=googleMap;
        initGoogleMap();
    }
}
