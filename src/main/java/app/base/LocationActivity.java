/*
 * Provides a base activity that samples location in timed rounds and also offers layout, dialog,
 * toast and keyboard helpers. startGps checks permissions, and startGPS registers a GPS listener
 * and a network listener that append fixes to two lists. dingshiqi then schedules a one-shot timer
 * that, after timePeriod seconds, stops updates and scores the GPS fixes by how many lie within
 * yuzhi meters of one another. A round with enough fixes and a well-supported candidate reports it
 * through gpsListener; otherwise the GPS list is cleared, updates are re-requested and another
 * round is scheduled. After cishumax rounds without a result, the best network fix is reported, or
 * onLocationFailed is called when none was seen.
 */
package app.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.FragmentActivity;

import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.GeoCoordinate;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.home.NewHomeActivity;
import com.selrania.wds.widget.GradientColorTextView1;

import app.api.AppServerApi;
import app.patrol.tasklist.GpsListener;
import app.ui.widget.ConfirmDialog;
import app.ui.widget.loading.LoadingDialog;

import org.xutils.common.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base activity that adds GPS sampling on top of FragmentActivity. Fixes are collected for timePeriod seconds,
 * and a clustered fix is reported through gpsListener. After cishumax rounds that produce no
 * result, the best network fix is reported instead, or onLocationFailed when there is none.
 */
public abstract class LocationActivity extends FragmentActivity implements View.OnClickListener, ProgressView {
    /**
     * Earth radius in kilometers; GetDistance multiplies by 1000, so its result is in meters.
     */
    private static double EARTH_RADIUS = 6371.393;
    /**
     * 精度阈值
     */
    public double yuzhi = 3;
    /**
     * Used twice: as the most meters allowed between consecutive GPS fixes for the continuous
     * count to grow, and as the neighbor count a candidate fix must exceed to be reported.
     */
    public double min = 3;
    /**
     * A GPS fix whose continuous count exceeds this is appended to the list a second time.
     */
    public double zuixiaolianxu = 3;
    /**
     * 记录
     */
    public int cishu = 0;
    /**
     * Compared with cishu after the increment, so with 3 the third failing round falls back to the
     * network fix.
     */
    public int cishumax = 3;
    /**
     * 记时器
     */
    public TimerTask timerTask;
    /**
     * Recreated by dingshiqi whenever it is null; stopTimer cancels and nulls it, because a
     * cancelled Timer cannot schedule again.
     */
    public Timer timer;
    /**
     * 定时长度
     */
    public int timePeriod = 5;
    /**
     * Minimum number of GPS fixes a round must collect; fewer makes the round fail.
     */
    public int least = 5;
    /**
     * If any fix has this many exact coordinate matches in its list, itself included, the round
     * fails.
     */
    public int repeatmax = 3;
    /**
     * Set once updates are requested and cleared when a result or fallback is delivered; it blocks
     * a second start and tells onDestroy whether listeners are registered.
     */
    public boolean isPositioning = false;
    /**
     * 定位回调
     */
    public GpsListener gpsListener;
    public MyApplication application;
    public AppServerApi client;
    /**
     * GPS fixes of the current round only; every round's decision clears it.
     */
    public List<GeoCoordinate> geoCoordinateList = new ArrayList<GeoCoordinate>();
    /**
     * Network fixes are kept across failed rounds and cleared only when a result or fallback is
     * reported, so the fallback draws on all rounds.
     */
    public List<GeoCoordinate> netgeoCoordinateList = new ArrayList<GeoCoordinate>();
    private GpsStatus.Listener gpsStatusListener;
    private LocationManager locationManager;
    private LocationManager netlocationManager;
    private LocationListener locationListener;
    private LocationListener netlocationListener;
    private LoadingDialog progressDialog;
    /**
     * Request code sent with the location permission request.
     */
    private int LOCATION = 40007;

