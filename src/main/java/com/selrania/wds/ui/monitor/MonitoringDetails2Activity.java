/*
 * Shows a live chart and an alarm list for one non-camera monitoring resource handed over by the
 * launching screen. initView reads that resource and the parent record id from the intent, shows
 * the resource's existing events, and starts a one-second timer. Each tick runs loadMonitoringData
 * on the UI thread, which fetches the whole monitoring record and picks out the resource with the
 * same id. Its new readings are stamped with the device time, appended to the kept reading list,
 * trimmed to a short window and redrawn by initChart, and its events replace the alarm list.
 * onDestroy cancels the timer so polling stops with the screen.
 */
package com.selrania.wds.ui.monitor;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.CirculationList;
import com.selrania.wds.bean.Monitoring;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.selrania.wds.client.CommonCallback;

import app.adapter.MonitorEventAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import org.xutils.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringDetails2Activity extends LocationActivity {

    @BindView(R.id.chart1)
    public LineChart chart;

    @BindView(R.id.rv_yujing)
    public RecyclerView rvYujing;
    @BindView(R.id.lingdang)
    public ImageView lingdang;


    /**
     * Starts with the events carried in the intent's resource, then is replaced on every
     * successful poll by the server's events for the same resource.
     */
    public MonitorEventAdapter alarmAdapter;

    /**
     * Id of the parent monitoring record rather than of the resource; every poll sends it and
     * searches the reply for monitorItem's id.
     */
    public String monitorId;

    /**
     * Resource passed in by the launching screen; its circulation list is the chart's rolling data
     * and is changed in place on every poll.
     */
    public Monitorresourcesmodellist monitorItem;

    private static final int DEFAULT_VALUE = 1;

    @Override
    public int getLayout() {
        return R.layout.activity_monitoring_details_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public void initView() {
        // Binds the annotated view fields before rvYujing and lingdang are used below.
        ButterKnife.bind(this);
        setTitle("重大危险源监控详情");
        alarmAdapter = new MonitorEventAdapter();
        rvYujing.setLayoutManager(new LinearLayoutManager(this));
        rvYujing.setAdapter(alarmAdapter);

        // Same "id" extra that MonitoringPointsActivity puts in, so it identifies the whole
        // record.
        monitorId = getIntent().getStringExtra("id");

        // Must be present: the next line dereferences it without a null check.
        monitorItem = (Monitorresourcesmodellist) getIntent().getSerializableExtra("data");

        // The bell image is loaded only when the resource arrives with at least one event;
        // otherwise the layout's own image stays.
        if(monitorItem.getMonitorEventsList()!=null&&monitorItem.getMonitorEventsList().size()>0) {
            alarmAdapter.setNewData(monitorItem.getMonitorEventsList());
            Glide.with(this).load(R.mipmap.ic_baojing)
                    .into(lingdang);
        }

        // Delay 0 and period 1000 ms, so the first poll runs at once and then every second;
        // TimerTask runs on the timer's own thread, so the poll is posted to the UI thread, where
        // its callback updates the chart and list.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {  //加入UI线程队列
                    @Override
                    public void run() {
                        loadMonitoringData();
                    }
                });
            }
        }, 0, 1000 * 1);



    }

    /**
     * Plots item's circulation list: reading i becomes the point (x = i, y = latest value),
     * carrying its time string as entry data, and the same times become the x-axis labels.
     */
    private void initChart(final LineChart mChart, final Monitorresourcesmodellist item) {
        // Drops whatever the chart showed before, so each call rebuilds from the current list.
        mChart.clear();

        mChart.getDescription().setEnabled(false);

        mChart.setTouchEnabled(false);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);

        // Context.getColor(int) exists only from API 23 (M), hence both guards; on older devices
        // the chart's default colours remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mChart.setBorderColor(getColor(R.color.gray_touming));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mChart.setGridBackgroundColor(getColor(R.color.gray_touming));
        }
        mChart.setDrawBorders(false);

        Legend legend;
        legend = mChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setDrawInside(false);
        legend.setEnabled(false);


        // 设置X轴的值
        XAxis bottomAxis = mChart.getXAxis();
        bottomAxis.setAxisLineColor(getResources().getColor(R.color.gray_e5));
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bottomAxis.setTextSize(6);
        bottomAxis.setTextColor(getResources().getColor(R.color.gray_6));
        bottomAxis.setDrawGridLines(true);
        bottomAxis.setDrawAxisLine(true);
        bottomAxis.setDrawLabels(true);
        // Steps of 1 keep axis labels on whole indices, matching one label per reading.
        bottomAxis.setGranularity(1f);
        //设置Y轴
        YAxis leftAxis = mChart.getAxisLeft();
        //获取右边的轴线
        YAxis rightAxis = mChart.getAxisRight();
        // 不显示右边的Y轴
        rightAxis.setEnabled(false);
        leftAxis.setTextSize(6);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextColor(getResources().getColor(R.color.gray_6));
        leftAxis.setEnabled(true);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.gray_e5));
        YAxis rightYAxis = mChart.getAxisRight();

        ArrayList<Entry> entries = new ArrayList<>();

       // x is the list position, so after trimming the oldest kept reading is always at x = 0.
       for(int i=0;i<item.getCirculationList().size();i++){
            float value = item.getCirculationList().get(i).getLatestValue();
            entries.add(new Entry(i,value,item.getCirculationList().get(i).getLatestTime()));
        }


        // Parallel to entries: labels[i] is the time of the point at x = i.
        final String[] labels = new String[item.getCirculationList().size()];

        for(int i=0;i<item.getCirculationList().size();i++){
            labels[i]=item.getCirculationList().get(i).getLatestTime();
        }

        // Labels only x values inside 0..length-1; with 9 labels, v = 8.5 gives 9.5 > 9 and an
        // empty label, while v = 3.7 is cast to 3 and shows labels[3].
        bottomAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v,AxisBase axisBase) {
                LogUtil.i(""+v);
                if(v<0)
                { return "";}
                else if(v+1>labels.length)
                {return "";}
                else
                {try {
                    // long labels hold date and time; only the time part is shown
                    if (labels[(int) v].length() > 8) {
                        String s = labels[(int) v];
                        String[] split = s.split(" ");
                        return split[1];
                    }
                }catch (Exception e){
                        return "";
                    }
                    return labels[(int) v];}
            }
        });




        // Reuses the first data set when the chart already has data, only swapping in the new
        // entries and notifying the chart.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            set1.notifyDataSetChanged();
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(entries, "");
            set1.setDrawValues(false);
            set1.setColor(getResources().getColor(R.color.design_default_color_primary));
            //  设置拐点的颜色
            set1.setCircleColor(getResources().getColor(R.color.design_default_color_primary));
            // 设置曲线的宽度
            set1.setLineWidth(1f);
            // 设置拐点的大小 使用圆心的大小
            set1.setCircleRadius(4f);
            // 设置拐点是否使用圆心填充
            set1.setDrawCircles(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(20f, 0f, 0f);
            //设置绘制填充颜色
            set1.setDrawFilled(true);
            // Below API 18 the area under the line is filled with plain black.
            if (AppUtils.getSDKInt() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            mChart.setData(data);
            mChart.notifyDataSetChanged();
        }
    }

    /**
     * The reply's data text is JSON whose "data" member holds the full monitoring record, which
     * Gson maps to Monitoring.
     */
    private void loadMonitoringData() {
        client.getMonitoringInfo(monitorId, new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {

                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(result.getData());
                    String data = jsonObject.getString("data");

                    Monitoring monitoring;

                    monitoring = gson.fromJson
                            (data, new TypeToken<Monitoring>() {
                            }.getType());
                    for (int i = 0; i < monitoring.getMonitorResourcesModelList().size(); i++) {
                        // Only the resource whose id equals monitorItem's id is merged; other
                        // resources in the reply are ignored.
                        if (monitorItem.getId()==(monitoring.getMonitorResourcesModelList().get(i).getId())) {
                            List<CirculationList> monitorValues = monitorItem.getCirculationList();
                            for (int j = 0; j < monitoring.getMonitorResourcesModelList().get(i).getCirculationList().size(); j++) {
                                // The server's reading time is overwritten with the device's
                                // current time, so chart labels show when each reading arrived.
                                monitoring.getMonitorResourcesModelList().get(i).getCirculationList().get(j).setLatestTime(AppUtils.getCurrentTime());
                                monitorValues.add(monitoring.getMonitorResourcesModelList().get(i).getCirculationList().get(j));
                                // After each append the oldest reading is dropped once the list
                                // passes nine, so a list that starts with nine or fewer stays at
                                // nine or fewer: from 9, an append gives 10 and the removal brings
                                // it back to 9.
                                if(monitorItem.getCirculationList().size()>9)
                                    monitorItem.getCirculationList().remove(0);
                                // Redrawn after every appended reading, so a reply with several
                                // readings redraws once per reading.
                                initChart(chart,monitorItem);
                            }
                            // Event list comes from the server reply, not from monitorItem.
                            alarmAdapter.setNewData(monitoring.getMonitorResourcesModelList().get(i).getMonitorEventsList());
                        }
                    }

                } catch (JSONException e) {
                    // A JSON error is only logged; chart, list and kept readings stay as they were
                    // until the next tick.
                    e.printStackTrace();

                }

            }

            // Failed requests are ignored; the next tick simply tries again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

        });


    }



    /**
     * Polls the point every second while the screen exists.
     */
    private Timer timer;

    @Override
    public void onDestroy() {
        // Stops further ticks; timer is set in initView, so it must have run before the screen is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
