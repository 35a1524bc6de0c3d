/*
 * Embeds an AMap 2D map in a Flutter screen and links it to Flutter over two method channels, both
 * handled by onMethodCall. Construction sets up the UI and makes this object the map's location
 * source, so the map calls activate, which starts a one-shot fix. The first good fix centres the
 * camera, is stored in the static latlng and is reverse-geocoded by sendLocal, whose result goes
 * to Flutter. A "refresh_map" call replaces all store markers and picks one store's distance
 * circle, which camera changes then show or hide by zoom. Tapping a marker restyles it as selected
 * and sends its store to Flutter.
 */
package io.flutter.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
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
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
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
import io.flutter.model.LatLngH5Model;
import io.flutter.model.LatlngModel;
import io.flutter.model.Stores;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMapView implements PlatformView, LocationSource, AMapLocationListener, MethodChannel.MethodCallHandler, MyMapViewPersenter ,AMap.OnMarkerClickListener,AMap.OnCameraChangeListener {

    /**
     * Marker last tapped, drawn in the selected style; reset to null on each refresh so a removed
     * marker is never restyled.
     */
    Marker selectedMarker;
    //高德地图
    private MapView myNativeView;
    /**
     * Map controller taken from the view; every drawing and camera call goes through it.
     */
    private AMap aMap;
    /**
     * Callback the map hands to activate; a fix is passed on to it so the map draws the location
     * icon.
     */
    private OnLocationChangedListener mListener;

    //声明mlocationClient对象
    private AMapLocationClient mlocationClient = null;
    // 声明mLocationOption对象
    private AMapLocationClientOption mLocationOption = null;
    /**
     * True once a fix has been handled since the last activate or "map_location" call; later fixes
     * are ignored, so the camera moves and Flutter is told only once per request.
     */
    private boolean mFirstFix = false;
    public static final String LOCATION_MARKER_FLAG = "mylocation";
    /**
     * Markers currently on the map, kept so the next refresh can remove them.
     */
    private List<Marker> markers = new ArrayList<>();
    /**
     * Maps each marker to the store it shows, for click handling; rebuilt on every refresh.
     */
    private Map<Marker,Stores.ResultBean> markerMap;
    /**
     * Distance circle now drawn, or null when hidden.
     */
    private Circle circle;
    /**
     * Lowest zoom at which the circle shows; set from the chosen store's distance, 16 until a
     * refresh picks a store.
     */
    private float showCircleZoom = 16;
    /**
     * Centre of the circle: the last store in the refresh with isShow true, or null if none has
     * it.
     */
    LatLng circleLat;
    /**
     * Circle radius in metres, parsed from that store's distance.
     */
    int distance ;

    /**
     * Static, so it is shared by every instance. It holds only the first fix since the last
     * activate or "map_location" call. sendLocal reads it after a fix; addMarkersToMap uses it
     * only once a fix has arrived.
     */
    public static LatLng latlng;
    private Context context;
    private Bundle bundle;
    private GeocodeSearch geocoderSearch;
    MethodChannel methodChannel;
    MethodChannel shopChannel;

    /**
     * Flutter embeds this AMap view as the platform view's content.
     */
    @Override
    public View getView() {
        return myNativeView;
    }

    /**
     * The map view must get onCreate before getMap is called. Both channels route to onMethodCall,
     * so either accepts the same method names; calls into Flutter go only over methodChannel.
     */
    MyMapView(Context context, BinaryMessenger messenger, int id, Map<String, Object> params, Bundle savedInstanceState) {
        Log.d("MyMapView", "创建成功");
        myNativeView = new MapView(context);
        //加载地图
        myNativeView.onCreate(savedInstanceState);
        aMap = myNativeView.getMap();

        aMap.setTrafficEnabled(false);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//地图的样式
        this.context = context;
        methodChannel = new MethodChannel(messenger, "com.wiseAsg.io/map_channel");
        shopChannel = new MethodChannel(messenger, "com.wiseAsg.io/map_shop");
        shopChannel.setMethodCallHandler(this);
        methodChannel.setMethodCallHandler(this);
        setUi();
        getLocation();
        // Every camera move re-runs showCircle to match the circle to the zoom.
        aMap.setOnCameraChangeListener(this);

    }
    /****************
     *UI界面
     **********************************/
    private void setUi() {
        // Hides the stock zoom, compass and location buttons and sets a single-fix location style
        // with a custom icon; the map starts at zoom 15 until a fix recentres it at 16.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false); //隐藏缩放按钮
        uiSettings.setCompassEnabled(false); //隐藏指南针
        uiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The transparent stroke and fill hide the accuracy circle around the icon.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * The click listener is set here rather than in the constructor, so taps are handled only once
     * markerMap exists.
     */
    private void showMarkers(String res) {

        aMap.setOnMarkerClickListener(this);

        addMarkersToMap(res);  //往地图上添加marker
    }

    /**
     * @param res
     * 向地图添加Marker点
     */
    private void addMarkersToMap(String res) {

        // Selection and circle are reset first because the markers and store they refer to are
        // about to be replaced.
        selectedMarker =null;
        circleLat = null;
        if (null!=circle){
            circle.remove();
        }
        circle = null;
        // Expects res as JSON matching Stores; each result becomes one marker.
        Stores stores = JSONObject.parseObject(res,Stores.class);
        markerMap = new ArrayMap<>();

        // Old markers are removed from the map and from the list.
        if (null != markers && markers.size() != 0) {
            for (Marker marker : markers) {
                marker.remove();
            }
            markers.clear();
        }

        for (final Stores.ResultBean resultBean:stores.getResult()){
            LatLng markerLatLng = new LatLng(resultBean.getStoreLat(),resultBean.getStoreLng());
            // When several stores have isShow set, the last one wins the circle.
            if (resultBean.isShow()){
                circleLat = markerLatLng;
                // getDistance must be a decimal integer string, or parseInt throws
                // NumberFormatException. Wider circles need a farther-out zoom: distance 800 fails
                // the 500 test and passes the 1000 test, so the circle appears from zoom 13 up.
                distance = Integer.parseInt(resultBean.getDistance());
                if (distance<=500){
                    showCircleZoom = 14;
                }else if(distance<=1000){
                    showCircleZoom = 13;
                }else if(distance<=2000){
                    showCircleZoom =12;
                }else {
                    showCircleZoom =8;
                }
            }
            final MarkerOptions markerOption = new MarkerOptions()
                    .position(markerLatLng)
                    .draggable(true)
                    .icon(BitmapDescriptorFactory.fromView(getBitmapView(context, resultBean)));
            Marker marker  = aMap.addMarker(markerOption);
            markers.add(marker);
            markerMap.put(marker,resultBean);

        }

        // The first refresh leaves the camera where the location fix put it. Later refreshes
        // recentre on the user at zoom 11, once there is a fix.
        if (!isFirstRefresh && latlng != null){
            myNativeView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,11));//设置中心点为自己的定位
        }
        isFirstRefresh = false;

        // Called here so the new circle shows at once if the current zoom already allows it.
        showCircle();
    }

    private void showCircle(){
        // With no camera position the circle is added at once and the zoom checks are skipped.
        if (aMap.getCameraPosition() ==null){
            circle = aMap.addCircle(new CircleOptions().
                    center(circleLat).
                    radius(distance).
                    fillColor(0x4D4A90E2).
                    strokeColor(0xFF4A90E2).
                    strokeWidth(1));
            return ;
        }
        // Adds the circle only when a store was chosen, the zoom is at or above its threshold and
        // none is drawn, so repeated camera events never stack circles. Example with threshold 13:
        // zoom 14 adds it, and a later zoom of 12.5 removes it below.
        if (null!=circleLat && aMap.getCameraPosition().zoom >=showCircleZoom && null==circle){
            circle = aMap.addCircle(new CircleOptions().
                    center(circleLat).
                    radius(distance).
                    fillColor(0x4D4A90E2).
                    strokeColor(0xFF4A90E2).
                    strokeWidth(1));
        }
        if (aMap.getCameraPosition().zoom < showCircleZoom && null !=circle){
            circle.remove();
            circle = null;
        }
    }


    /**
     * True until the first refresh completes; addMarkersToMap reads it to decide whether to
     * recentre.
     */
    private boolean isFirstRefresh = true;

    /**
     * Selected marker style: white text on the check background with the matching pointer.
     */
    public View getBitmapViewCheck(Stores.ResultBean resultBean) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.marker_layout, null);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setBackgroundResource(R.drawable.shape_round_corner_check);
        textView.setTextColor(Color.WHITE);
        textView.setText(resultBean.getStoreName());
        ImageView triangle = view.findViewById(R.id.im_triangle);
        triangle.setBackgroundResource(R.mipmap.back_tirangle_down_check);
        return view;
    }

    /**
     * Normal marker style: black text on the plain background; onMarkerClick also uses it to
     * restore a deselected marker.
     */
    public View getBitmapView(Context context, Stores.ResultBean resultBean) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.marker_layout, null);
        TextView textView = view.findViewById(R.id.tv_title);
        textView.setText(resultBean.getStoreName());
        textView.setBackgroundResource(R.drawable.shape_round_corner);
        ImageView triangle = view.findViewById(R.id.im_triangle);
        triangle.setBackgroundResource(R.mipmap.back_tirangle_down);
        textView.setTextColor(Color.BLACK);
        return view;
    }

    /**
     * Makes this object the map's location source; with the location layer on, the map calls
     * activate to request a fix.
     */
    private void getLocation() {
        aMap.setLocationSource(this);//（由OnLocationChangedListener获取位置变化的监听）
        aMap.setMyLocationEnabled(true);
    }


    /**
     * The location client exists only if activate ran, hence the null check; the map view is
     * destroyed in every case.
     */
    @Override
    public void dispose() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        myNativeView.onDestroy();
    }

    /**
     * *****************************************
     * 以下覆写激活，停用，定位变化方法
     * ************************************************
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        Log.d("MyMapView", "激活定位");
        mListener = listener;
        // The client and options are created only once and reused on later activations.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this.context);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        }
        // Each activation clears mFirstFix and stops then starts the client, so a fresh one-shot
        // fix is requested even if one is running; the interval is 180 * 1000 = 180000 ms.
        mFirstFix = false;
        mLocationOption.setOnceLocation(true);
        mLocationOption.setInterval(180 * 1000);
        mlocationClient.stopLocation();
        mlocationClient.startLocation();

    }

    /**
     * Nothing is stopped here; the location client is released only in dispose.
     */
    @Override
    public void deactivate() {

    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive before activate has set mListener are dropped.
        if (mListener != null && amapLocation != null) {
            // Error code 0 means success; any other code is only logged.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (!mFirstFix) {//首次定位成功

                    mFirstFix = true;
                    latlng = location;
                    mListener.onLocationChanged(amapLocation);//显示系统地位图标
                    // The first fix centres the map at zoom 16, replacing the starting zoom of 15.
                    myNativeView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(location,16));//设置中心点为自己的定位
                    // sendLocal runs after latlng is set, since it reads that static field.
                    sendLocal();
                }
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            // Resetting mFirstFix lets the next good fix recentre the camera and be sent to
            // Flutter again.
            case "map_location":
                getLocation();
                mFirstFix = false;
                result.success(null);
                break;
            case "refresh_map":
                // Expects a "res" argument holding the stores JSON.
                Log.d("MyView", methodCall.argument("res").toString());
                showMarkers(methodCall.argument("res").toString());
                result.success(null);
                break;
            // The permission check runs second, so when both checks fail its message and code "-2"
            // replace the "-1" from the settings check. When both pass, only the success message
            // is set.
            case "checkPerssion":
                LatLngH5Model latLngH5Model = new LatLngH5Model();
                latLngH5Model.setMsg("Android获取正常");
                if (!isLocationEnabled()) {

                    latLngH5Model.setMsg("定位按钮未打开");
                    latLngH5Model.setCode("-1");
                }
                if (!checkLocalPerssion()) {
                    latLngH5Model.setMsg("定位权限没有打开");
                    latLngH5Model.setCode("-2");
                }
                // Replies with the model serialised as a JSON string.
                result.success(JSON.toJSONString(latLngH5Model));
                break;
            // Unknown method names get notImplemented.
            default:
                result.notImplemented();
                break;

        }
    }

    /**
     * From KitKat on, reads the location mode and treats a missing setting as off; before that,
     * any non-empty allowed-providers list counts as enabled.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * On Marshmallow and later, fine location, coarse location and phone state must all be granted
     * at runtime; on older versions they are granted at install, so it returns true.
     */
    public boolean checkLocalPerssion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (fine != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            int coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (coarse != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            int read_phone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            if (read_phone != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only logs.
     */
    @Override
    public void showSmallMaker() {
        Log.d("MyView", "显示店家");
    }

    @Override
    public void showBigMaker() {
        Log.d("MyView", "显示区域的总计");
    }

    /**
     * addMarkersToMap fills markerMap as it adds each marker, so every marker that can be tapped
     * has a store entry.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        Stores.ResultBean resultBean =  markerMap.get(marker);
        marker.setIcon(BitmapDescriptorFactory.fromView(getBitmapViewCheck(resultBean)));
        if (null != selectedMarker){
            // Tapping the selected marker again keeps it selected; tapping a different one
            // restores the old marker's normal style.
            if (!marker.getId().equals(selectedMarker.getId())){//当前点的id跟上一次点的id是不一样的，使用equals来判断两个值
                selectedMarker.setIcon(BitmapDescriptorFactory.fromView(getBitmapView(context,markerMap.get(selectedMarker))));
            }
        }

        selectedMarker = marker;
        // Sends the tapped store to Flutter as JSON under "shop_item_list".
        methodChannel.invokeMethod("shop_item_list", JSONObject.toJSONString(resultBean));
        Log.d("MyView", "调用了flutter 方法");
        // Returning false leaves the tap unconsumed, so the map's default marker handling still
        // runs.
        return false;
    }

    /**
     * Reverse-geocodes the stored fix within 200 m. The success code comes with an address. Any
     * other code sends coordinates as the name instead. The result is sent to
     * Flutter as "getLocal".
     */
    private void sendLocal(){
        // A new search object and listener are made on each call.
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener(){
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                LatlngModel latlngModel = new LatlngModel();
                // Reads the static latlng when the result arrives, not when the query was sent.
                latlngModel.latitude = MyMapView.latlng.latitude;
                latlngModel.longitude = MyMapView.latlng.longitude;
                if (rCode==AMapException.CODE_AMAP_SUCCESS){
                    latlngModel.name = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    latlngModel.city = regeocodeResult.getRegeocodeAddress().getCity();
                }else {
                    latlngModel.name = "当前经纬度为："+latlngModel.latitude+"  "+latlngModel.longitude;
                }
                // The reply from Flutter is only logged; errors and a missing handler are ignored.
                methodChannel.invokeMethod("getLocal", JSONObject.toJSONString(latlngModel),new MethodChannel.Result(){

                    @Override
                    public void success(Object o) {
                        Log.d("dasd",String.valueOf(o));
                    }

                    @Override
                    public void error(String s, String s1, Object o) {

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
        // GeocodeSearch.AMAP marks the point as being in AMap's coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latlng.latitude,latlng.longitude), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
            // Runs on each camera change during a move, not only at its end, so the circle follows
            // the zoom live.
            showCircle();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }
}
