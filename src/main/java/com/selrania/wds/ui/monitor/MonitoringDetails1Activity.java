/*
 * Shows one monitored resource passed in the intent: its name, its alarm events under a
 * collapsible header with a bell icon, a live video stream when the resource has a URL, and charts
 * of the other resources that are refreshed every second. initView wires the adapters and reads
 * the resource, starts play 500 ms later, and schedules a poll every 1000 ms on the UI thread,
 * after one immediate load. loadMonitoringDetails sorts the non-camera resources into those with
 * an event list and those without, and on later polls appends each new reading to that resource's
 * earlier history. The field playState is shared by the lifecycle, surface and player callbacks:
 * when the surface goes, a playing stream is stopped, and it is restarted only from STOPPING.
 */
package com.selrania.wds.ui.monitor;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.CirculationList;
import com.selrania.wds.bean.Monitoring;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.widget.FullyLinearLayoutManager;
import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;

import app.adapter.MonitorEventAdapter;
import app.adapter.MonitoringChartAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.PlayState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringDetails1Activity extends LocationActivity implements
        TextureView.SurfaceTextureListener,
        HikVideoPlayerCallback {


    private static final int REQUEST_CODE = 1;
    @BindView(R.id.texture_view_1)
    public TextureView textureView1;
    /**
     * Holds one chart entry per non-camera resource. Whether its data is empty decides if a poll
     * builds the charts fresh or merges into the history it already holds.
     */
    public MonitoringChartAdapter chartAdapter;
    @BindView(R.id.rv_chart)
    public RecyclerView rvChart;
    @BindView(R.id.lingdang)
    public ImageView lingdan;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.rv_yujing)
    public RecyclerView rvYujing;
    @BindView(R.id.yujing_zi)
    public TextView yujingZi;
    @BindView(R.id.yujing_jiantou)
    public ImageView yujingJiantou;
    @BindView(R.id.ll_yujing_title)
    public LinearLayout llYujingTitle;
    public MonitorEventAdapter alarmAdapter;
    private HikVideoPlayer player;
    /**
     * Starts IDLE and is set only on the UI thread; the surface callbacks read it to decide
     * whether to stop or restart.
     */
    private PlayState playState = PlayState.IDLE;
    /**
     * Taken from the resource URL and passed to startRealPlay; when null no play is ever
     * scheduled.
     */
    private String cameraCode;
    private String resourceId;
    /**
     * Deserialized from the intent. Polls only use its id to find the matching entry; the alarm
     * section always shows this object's own event list, not the polled one.
     */
    public Monitorresourcesmodellist resource;

    @Override
    public int getLayout() {
        return R.layout.activity_monitoring_details_1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Fetches the details for resourceId and rebuilds chartAdapter from the result. Alarm
     * resources are always added before measurement resources, so they appear first.
     */
    private void loadMonitoringDetails() {
        client.getMonitoringDetails(resourceId, new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                // An unsuccessful response or an unparsable body changes nothing on screen; the
                // next poll tries again.
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    Monitoring monitoring = null;
                    try {
                        // The body is a JSON object whose "data" field is itself the Monitoring
                        // JSON. A JSONException leaves monitoring null, so the callback returns at
                        // the next check.
                        monitoring = gson.fromJson(new JSONObject(result.getData()).getString("data"),
                                new TypeToken<Monitoring>() {
                                }.getType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (monitoring == null) {
                        return;
                    }
                    // True on the first load. It stays true on later polls if every earlier poll
                    // produced no chart entries.
                    if (chartAdapter.getData().size() == 0) {
                        chartAdapter.removeAll();
                        List<Monitorresourcesmodellist> jilianglist = new ArrayList();
                        List<Monitorresourcesmodellist> baojinglist = new ArrayList();
                        // Camera entries are never charted. An entry with a non-null event list,
                        // even an empty one, counts as an alarm resource; the rest are measurement
                        // resources.
                        for (int i = 0; i < monitoring.getMonitorResourcesModelList().size(); i++) {
                            if (!monitoring.getMonitorResourcesModelList().get(i).getResourcetype().equals("camera")) {
                                if (monitoring.getMonitorResourcesModelList().get(i).getMonitorEventsList() != null) {
                                    baojinglist.add(monitoring.getMonitorResourcesModelList().get(i));
                                } else {
                                    jilianglist.add(monitoring.getMonitorResourcesModelList().get(i));
                                }
                            }

                            // The entry matching the intent resource re-applies the alarm section
                            // from that resource's events.
                            if (monitoring.getMonitorResourcesModelList().get(i).getId() == resource.getId()) {
                                if (resource.getMonitorEventsList() != null && resource.getMonitorEventsList().size() > 0) {

                                    findViewById(R.id.ll_yujing).setVisibility(View.VISIBLE);
                                    alarmAdapter.setNewData(resource.getMonitorEventsList());
                                    lingdan.setVisibility(View.VISIBLE);
                                    if (lingdan.getVisibility() == View.GONE) {
                                        Glide.with(MonitoringDetails1Activity.this).load(R.mipmap.ic_baojing)
                                                .into(lingdan);
                                    }
                                } else {
                                    lingdan.setVisibility(View.GONE);
                                    findViewById(R.id.ll_yujing).setVisibility(View.GONE);
                                }
                            }
                        }

                        // Every reading in the first load gets the same current time; for example,
                        // three readings share one timestamp. This loop expects each charted
                        // resource to have a non-null circulation list.
                        for (int i = 0; i < baojinglist.size(); i++) {
                            for (int j = 0; j < baojinglist.get(i).getCirculationList().size(); j++) {
                                baojinglist.get(i).getCirculationList().get(j).setLatestTime(AppUtils.getCurrentTime());
                            }
                        }
                        for (int i = 0; i < jilianglist.size(); i++) {
                            for (int j = 0; j < jilianglist.get(i).getCirculationList().size(); j++) {
                                jilianglist.get(i).getCirculationList().get(j).setLatestTime(AppUtils.getCurrentTime());
                            }
                        }

                        chartAdapter.addData(baojinglist);
                        chartAdapter.addData(jilianglist);

                    } else {
                        // On later polls the new entries take over the history of the entries
                        // already shown.
                        List<Monitorresourcesmodellist> monitorlist = monitoring.getMonitorResourcesModelList();
                        List<Monitorresourcesmodellist> olddata = chartAdapter.getData();
                        for (int j = 0; j < monitorlist.size(); j++) {
                            // Only non-camera readings get a timestamp, and entries with a null
                            // list are skipped.
                            if (monitorlist.get(j).getCirculationList() != null) {
                                for (int i = 0; i < monitorlist.get(j).getCirculationList().size(); i++) {
                                    if (!monitorlist.get(j).getResourcetype().equals("camera")) {
                                        monitorlist.get(j).getCirculationList().get(i).setLatestTime(AppUtils.getCurrentTime());
                                    }
                                }
                            }
                        }


                        // Append the new readings to the history already shown for the same resource
                        for (int i = 0; i < monitorlist.size(); i++) {
                            // Entries are matched by id. The old list receives the new readings,
                            // and the new entry then points at that list. For example, 5 stored
                            // points plus 1 new reading give one list of 6.
                            for (int j = 0; j < olddata.size(); j++) {
                                if (monitorlist.get(i).getId() == olddata.get(j).getId()) {
                                    List<CirculationList> list = monitorlist.get(i).getCirculationList();
                                    List<CirculationList> oldlist = olddata.get(j).getCirculationList();
                                    for (int m = 0; m < list.size(); m++) {
                                        oldlist.add(list.get(m));
                                        monitorlist.get(i).setCirculationList(oldlist);
                                    }
                                }
                            }
                        }

                        List<Monitorresourcesmodellist> jilianglist = new ArrayList();
                        List<Monitorresourcesmodellist> baojinglist = new ArrayList();
                        // The same split as the first load. Here, though, only a camera entry
                        // matching the intent resource drives the alarm section.
                        for (int i = 0; i < monitorlist.size(); i++) {
                            if (!monitorlist.get(i).getResourcetype().equals("camera")) {
                                if (monitorlist.get(i).getMonitorEventsList() != null) {
                                    baojinglist.add(monitorlist.get(i));
                                } else {
                                    jilianglist.add(monitorlist.get(i));
                                }
                            } else {
                                if (monitorlist.get(i).getId() == resource.getId()) {
                                    if (resource.getMonitorEventsList() != null && resource.getMonitorEventsList().size() > 0) {

                                        findViewById(R.id.ll_yujing).setVisibility(View.VISIBLE);
                                        alarmAdapter.setNewData(resource.getMonitorEventsList());
                                        // While events exist, each poll flips the bell between
                                        // shown and hidden, so with the one-second poll it blinks.
                                        if (lingdan.getVisibility() == View.GONE) {
                                            lingdan.setVisibility(View.VISIBLE);
                                            Glide.with(MonitoringDetails1Activity.this).load(R.mipmap.ic_baojing)
                                                    .into(lingdan);
                                        } else {
                                            lingdan.setVisibility(View.GONE);
                                        }
                                    } else {
                                        lingdan.setVisibility(View.GONE);
                                        findViewById(R.id.ll_yujing).setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Cleared before re-adding so that merged entries are not listed twice.
                        chartAdapter.removeAll();
                        // Drop the oldest point once a chart holds more than nine
                        for (int i = 0; i < baojinglist.size(); i++) {
                            // Only one point is dropped per poll. A list of 9 that gains 1 drops
                            // to 9; one that gains 2 (11) only drops to 10.
                            if (baojinglist.get(i).getCirculationList().size() > 9) {
                                baojinglist.get(i).getCirculationList().remove(0);
                            }
                        }
                        for (int i = 0; i < jilianglist.size(); i++) {
                            if (jilianglist.get(i).getCirculationList().size() > 9) {
                                jilianglist.get(i).getCirculationList().remove(0);
                            }
                        }

                        chartAdapter.addData(baojinglist);
                        chartAdapter.addData(jilianglist);
                    }
                }
            }

            // Errors are ignored; the timer's next tick retries.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    public void initView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        // The player must exist before the delayed startPlay or a surface callback can use it.
        player = HikVideoPlayerFactory.provideHikVideoPlayer();
        setTitle("重大危险源监控详情");
        rvChart.setNestedScrollingEnabled(false);

        rvYujing.setNestedScrollingEnabled(false);
        // canScrollVertically returns false, so the chart list never scrolls by itself.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this,RecyclerView.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        rvChart.setHasFixedSize(true);
        rvChart.setNestedScrollingEnabled(false);
        rvChart.setLayoutManager(layoutManager);
        chartAdapter = new MonitoringChartAdapter(this);
        alarmAdapter = new MonitorEventAdapter();
        alarmAdapter.setShowValue(false);
        rvYujing.setLayoutManager(new FullyLinearLayoutManager(this));
        rvYujing.setAdapter(alarmAdapter);

        rvChart.setAdapter(chartAdapter);

        // The intent must carry a Serializable "data" extra; the next lines dereference it without
        // a null check.
        resource = ((Monitorresourcesmodellist) getIntent().getSerializableExtra("data"));
        // The arrow starts in its collapsed image.
        yujingJiantou.setImageResource(R.drawable.ic_next_999);
        cameraCode = resource.getUrl();
        // Each tap reads the current label to decide the direction. It swaps the label between its
        // two texts, swaps the arrow, and tells the adapter whether its rows are open.
        llYujingTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(yujingZi.getText().equals("展开")) {
                    yujingZi.setText("收起");
                    yujingJiantou.setImageResource(R.drawable.ic_down_999);
                    alarmAdapter.setOpen(true);
                }else{
                    yujingZi.setText("展开");
                    yujingJiantou.setImageResource(R.drawable.ic_next_999);
                    alarmAdapter.setOpen(false);
                }
            }
        });
        // The alarm section starts from the intent's events; polls re-apply the same list later.
        if (resource.getMonitorEventsList() != null && resource.getMonitorEventsList().size() > 0) {
            findViewById(R.id.ll_yujing).setVisibility(View.VISIBLE);
            alarmAdapter.setNewData(resource.getMonitorEventsList());
            lingdan.setVisibility(View.VISIBLE);
            Glide.with(MonitoringDetails1Activity.this).load(R.mipmap.ic_baojing)
                    .into(lingdan);
        } else {
            lingdan.setVisibility(View.GONE);
            findViewById(R.id.ll_yujing).setVisibility(View.GONE);
        }

        tvName.setText(resource.getName());
        // The first play runs 500 ms later, on the UI thread, with whatever SurfaceTexture the
        // view holds by then.
        if (cameraCode != null) {
            playTimer = new Timer();
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startPlay(textureView1.getSurfaceTexture());
                        }
                    });
                }
            }, 500);

        }
        // Set before both the timer and the direct load below read it.
        resourceId = getIntent().getStringExtra("id");
        // The first tick comes after 1 s, then one every 1 s with fixed delay. Each tick runs on
        // the timer's thread and hands the load to the UI thread.
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadMonitoringDetails();
                    }
                });
            }
        }, 1000, 1000);
        // Loads at once so the charts do not wait for the first tick.
        loadMonitoringDetails();
        // Registered last. From now on, surface availability can restart a stream that the destroy
        // path stopped.
        textureView1.setSurfaceTextureListener(this);
    }

    /**
     * Marks LOADING before asking the player to start. If startRealPlay refuses at once, FAILED is
     * reported with the player's last error through onPlayerStatus; otherwise the outcome arrives
     * later through that same callback.
     */
    private void startPlay(SurfaceTexture surface) {
        playState = PlayState.LOADING;
        player.setSurfaceTexture(surface);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开始播放
                if (!player.startRealPlay(cameraCode, MonitoringDetails1Activity.this)) {
                    onPlayerStatus(Status.FAILED, player.getLastError());
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reuses the destroy callback so that a playing stream stops while paused.
        if (textureView1.isAvailable()) {
            onSurfaceTextureDestroyed(textureView1.getSurfaceTexture());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the available callback; it only restarts a stream that onPause or a surface loss
        // moved to STOPPING.
        if (textureView1.isAvailable()) {
            onSurfaceTextureAvailable(textureView1.getSurfaceTexture(), textureView1.getWidth(), textureView1.getHeight());
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // IDLE, LOADING, FAILED and EXCEPTION do not restart here, so a failed or broken stream
        // stays down.
        if (playState == PlayState.STOPPING) {
            startPlay(textureView1.getSurfaceTexture());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Only a stream in SUCCESS is stopped. Returning false tells TextureView not to release
        // the SurfaceTexture itself.
        if (playState == PlayState.SUCCESS) {
            playState = PlayState.STOPPING;
            player.stopPlay();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The player may call this off the UI thread, so the state change and view updates are posted
     * to the UI thread. EXCEPTION stops the player but does not set STOPPING, so the surface
     * callbacks will not restart it.
     */
    @Override
    @WorkerThread
    public void onPlayerStatus(@NonNull final Status status, final int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case SUCCESS:
                        //播放成功
                        playState = PlayState.SUCCESS;
                        // The screen stays on while the stream is playing.
                        textureView1.setKeepScreenOn(true);
                        break;
                    case EXCEPTION:
                        //播放异常
                        playState = PlayState.EXCEPTION;
                        //停止播放
                        player.stopPlay();
                        break;
                    case FAILED:
                        //播放失败
                        playState = PlayState.FAILED;
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Polls the point every second while the screen exists.
     */
    private Timer pollTimer;
    /**
     * Runs the delayed first play; null when the resource has no URL.
     */
    private Timer playTimer;

    /**
     * Expects initView to have created pollTimer; if it has not, the cancel below fails.
     */
    @Override
    public void onDestroy() {
        // Stops further polls, so no load starts after the screen is gone.
        pollTimer.cancel();
        // A delayed first play still pending would start a stream after the screen is gone.
        if (playTimer != null) {
            playTimer.cancel();
        }
        super.onDestroy();
    }
}
