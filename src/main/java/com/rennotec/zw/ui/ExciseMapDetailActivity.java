/*
 * Shows one recorded exercise route on an AMap map. onCreate binds the views, forwards state to
 * the MapView, reads the type and the time window from the intent, styles the toolbar and calls
 * initAGdMap. That method loads the stored GPS points, skips zero coordinates, converts each one
 * and sends them to LBSTraceClient; when processing finishes, dealMapGps draws the returned points
 * with start and end markers and fits the camera to them. The class also implements LocationSource
 * and AMapLocationListener: activate starts a location client, each successful fix is passed to
 * the map's listener, and deactivate, called from onDestroy, tears the client down.
 */
package com.rennotec.zw.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.amap.api.trace.TraceLocation;
import com.rennotec.hardsdkdemo.ProductNeed.db.SqlHelper;
import com.rennotec.hardsdkdemo.ProductNeed.entity.GPSData;
import com.rennotec.hardsdkdemo.utils.TimeUtil;
import com.rennotec.zw.R;
import com.rennotec.zw.ui.widget.AppToolBar;
import com.rennotec.zw.util.GPSUtil;
import com.rennotec.zw.util.PathSmoothTool;

import java.util.ArrayList;
import java.util.List;

public class ExciseMapDetailActivity extends Activity implements AMapLocationListener, LocationSource {

    private static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";
    private static final int PHOTO_REQUEST_LOCATION = 0;
    final String TAG = ExciseMapDetailActivity.class.getSimpleName();
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.toolbar)
    AppToolBar toolbar;
    private AMap aMap;


    private LocationSource.OnLocationChangedListener mListener;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    int index = 0;
    Handler handler = new Handler() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        ButterKnife.bind(this);
        //在activity执行onCreate时执行MapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        type=getIntent().getIntExtra("type",0);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Must follow the extras reads above, because the database query uses startTime and
        // endTime.
        initAGdMap();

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

        // fab is declared further down but is already filled in by ButterKnife.bind; even clicks
        // set satellite and odd clicks set normal, and the map is fetched from mMapView on each
        // click.
        fab.setOnClickListener(l -> {
            if (index % 2 == 0) {
                mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
            } else if (index % 2 == 1) {
                mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
            }
            index++;
        });
    }
    @BindView(R.id.fab)
    ImageView fab;
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onStart() {
        super.onStart();


    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 初始化AMap对象
     */
    private void initAGdMap() {
        // Keeps an already obtained map instead of fetching it again.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        List<LatLng> latlist = new ArrayList<>();
        List<GPSData> lats =SqlHelper.instance().getZwGpsByTime(startTime,endTime);
        List<TraceLocation> mTraceList=new ArrayList<>();
        for(int i=0;i<lats.size();i++){
            if(lats.get(i).getLatitude()!=0.00f&&lats.get(i).getLongitude()!=0.00f) {
                double ll[] = GPSUtil.gps84_To_Gcj02(lats.get(i).getLatitude(), lats.get(i).getLongitude());
                latlist.add(new LatLng(ll[0], ll[1]));
                // Each kept point also becomes a TraceLocation with the converted coordinates, the
                // record's speed, fxj as bearing and the time string turned into a timestamp by
                // TimeUtil.toTS, because the trace client needs these.
                TraceLocation traceLocation=new TraceLocation();
                traceLocation.setLatitude(ll[0]);
                traceLocation.setLongitude(ll[1]);
                traceLocation.setSpeed(lats.get(i).speed);
                traceLocation.setBearing((float) lats.get(i).fxj);
                traceLocation.setTime(TimeUtil.toTS(lats.get(i).time));
                mTraceList.add(traceLocation);
            }
        }
        LBSTraceClient mTraceClient=  LBSTraceClient.getInstance(getApplicationContext());

        // Results arrive later through the listener: on failure only a toast is shown and nothing
        // is drawn, intermediate segments are ignored, and onFinished passes the processed points
        // to dealMapGps.
        mTraceClient.queryProcessedTrace(0, mTraceList, 1, new TraceListener() {
            @Override
            public void onRequestFailed(int lineId, String errorInfo) {
                Toast.makeText(getApplicationContext(),"失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTraceProcessing(int lineID, int index, List<LatLng> segments) {

            }

            @Override
            public void onFinished(int i, List<LatLng> latLngs, int i1, int i2) {
                dealMapGps(latLngs);
            }

        });
    }



    private void dealGps(List<LatLng> latlist) {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        PathSmoothTool mpathSmoothTool= new PathSmoothTool() ;
        if (latlist != null && latlist.size() > 0) {
            mpathSmoothTool.setIntensity(3);
            List<LatLng> pathoptimizeList = mpathSmoothTool.kalmanFilterPath(latlist);
            aMap.addPolyline(new PolylineOptions()
                    .addAll(pathoptimizeList).width(15).color(Color.parseColor("#19bffd")));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    getBounds(latlist), 200));
            aMap.addMarker(new MarkerOptions().position(pathoptimizeList.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
            aMap.addMarker(new MarkerOptions().position(pathoptimizeList.get(pathoptimizeList.size()-1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));

        }
    }
    /**
     * Hides the zoom controls and sets zoom 16; for a non-empty list it then draws a 15-pixel
     * polyline, moves the camera to the bounds of all points with 200 pixels of padding, which
     * replaces the zoom-16 view, and marks the first and last points. For a null or empty list
     * only the zoom is applied.
     */
    private void dealMapGps(List<LatLng> latlist) {
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        if (latlist != null && latlist.size() > 0) {
            aMap.addPolyline(new PolylineOptions()
                    .addAll(latlist).width(15).color(Color.parseColor("#19bffd")));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    getBounds(latlist), 200));
            aMap.addMarker(new MarkerOptions().position(latlist.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.qi)));
            aMap.addMarker(new MarkerOptions().position(latlist.get(latlist.size()-1)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.zhong)));

        }
    }
    /**
     * Builds bounds that contain every point, so the camera update in dealMapGps can frame the
     * whole route; a null list returns a builder with nothing included.
     */
    private LatLngBounds getBounds(List<LatLng> pointlist) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (pointlist == null) {
            return b.build();
        }
        for (int i = 0; i < pointlist.size(); i++) {
            b.include(pointlist.get(i));
        }
        return b.build();
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix; fixes with any other code are dropped without
        // logging.
        if (aMapLocation.getErrorCode() == 0) {
            LatLng latLng;
            Log.i(TAG, "onLocationChanged :" + aMapLocation.getLatitude() + " Long: " + aMapLocation.getLongitude());
            latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            // Only the first good fix moves the camera, first to zoom 17 and then to the fix's
            // position; later fixes are only forwarded, so the user's own panning is kept.
            if (isFirstLoc) {
                //设置中心点和地图缩放比例

                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                isFirstLoc = false;
            }
            // mListener is the callback the map passed to activate; it draws the current position.
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
        }
    }

    boolean isFirstLoc = true;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only once; a repeated activate just replaces the listener.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for a new fix every 1000 milliseconds.
            mLocationOption.setInterval(1000);

            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    @Override
    public void deactivate() {
        // Stops, unregisters and destroys the location client. All of this runs only while a
        // client exists, and exceptions are only printed.
        mListener = null;
        try {

            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.unRegisterLocationListener(this);
                mlocationClient.onDestroy();
            }
            // Set to null so that a later activate builds a fresh client.
            mlocationClient = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the MapView is destroyed, so no fix is forwarded to
        // a destroyed map.
        deactivate();
        mMapView.onDestroy();
    }
}
