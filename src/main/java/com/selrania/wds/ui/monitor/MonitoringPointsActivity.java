/*
 * Shows one monitoring record: its name, organisation, workplace and creation time, a list of its
 * resources, and a pager of its camera resources grouped four per page. initView sets up the list
 * and its click handler, then calls loadMonitoringPoints. Tapping a resource opens
 * MonitoringDetails1Activity for cameras or MonitoringDetails2Activity for anything else, passing
 * the resource and this record's id; coming back under request code 1001 reloads everything.
 * loadMonitoringPoints parses the reply, orders resources with event lists ahead of those without,
 * then builds the camera pages.
 */
package com.selrania.wds.ui.monitor;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.Monitoring;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.widget.FullyLinearLayoutManager;

import app.adapter.MonitoringListAdapter;
import app.adapter.TabPagerAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.monitor.ui.MonitoringItemFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonitoringPointsActivity extends LocationActivity {
    @BindView(R.id.monitor_list)
    public RecyclerView monitorList;
    public MonitoringListAdapter monitorAdapter;
    /**
     * Id of the monitoring record from the intent; used for loading and forwarded to the detail
     * screens.
     */
    public String monitorId;

    @BindView(R.id.monitor_name)
    public TextView monitorName;
    @BindView(R.id.monitor_org)
    public TextView monitorOrg;
    @BindView(R.id.monitor_workplacename)
    public TextView monitorWorkplacename;
    @BindView(R.id.monitor_time)
    public TextView monitorTime;
    @BindView(R.id.monitor_vp)
    public ViewPager monitorVp;
    public TabPagerAdapter pagerAdapter;


    @Override
    public int getLayout() {
        return R.layout.activity_monitoring_points;
    }

    @Override
    public void initView() {
        //软键盘设置
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ButterKnife.bind(this);
        setTitle("监控点详情");
        monitorAdapter = new MonitoringListAdapter();
        monitorList.setLayoutManager(new FullyLinearLayoutManager(this));
        monitorList.setAdapter(monitorAdapter);
        monitorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Resource type decides the detail screen; getResourcetype must not be null here.
                if (monitorAdapter.getData().get(position).getResourcetype().equals("camera")) {
                    intent.setClass(MonitoringPointsActivity.this, MonitoringDetails1Activity.class);
                } else {
                    intent.setClass(MonitoringPointsActivity.this, MonitoringDetails2Activity.class);

                }

                // The detail screens read this back with getSerializableExtra as their monitored
                // resource.
                intent.putExtra("data", monitorAdapter.getData().get(position));
                intent.putExtra("id", monitorId);
                startActivityForResult(intent, 1001);
            }

        });

        setTitle("监控点详情");
        monitorId = getIntent().getStringExtra("id");

        loadMonitoringPoints();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on return from either detail screen whatever the result code.
        if (requestCode == 1001)
            loadMonitoringPoints();
    }

    private void loadMonitoringPoints() {
        client.getMonitoringInfo(monitorId, new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                Gson gson = new Gson();
                Monitoring monitoring;
                try {
                    // The reply's data text is JSON whose "data" member holds the record; a JSON
                    // error leaves monitoring null and the screen is cleared below.
                    JSONObject jsonObject = new JSONObject(result.getData());
                    String data = jsonObject.getString("data");
                    monitoring = gson.fromJson
                            (data, new TypeToken<Monitoring>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                    monitoring = null;
                }

                if (monitoring != null) {
                    monitorName.setText(monitoring.getName());
                    monitorOrg.setText(monitoring.getOrgname());
                    monitorWorkplacename.setText(monitoring.getWorkplacename());
                    monitorTime.setText(monitoring.getCreatetime());
                    if (monitoring.getMonitorResourcesModelList().size() > 0) {
                        // Clears the list first so a reload after returning from a detail screen
                        // does not duplicate rows.
                        monitorAdapter.removeAll();
                        findViewById(R.id.monitor_vp).setVisibility(View.VISIBLE);

                        List<MonitoringItemFragment> fragments = new ArrayList<>();
                        List<Monitorresourcesmodellist> modelList = new ArrayList<>();
                        List<Monitorresourcesmodellist> modelListHasMonitorEventList = new ArrayList<>();
                        List<Monitorresourcesmodellist> modelListNoMonitorEventList = new ArrayList<>();

                        // items with monitor events are listed first
                        for(int i=0;i<monitoring.getMonitorResourcesModelList().size();i++){
                            // "Has events" means the list is non-null, so a resource with an empty
                            // but non-null event list still sorts to the front.
                            if(monitoring.getMonitorResourcesModelList().get(i).getMonitorEventsList()!=null){
                                modelListHasMonitorEventList.add(monitoring.getMonitorResourcesModelList().get(i));
                            }else{
                                modelListNoMonitorEventList.add(monitoring.getMonitorResourcesModelList().get(i));
                            }
                        }
                        monitorAdapter.addData(modelListHasMonitorEventList);
                        monitorAdapter.addData(modelListNoMonitorEventList);



                        // Cameras are taken from the adapter's data, so their order follows the
                        // events-first ordering above.
                        for (int i = 0; i < monitorAdapter.getData().size(); i++) {
                            if (monitorAdapter.getData().get(i).getResourcetype().equals("camera")) {
                                modelList.add(monitorAdapter.getData().get(i));
                            }
                        }


                        // four cameras per page
                        for (int i = 0; i < modelList.size(); i++) {
                            // Every fourth camera opens a new page and the rest join the latest
                            // page: with 6 cameras, indexes 0 and 4 open pages, giving pages of 4
                            // and 2.
                            if (i % 4 == 0) {
                                MonitoringItemFragment monitoringItemFragment = new MonitoringItemFragment();
                                monitoringItemFragment.addItem(modelList.get(i));
                                fragments.add(monitoringItemFragment);
                            } else {
                                MonitoringItemFragment monitoringItemFragment = fragments.get(fragments.size() - 1);
                                // Reads the page's items, appends and writes them back through
                                // getItems and setItems.
                                List<Monitorresourcesmodellist> list = monitoringItemFragment.getItems();
                                list.add(modelList.get(i));
                                monitoringItemFragment.setItems(list);
                            }
                        }


                        // Without cameras the pager is hidden, though an adapter with no pages is
                        // still set.
                        if (modelList.size() == 0) {
                            findViewById(R.id.monitor_vp).setVisibility(View.GONE);
                        }

                        pagerAdapter =
                                new TabPagerAdapter(getSupportFragmentManager(), fragments);
                        monitorVp.setAdapter(pagerAdapter);
                    } else {
                        monitorAdapter.removeAll();
                        findViewById(R.id.monitor_vp).setVisibility(View.GONE);
                    }

                } else {
                    // Parse failure empties the list and hides the pager, as does a record with no
                    // resources.
                    monitorAdapter.removeAll();
                    findViewById(R.id.monitor_vp).setVisibility(View.GONE);
                }
            }

            // Failed requests are ignored, leaving whatever the screen last showed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }
}
