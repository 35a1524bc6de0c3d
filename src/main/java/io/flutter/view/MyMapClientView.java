/*
 * Hosts an AMap 2D map as a Flutter platform view that finds the device position once, looks up
 * the address of a chosen point and reports it to Flutter over a method channel. The constructor
 * builds the map and registers this object as its location source, so activating the map starts a
 * single location request. The first successful fix moves the camera and calls sendLocal. Map taps
 * and long presses replace clientLat and call sendLocal again. sendLocal looks up the address
 * asynchronously, sends the result as JSON through sendClient, and after Flutter replies draws one
 * labelled marker at that point.
 */
package io.flutter.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jaldevex.asg_app_flutter.R;

import io.flutter.Log;
import io.flutter.model.LatlngModel;
import io.flutter.model.Stores;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class MyMapClientView implements PlatformView, LocationSource, AMapLocationListener, MethodChannel.MethodCallHandler, MyMapViewPersenter, AMap.OnMapClickListener, AMap.OnMapLongClickListener {
    private final static String LOG_TAG = "MyMapView";
    /**
     * Carries calls both ways: Flutter calls arrive in onMethodCall, and each resolved point goes
     * back through it as sendClient.
     */
    MethodChannel methodChannel;
    private Context context;
    /**
     * Set only by showMarker, which removes the previous marker before adding the next one.
     */
    private Marker marker;
    private MapView myNativeView;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    /**
     * Becomes true on the first successful fix after activate or a map_location call; while it is
     * true, further fixes are ignored.
     */
    private boolean mFirstFix = false;
    private AMap aMap;
    Marker selectedMarker; //临时点击的marker
    private LatLng latlng = new LatLng(36.061, 103.834);//albs定位点
    /**
     * Starts at the same default as latlng and is the point sendLocal looks up; it is set by the
     * first fix and by every tap or long press.
     */
    private LatLng clientLat = new LatLng(36.061, 103.834);//地图点击选中的定位点


    MyMapClientView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params, Bundle bundle) {
        Log.d(LOG_TAG, "创建成功");
        myNativeView = new MapView(context);
        // MapView.onCreate gets the factory's saved bundle before getMap is called, following the
        // map view's lifecycle.
        myNativeView.onCreate(bundle);
        aMap = myNativeView.getMap();
        aMap.setTrafficEnabled(false);// 关闭实时路况图层，aMap是地图控制器对象。
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 设置为普通地图
        this.context = context;
        methodChannel = new MethodChannel(messenger, "com.wiseAsg.io/map_client");
        methodChannel.setMethodCallHandler(this);
        setUi();
        // getLocation runs last because enabling the location layer can activate this source,
        // which needs the context and the channel already set.
        getLocation();
    }

    private void setUi() {
        UiSettings uiSettings = aMap.getUiSettings(); // 声明UiSettings变量，方便以下操作；
        uiSettings.setZoomControlsEnabled(false); // 设置缩放按钮不显示
        uiSettings.setCompassEnabled(false);//设置罗盘
        uiSettings.setMyLocationButtonEnabled(false); //设置默认定位按钮是否显示
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location));
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Zoom 11 matches the level the first fix uses when it moves the camera.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
        aMap.setOnMapClickListener(this);
        aMap.setOnMapLongClickListener(this);

    }

    /**
     * 设置显示marker地址
     */
    public View getBitmapView(Context context, String address) {
        // showMarker turns this view into a bitmap, so the text and backgrounds must be set here
        // before the icon is made.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(address);
        tvTitle.setBackgroundResource(R.drawable.shape_round_corner);
        ImageView imageView = view.findViewById(R.id.im_triangle);
        imageView.setBackgroundResource(R.mipmap.back_tirangle_down);
        tvTitle.setTextColor(Color.BLACK);

        return view;
    }

    /**
     * 显示选中店铺名称的marker视图
     */
    public View getBitmapViewCheck(Stores.ResultBean result) {
        // Uses the same layout as getBitmapView, but with the checked background, white text and
        // the store's name.
        View view = LayoutInflater.from(context).inflate(R.layout.marker_layout, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setBackgroundResource(R.drawable.shape_round_corner_check);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(result.getStoreName());
        ImageView imageView = view.findViewById(R.id.im_triangle);
        imageView.setBackgroundResource(R.mipmap.back_tirangle_down_check);

        return view;
    }

    //设置定位源并显示定位点
    private void getLocation() {
        // Registering this object as the source makes the map call activate when the location
        // layer is enabled.
        aMap.setLocationSource(this);//设置一个定位源
        aMap.setMyLocationEnabled(true);//显示定位点
    }


    //获得平台的view
    @Override
    public View getView() {
        return myNativeView;
    }

    @Override
    public void dispose() {
        // The location client created in activate is destroyed with the MapView.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        myNativeView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        Log.d(LOG_TAG, "激活定位");
        mListener = listener;
        // The client and its option are built on the first activation and reused by later ones.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
        }
        // Each activation clears the flag, so the next fix again moves the camera and is reported
        // to Flutter.
        mFirstFix = false;//重置首次定位标记
        mLocationOption.setOnceLocation(true);//单次定位
        // 3 * 60 * 1000 = 180000 ms, three minutes, although single-shot mode is set on the line
        // above.
        mLocationOption.setInterval(3 * 60 * 1000);
        // Stopping before starting restarts the request when activate runs again on an existing
        // client.
        mlocationClient.stopLocation();
        mlocationClient.startLocation();
    }

    @Override
    public void deactivate() {

    }

    //定位后的回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Nothing happens without a listener or a location object, so the else branch below
        // handles only a nonzero error code.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Only the first good fix per activation is applied; later fixes are ignored until
                // mFirstFix is cleared again.
                if (!mFirstFix) {
                    mFirstFix = true;
                    // Both points take the fix, so sendLocal looks up the device position until
                    // the user taps somewhere else.
                    latlng = location;
                    clientLat = location;
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                    myNativeView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location, 11));
                    sendLocal();
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }

    }

    //flutter 与 原生交互处理；
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            // Re-enables the location source and clears the flag so the next fix recentres the map
            // and is reported. The reply is sent at once, not when the location arrives.
            case "map_location":
                getLocation();
                mFirstFix = false;
                result.success(null);
                break;
            case "sendAddressName":
                // Looks up the current clientLat and reports it through sendClient; the reply
                // returns before the search finishes.
                sendLocal();
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    //显示店铺集合
    @Override
    public void showSmallMaker() {
        // Only logs; no markers are drawn.
        Log.d("MyView", "显示店家");
    }

    //显示区域总计
    @Override
    public void showBigMaker() {
        Log.d("MyView", "显示区域的总计");
    }


    //设置经纬度返回到flutter
    private void sendLocal() {
        // The point is kept as it was when the search started, for the reply and its marker.
        final LatLng point = clientLat;
        // 创建地理编码查询对象
        geocoderSearch = new GeocodeSearch(context);//逆地理编码查询回调类
        // Each call builds a new search object and listener, so overlapping searches each report
        // their own captured point; the field keeps only the latest one.
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                LatlngModel latlngModel = new LatlngModel();
                latlngModel.latitude = point.latitude;
                latlngModel.longitude = point.longitude;
                // Any code but the AMap search service's success code falls back to showing raw
                // coordinates, e.g. "当前经纬度为：36.061  103.834".
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // The formatted address becomes the marker text, and the city goes to Flutter
                    // as a separate field.
                    latlngModel.name = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    latlngModel.city = regeocodeResult.getRegeocodeAddress().getCity();
                } else {
                    latlngModel.name = "当前经纬度为：" + latlngModel.latitude + "  " + latlngModel.longitude;
                }
                // The model goes to Flutter as a JSON string. The marker is drawn only after
                // Flutter answers, so a notImplemented reply leaves the map without a new marker.
                methodChannel.invokeMethod("sendClient", JSONObject.toJSONString(latlngModel), new MethodChannel.Result() {
                    @Override
                    public void success(Object o) {
                        showMarker(latlngModel.name, point);
                    }

                    @Override
                    public void error(String s, String s1, Object o) {
                        // On a Flutter error the marker still moves to the point, but it shows a
                        // fixed failure label instead of the address.
                        showMarker("获取地理位子标记失败", point);
                    }

                    @Override
                    public void notImplemented() {

                    }
                });
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是WGS84的坐标还是GCJ02坐标系
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(
                new LatLonPoint(point.latitude, point.longitude), 20, GeocodeSearch.AMAP);

        // The answer comes back later through onRegeocodeSearched, so sendLocal returns before
        // anything reaches Flutter.
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);//异步查询
    }

    private void showMarker(String name, LatLng point) {
        // The marker is draggable, but no drag listener is set here, so dragging it does not
        // change clientLat.
        MarkerOptions markerOptions = new MarkerOptions().position(point).draggable(true).icon(BitmapDescriptorFactory.fromView(getBitmapView(context, name)));
        // Removing the previous marker keeps at most one address marker on the map.
        if (marker != null) {
            marker.remove();
        }
        marker = aMap.addMarker(markerOptions);
    }

    //地图单击后以点击点重新获取地址
    @Override
    public void onMapClick(LatLng latLng) {
        // Tap and long press behave the same: the touched point becomes clientLat and its address
        // is looked up, while latlng keeps the first fix.
        clientLat = latLng;
        sendLocal();
    }

    //地图长按后以按下点重新获取地址
    @Override
    public void onMapLongClick(LatLng latLng) {
        clientLat = latLng;
        sendLocal();
    }
}