    /**
     * Haversine great-circle distance, rounded to whole meters. Example: two points one degree of
     * latitude apart on the same meridian give 2·asin(sin 0.5°) ≈ 0.017453 rad, times 6371393 m ≈
     * 111,200 m; identical points give 0.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        LogUtil.d("lat1:" + lat1 + ",lng1:" + lng1 + ",lat1:" + lat2 + ",lat1:" + lng2);
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        //经度差
        double radLng1 = rad(lng1);
        double radLng2 = rad(lng2);
        double a = radLat1 - radLat2;
        double b = radLng1 - radLng2;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Kilometers to meters, then rounding, so any distance under 0.5 m becomes 0.
        s = Math.round(s * EARTH_RADIUS * 1000);
        return s;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * Schedules one sampling round, after which the task decides on this round's fixes. Call it
     * only when no task is pending, such as after stopTimer, because an existing timerTask is
     * reused and scheduling one TimerTask twice throws IllegalStateException.
     */
    private void dingshiqi() {
        /** 一个定时器，一个定时任务 */

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {//TimerTask：定时执行的任务，一个定时任务需要实现TimerTask (别的任务的实现类似)

                @Override
                public void run() {//这里写执行任务
                    // Moves the decision off the Timer's own thread onto the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Cancels and nulls timer and task first, so a later dingshiqi call in
                            // this run builds fresh ones.
                            stopTimer();
                            cishu++;
                            // Updates stop while the round is judged; every retry branch below
                            // registers them again.
                            locationManager.removeUpdates(locationListener);
                            netlocationManager.removeUpdates(netlocationListener);
                            boolean repeat = false;
                            // Pairwise scan: a fix's distance to itself is 0, so each fix gains at
                            // least 1. With yuzhi 3, four fixes all within 3 m of each other gain
                            // 4 each. A fix appended twice is one object, so it gains for both of
                            // its positions.
                            for (int i = 0; i < geoCoordinateList.size(); i++) {
                                double lat1 = geoCoordinateList.get(i).getLatitude();
                                double lng1 = geoCoordinateList.get(i).getLongitude();
                                int curepeatmax = 0;
                                for (int j = 0; j < geoCoordinateList.size(); j++) {
                                    double lat2 = geoCoordinateList.get(j).getLatitude();
                                    double lng2 = geoCoordinateList.get(j).getLongitude();
                                    double juli = GetDistance(lat1, lng1, lat2, lng2);
                                    if (juli <= yuzhi) {
                                        GeoCoordinate geoCoordinate = geoCoordinateList.get(i);
                                        geoCoordinate.setNeighborCount(geoCoordinate.getNeighborCount() + 1);
                                        geoCoordinateList.set(i, geoCoordinate);

                                    }
                                    // Exact matches include the fix itself; a fix the GPS listener
                                    // appended twice already matches twice, so one more identical
                                    // entry reaches repeatmax 3.
                                    if (lat1 == lat2 && lng1 == lng2) {
                                        curepeatmax++;
                                        if (curepeatmax >= repeatmax) {
                                            repeat = true;
                                        }
                                    }
                                }
                            }
                            // Same scoring for network fixes; only its repeat flag affects the
                            // decision, because getNetlocation chooses by continuous count.
                            for (int i = 0; i < netgeoCoordinateList.size(); i++) {
                                double lat1 = netgeoCoordinateList.get(i).getLatitude();
                                double lng1 = netgeoCoordinateList.get(i).getLongitude();
                                int curepeatmax = 0;
                                for (int j = 0; j < netgeoCoordinateList.size(); j++) {
                                    double lat2 = netgeoCoordinateList.get(j).getLatitude();
                                    double lng2 = netgeoCoordinateList.get(j).getLongitude();
                                    double juli = GetDistance(lat1, lng1, lat2, lng2);
                                    if (juli <= yuzhi) {
                                        GeoCoordinate geoCoordinate = netgeoCoordinateList.get(i);
                                        geoCoordinate.setNeighborCount(geoCoordinate.getNeighborCount() + 1);
                                        netgeoCoordinateList.set(i, geoCoordinate);

                                    }
                                    if (lat1 == lat2 && lng1 == lng2) {
                                        curepeatmax++;
                                        if (curepeatmax >= repeatmax) {
                                            repeat = true;
                                        }
                                    }
                                }
                            }
                            // Ordering comes from GeoCoordinate's compareTo; the code below takes
                            // the last element as the candidate.
                            Collections.sort(geoCoordinateList);
                            //冗余判断
                            if (geoCoordinateList.size() < least || repeat) {
                                getNetlocation(false);
                                geoCoordinateList.clear();
                                // Out of rounds: report the best network fix or a failure, then
                                // reset the count, the network list and the timer for the next
                                // startGps call.
                                if (cishu >= cishumax) {
                                    isPositioning = false;
                                    getNetlocation(true);
                                    cishu = 0;
                                    netgeoCoordinateList.clear();
                                    stopTimer();
                                } else {
                                    getNetlocation(false);
                                    dingshiqi();
                                    // The next round is already scheduled before this check, so if
                                    // coarse permission is denied that round still runs, collects
                                    // nothing and fails.
                                    if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_DENIED)) {
                                        return;
                                    }
                                    if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                            ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                        // Re-registers with the same intervals and distances as
                                        // startGPS.
                                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, locationListener);
                                        netlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 20, netlocationListener);
                                    }
                                }
                            } else {
                                // The list holds at least least fixes here, so it is not empty.
                                GeoCoordinate geoCoordinate = geoCoordinateList.get(geoCoordinateList.size() - 1);
                                //最大连续最小距离判断
                                if (geoCoordinate.getNeighborCount() > min) {
                                    cishu = 0;
                                    try {
                                        // Any exception from the callback, including a null
                                        // gpsListener, is swallowed so that the lists are still
                                        // cleared.
                                        gpsListener.onLocationResult(geoCoordinate.getLongitude(), geoCoordinate.getLatitude());
                                    } catch (Exception e) {

                                    }
                                    geoCoordinateList.clear();
                                    netgeoCoordinateList.clear();
                                    isPositioning = false;
                                    return;
                                }
                                geoCoordinateList.clear();
                                if (cishu >= cishumax) {
                                    getNetlocation(true);
                                    // Unlike the fallback above, cishu is left at 1, so the next
                                    // session reaches cishumax one round sooner.
                                    cishu = 1;
                                    isPositioning = false;
                                    netgeoCoordinateList.clear();
                                    stopTimer();
                                    return;
                                }
                                // Scheduling errors are swallowed; updates are still re-requested
                                // below.
                                try {
                                    getNetlocation(false);
                                    dingshiqi();
                                } catch (Exception e) {

                                }
                                if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_DENIED)) {
                                    return;
                                }
                                if (ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, locationListener);
                                    netlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 20, netlocationListener);
                                }
                            }
                        }
                    });
                }
            };
        }

        // One-shot schedule: the task runs once after timePeriod seconds, 5000 ms by default.
        timer.schedule(timerTask, timePeriod * 1000);

    }

    /**
     * Picks the network fix with the largest continuous count; the first one wins ties because the
     * comparison is strict, and if no count exceeds 0 the index stays 0. It reports only when
     * isgps is true, passing longitude first, or calls onLocationFailed when the list is empty.
     */
    private void getNetlocation(boolean isgps) {
        int maxyouxiao = 0;
        int index = 0;
        //优
        for (int i = 0; i < netgeoCoordinateList.size(); i++) {
            if (netgeoCoordinateList.get(i).getContinuousCount() > maxyouxiao) {
                maxyouxiao = netgeoCoordinateList.get(i).getContinuousCount();
                index = i;
            }
        }
        if (isgps && netgeoCoordinateList.size() > 0)
            gpsListener.onLocationResult(netgeoCoordinateList.get(index).getLongitude(), netgeoCoordinateList.get(index).getLatitude());
        else if (isgps) {
            gpsListener.onLocationFailed();
        }
    }

    /**
     * True only when v is an EditText and the touch falls outside its window rectangle; a point
     * exactly on an edge counts as outside.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Builds both listeners, replacing earlier ones; this must run before requestLocationUpdates,
     * since the fields are null until then.
     */
    private void setLocationListener() {
        //创建位置监听器
        locationListener = new LocationListener() {
            //位置发生改变时调用
            public void onLocationChanged(Location location) {
                GeoCoordinate geoCoordinate = new GeoCoordinate();
                geoCoordinate.setLongitude(location.getLongitude());//获取经度
                geoCoordinate.setLatitude(location.getLatitude());//获取纬度
                /*Geocoder类可以进行经纬度与真实地点之间的转换*/
                LogUtil.d("lat" + geoCoordinate.getLatitude());
                LogUtil.d("lon" + geoCoordinate.getLongitude());
                // Every GPS fix is stored, even when the geocoding below fails.
                geoCoordinateList.add(geoCoordinate);
                // Reverse geocoding runs synchronously inside the callback; the address is not
                // used, only whether one came back.
                Geocoder gc = new Geocoder(LocationActivity.this, Locale.getDefault());
                List<Address> locationList = null;
                try {
                    /*getFromLocation(double latitude, double longitude, int maxResults),获取集合中的第一个地址信息*/
                    locationList = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Distance and continuous count are set only when an address came back; otherwise
                // the fix keeps the defaults of a new GeoCoordinate.
                if (locationList != null && locationList.size() > 0) {
                    //冗余次数
                    if (geoCoordinateList.size() > 1) {
                        geoCoordinateList.get(geoCoordinateList.size() - 1).setDistance(GetDistance(geoCoordinateList.get(geoCoordinateList.size() - 1).getLatitude(), geoCoordinateList.get(geoCoordinateList.size() - 1).getLongitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLatitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLongitude()));
                        // Within min meters of the previous fix, the count becomes the previous
                        // count plus one; a larger jump leaves the default and breaks the chain.
                        // Example: if new fixes start at 0 and each lands within 3 m, counts run
                        // 1, 2, 3, 4 from the second fix, and the fifth fix is the first above
                        // zuixiaolianxu.
                        if (GetDistance(geoCoordinateList.get(geoCoordinateList.size() - 1).getLatitude(), geoCoordinateList.get(geoCoordinateList.size() - 1).getLongitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLatitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLongitude()) <= min) {
                            geoCoordinateList.get(geoCoordinateList.size() - 1).setContinuousCount(geoCoordinateList.get(geoCoordinateList.size() - 2).getContinuousCount() + 1);
                        }
                        //连续次数超过阈值时再次加入该点
                        if (geoCoordinateList.get(geoCoordinateList.size() - 1).getContinuousCount() > zuixiaolianxu) {
                            // Appends the same object again, which weights a steady fix in the
                            // round size and neighbor counts; both entries share one object, so
                            // later changes apply to both.
                            geoCoordinateList.add(geoCoordinateList.get(geoCoordinateList.size() - 1));
                        }
                    } else {
                        // The first fix in the list has no predecessor, so its distance is 0.
                        geoCoordinateList.get(0).setDistance(0);
                    }
                }
            }

            //状态改变时调用
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
                Log.d("123", "onStatusChanged");
            }

            //定位提供者enable时调用
            public void onProviderEnabled(String provider) {
            }

            //定位提供者disable时调用
            public void onProviderDisabled(String provider) {
            }
        };

        //创建位置监听器
        netlocationListener = new LocationListener() {
            //位置发生改变时调用
            public void onLocationChanged(Location location) {
                GeoCoordinate geoCoordinate = new GeoCoordinate();
                geoCoordinate.setLongitude(location.getLongitude());//获取经度
                geoCoordinate.setLatitude(location.getLatitude());//获取纬度
                // Network fixes are stored with no geocoding or continuity tracking.
                netgeoCoordinateList.add(geoCoordinate);
                Geocoder gc = new Geocoder(LocationActivity.this, Locale.getDefault());
            }

            //状态改变时调用
            public void onStatusChanged(String provider, int status,
                                        Bundle extras) {
                Log.d("123", "onStatusChanged");
            }

            //定位提供者enable时调用
            public void onProviderEnabled(String provider) {
            }

            //定位提供者disable时调用
            public void onProviderDisabled(String provider) {
            }
        };
    }

    /**
     * Starts a session unless one is running. If the GPS provider is off, it opens the location
     * settings screen and returns without registering anything, so the caller must call startGps
     * again afterwards.
     */
    private void startGPS() {
        if (isPositioning)
            return;
        LogUtil.d("-----------------------------------------");
        //创建位置管理器
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Both fields come from LOCATION_SERVICE; GPS and network updates are kept apart by their
        // listeners.
        netlocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // With coarse location denied, nothing starts and isPositioning stays false.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == (PackageManager.PERMISSION_DENIED)) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(this, "请开启GPS导航", Toast.LENGTH_SHORT).show();
                //返回开启GPS导航设置界面
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 0);
                return;
            }
            setLocationListener();
            /*
             * String provider：要监听的provider
             * long minTime：希望定位的间隔，单位毫秒;这是传递进参数的希望，实际可能有很大的差别。
             * float minDistance：希望定位移动距离的变化，单位是米
             * LocationListener listener：位置监听器*/
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, locationListener);
            netlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 20, netlocationListener);
            // Set before the first round is scheduled; a round's decision clears it on success or
            // fallback.
            isPositioning = true;
            try {
                dingshiqi();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * The private constructor lets only LocationActivity create it; a click finishes the activity.
     */
    public class CloseClickListener implements View.OnClickListener {

        private CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            finish();
        }

    }

    /**
     * Requests the whole array once for each permission not yet granted, so two missing
     * permissions produce two requests; before Android 6.0 it does nothing, because permissions
     * are granted at install.
     */
    public void Permission(String[] Permissions, int PERMISSION) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < Permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, Permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, Permissions,
                            PERMISSION);
                }
            }
        }
    }

    /**
     * Holds the last AlertDialog the helpers below showed; each call replaces it.
     */
    private AlertDialog mDialog;

    /**
     * Dismisses only the loading dialog, not mDialog or the ConfirmDialog.
     */
    public void dismissDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 获取客户端
     */
    public AppServerApi getClient() {
        // Takes the AppServerApi singleton on first use and caches it in client.
        if (null == client)
            client = AppServerApi.getInstance();
        return client;
    }

    /**
     * 登录后进入的首页：个性化设置选"新版"（"2"）为 NewHomeActivity，否则为 HomeActivity
     */
    public Class<? extends android.app.Activity> getHomeActivity() {
        return "2".equals(getClient().getPersonalized()) ? NewHomeActivity.class : HomeActivity.class;
    }

    public abstract int getLayout();

    //返回系统布局文件中设置的值，不随系统字体大小而改变
    @Override
    public Resources getResources() {

        // Keeps text sizes independent of the system font setting: when the scale is not 1, the
        // resources get a default configuration whose scale is 1, so later calls skip the update.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        if (res.getConfiguration().fontScale != 1) {
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    public boolean hasPermisson(String permissionstr) {
        PackageManager pm = this.getPackageManager();
        // Checks the grant for the package named in the string, not through this context's own
        // package lookup.
        boolean permission = (pm.checkPermission(permissionstr, "com.selrania.wds") == PackageManager.PERMISSION_GRANTED);
        return permission;
    }

    @Override
    public void hideProgress() {
        dismissDialog();
    }

    public void hideSoftInput() {
        // Only sets the window's soft-input mode; the overload that takes a token hides a keyboard
        // already on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Empty default for View.OnClickListener; subclasses override it to handle clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the default font scale before the framework handles the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses supply the layout; initView runs last, so its views already exist.
        setContentView(getLayout());
        client = getClient();
        application = MyApplication.getInstance();
        // Registers in the application's activity list; onDestroy removes it again.
        application.activityList.add(LocationActivity.this);
        progressDialog = new LoadingDialog.Builder(this).setMessage("加载中...").build();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isPositioning is true only between registration and a delivered result, so removal is
        // skipped when updates were never registered or were already removed.
        if (isPositioning) {
            locationManager.removeUpdates(locationListener);
            netlocationManager.removeUpdates(netlocationListener);
        }
        // Cancels a pending round so its task cannot run after the activity is destroyed.
        stopTimer();
        application.activityList.remove(LocationActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only forwards to the framework; startGPS is not called here, so a grant from startGps's
        // request does not start sampling by itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Fetches the API client again if it is missing after state restore.
        if (null == client) {
            client = AppServerApi.getInstance();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Expects the layout to contain tv_return, activity_title, activity_return, activity_head and
     * activity_return_img; if one is missing, findViewById returns null and the call fails. The
     * return view finishes the activity.
     */
    public void setTitle(String titlestring) {
        GradientColorTextView1 return_txt = this.findViewById(R.id.tv_return);
        return_txt.setTextColor(getResources().getColor(R.color.newblue));
        return_txt.setVisibility(View.VISIBLE);
        TextView activity_title = this.findViewById(R.id.activity_title);
        activity_title.setTextColor(getResources().getColor(R.color.black));
        activity_title.setText(titlestring);
        View return_btn = this.findViewById(R.id.activity_return);
        return_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LocationActivity.this.finish();
            }
        });
        LinearLayout activity_head = this.findViewById(R.id.activity_head);
        activity_head.setBackgroundResource(R.color.white);
        ImageView return_img_btn = this.findViewById(R.id.activity_return_img);
        return_img_btn.setImageResource(R.mipmap.fanhui);
    }

    /**
     * Confirm and back dialog: listener runs on the positive button, and the negative one only
     * closes.
     */
    public void showDialog(String error, DialogInterface.OnClickListener listener) {
        showDialogNoTitle(error, "确定", "返回", listener);
    }

    public void showDialogList(String[] list, DialogInterface.OnClickListener listener) {
        mDialog = new AlertDialog.Builder(this, R.style.MyDialog)
                .setItems(list, listener).create();
        mDialog.show();
    }

    /**
     * A null negative listener means that button only dismisses the dialog.
     */
    public void showDialogNoTitle(String error, String okStr, String cancelStr, DialogInterface.OnClickListener listener) {
        mDialog = new AlertDialog.Builder(this, R.style.MyDialog)
                .setMessage(error)
                .setPositiveButton(okStr, listener).setNegativeButton(cancelStr, null)
                .create();
        mDialog.show();
    }

    /**
     * The single button is the negative one with no listener, so it only closes.
     */
    public void showDialogOnlyOK(String error) {
        mDialog = new AlertDialog.Builder(this, R.style.MyDialog).setMessage(error)
                .setNegativeButton("确定", null).create();
        mDialog.show();
    }

    @Override
    public void showProgress() {
        showDialog();
    }

    @Override
    public void showTosat(String s) {
        toast(s);
    }

    /**
     * Stores the listener first, so if a session is already running and startGPS returns at once,
     * that session's result goes to this listener. Both coarse and fine must be granted; otherwise
     * only a permission request is made.
     */
    public void startGps(GpsListener gpsListener) {
        this.gpsListener = gpsListener;
        if (hasPermisson(Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermisson(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startGPS();
        } else {
            Permission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,}, LOCATION);
        }
    }

    /**
     * Cancels and nulls both, so dingshiqi can build new ones; Java forbids scheduling on a
     * cancelled Timer or scheduling one TimerTask twice.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private static String oldMsg;
    /**
     * Static, so one Toast is shared by every instance and new text replaces the old instead of
     * stacking toasts.
     */
    public static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;

    /**
     * The first call creates and shows the Toast. Later calls show it again when the text equals
     * oldMsg and the clock has moved since the last call, or swap in new text otherwise. oldMsg is
     * set only in the new-text branch, so the first message is not recorded and repeating it takes
     * that branch.
     */
    public void toast(String s) {
        if (toast == null) {
            toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (s.equals(oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = s;
                toast.setText(s);
                toast.show();
            }
        }
        // On the first call this replaces the time just stored with twoTime's previous value,
        // which is 0 until a later call sets it.
        oneTime = twoTime;
    }

    /**
     * Resolves the string resource and applies the same repeat handling.
     */
    public void toast(int strResId) {
        toast(getString(strResId));
    }

    /**
     * A null token is ignored; HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
     */
    public void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds a new dialog when none exists; a dialog already showing is left as it is. Errors while
     * showing are ignored.
     */
    public void showDialog() {
        try {
            if ((progressDialog != null) && (!progressDialog.isShowing())) {
                progressDialog.show();
            } else if (progressDialog == null) {
                progressDialog = new LoadingDialog.Builder(this).setMessage("加载中...").build();
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void updateInfo() {

    }

    /**
     * Like the one-argument version, but listener runs when the single button is pressed.
     */
    public void showDialogOnlyOK(String error, DialogInterface.OnClickListener listener) {
        mDialog = new AlertDialog.Builder(this, R.style.MyDialog).setMessage(error).setNegativeButton("确定", listener).create();
        mDialog.show();
    }

    public ConfirmDialog dialog;

    /**
     * Each call builds a new ConfirmDialog titled with a fixed prompt and replaces the dialog
     * field; l is passed to setListener before the dialog is shown.
     */
    public void showDialog(String message, String positive, String negative, ConfirmDialog.ConfirmListener l) {
        dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setPositiveButton(positive);
        dialog.setNegativeButton(negative);
        dialog.setMessage(message);
        dialog.setListener(l).show();
    }

    public int count;
}
