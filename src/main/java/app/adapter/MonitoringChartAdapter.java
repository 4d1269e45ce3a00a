/*
 * Binds monitoring resources to cards that each hold a name, an alarm event list and a line chart
 * of recent readings. Each card lists up to three events. The one card whose adapter position
 * equals expandedPosition lists all of its events, and tapping a card's event title toggles that
 * value and redraws every row. setupChart rebuilds the chart on each bind from the item's
 * circulation list, placing point i at x = i and labelling the x axis with the matching
 * latest-time strings.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.selrania.wds.ui.monitor.MonitoringDetails1Activity;

import app.image.AppUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.xutils.common.util.LogUtil;

import java.util.ArrayList;

public class MonitoringChartAdapter extends BaseQuickAdapter<Monitorresourcesmodellist, BaseViewHolder> {
    /**
     * No data is passed here; it is supplied later through BaseQuickAdapter. The activity is kept
     * for inflating event rows, loading the bell image and resolving colors.
     */
    public MonitoringChartAdapter(MonitoringDetails1Activity monitoringDetails1Activity) {
        super(R.layout.item_monitoring_chart);
        this.activity = monitoringDetails1Activity;

    }

    @Override
    public void convert(final BaseViewHolder holder, final Monitorresourcesmodellist item) {
        final LineChart chart = holder.getView(R.id.chart1);
        LinearLayout list_yujing = holder.getView(R.id.list_yujing);

        holder.setText(R.id.tv_name, item.getName());
        // A card with no events hides the bell and the event section and clears any event rows
        // left over from a recycled card.
        if (item.getMonitorEventsList() == null || item.getMonitorEventsList().size() <= 0) {
            holder.setVisible(R.id.lingdang, false);
            holder.setVisible(R.id.ll_yujing, false);
            list_yujing.removeAllViews();
        } else {
            holder.setVisible(R.id.lingdang, true);
            ImageView lingdang = holder.getView(R.id.lingdang);
            Glide.with(activity).load(R.mipmap.ic_baojing).into(lingdang);
            // Cleared before adding, since a recycled card would otherwise keep the previous
            // item's event rows.
            list_yujing.removeAllViews();
            for (int j = 0; j < item.getMonitorEventsList().size(); j++) {
                // When this row is the expanded one, every event is listed with the down arrow.
                // Otherwise at most three are listed (j = 0, 1, 2) with the next arrow.
                if (expandedPosition == holder.getAdapterPosition()) {
                    // The label text and arrow are reset on every pass of the loop, and only the
                    // last pass matters.
                    holder.setText(R.id.yujing_zi, "");
                    holder.setImageResource(R.id.yujing_jiantou, R.drawable.ic_down_999);
                    View yujingview = activity.getLayoutInflater().inflate(R.layout.item_yujing, null);
                    TextView event_name = yujingview.findViewById(R.id.event_name);
                    event_name.setText(item.getMonitorEventsList().get(j).getEventtypename());
                    TextView event_value = yujingview.findViewById(R.id.event_value);
                    event_value.setText("数值" + ":" + item.getMonitorEventsList().get(j).getRealvalue());
                    TextView event_time = yujingview.findViewById(R.id.event_time);
                    // happentime must be non-null. Only the second space-separated piece is shown,
                    // so "d t" shows "t", and a value with no space shows a blank.
                    String[] s = item.getMonitorEventsList().get(j).getHappentime().split(" ");

                    if (s.length >= 2) {
                        event_time.setText(s[1]);
                    } else {
                        event_time.setText(" ");
                    }
                    list_yujing.addView(yujingview);
                } else {
                    holder.setText(R.id.yujing_zi, "");
                    holder.setImageResource(R.id.yujing_jiantou, R.drawable.ic_next_999);
                    // j = 3 is the first index past the limit, and break ends the loop there, so
                    // later events are not inflated.
                    if (j <= 2) {
                        View yujingview = activity.getLayoutInflater().inflate(R.layout.item_yujing, null);
                        TextView event_name = yujingview.findViewById(R.id.event_name);
                        event_name.setText(item.getMonitorEventsList().get(j).getEventtypename());
                        TextView event_value = yujingview.findViewById(R.id.event_value);
                        event_value.setText("数值" + ":" + item.getMonitorEventsList().get(j).getRealvalue());
                        TextView event_time = yujingview.findViewById(R.id.event_time);
                        String[] s = item.getMonitorEventsList().get(j).getHappentime().split(" ");
                        if (s.length >= 2) {
                            event_time.setText(s[1]);
                        } else {
                            event_time.setText(" ");
                        }
                        list_yujing.addView(yujingview);
                    } else {
                        break;
                    }
                }

            }
        }

        holder.getView(R.id.ll_yujing_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the expanded row collapses it (-1), and tapping any other row makes that
                // row the expanded one. setExpandedPosition itself does not refresh any rows, so
                // the rows are redrawn here.
                if (holder.getAdapterPosition() != getExpandedPosition()) {
                    setExpandedPosition(holder.getAdapterPosition());
                } else {
                    setExpandedPosition(-1);
                }
                notifyDataSetChanged();

            }
        });

        // The chart is rebuilt on every bind, whichever event branch ran above.
        setupChart(chart, item);

    }


    private void setupChart(LineChart chart, Monitorresourcesmodellist item) {
        // clear() removes the data and highlights a recycled chart kept from its previous item, so
        // the previous card's points are not shown.
        chart.clear();
        // no description text
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.9f);
        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);
        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);
        // Context.getColor(int) exists only from API 23, hence the guard; the grid color below
        // uses Resources.getColor, which is available on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            chart.setBorderColor(activity.getColor(R.color.gray_touming));
        }
        chart.setGridBackgroundColor(activity.getResources().getColor(R.color.gray_touming));
        // 不设置边框
        chart.setDrawBorders(false);

        // get the legend
        Legend legend = chart.getLegend();

        // modify the legend ...

        legend.setForm(Legend.LegendForm.LINE);
        legend.setDrawInside(false);
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        // 设置 X 轴的颜色
        xAxis.setAxisLineColor(activity.getResources().getColor(R.color.gray_e5));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置 X 轴的坐标文字大小
        xAxis.setTextSize(6f);
        // 设置 X 轴的坐标颜色
        xAxis.setTextColor(activity.getResources().getColor(R.color.gray_6));
        xAxis.setDrawGridLines(true);// 是否画X轴网格线
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawLabels(true);
        // Granularity 1 keeps x labels on whole steps, matching the integer x values given to the
        // entries below.
        xAxis.setGranularity(1f);

        final YAxis axisLeft = chart.getAxisLeft();

        // 去除右边的Y轴
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        // 设置左 Y 轴的坐标文字大小
        axisLeft.setTextSize(6f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setTextColor(activity.getResources().getColor(R.color.gray_6));
        axisLeft.setEnabled(true);
        axisLeft.setAxisLineColor(activity.getResources().getColor(R.color.gray_e5));
        rightAxis = chart.getAxisRight();

        ArrayList<Entry> values = new ArrayList<Entry>();
        // Point i gets x = i, y = its latest value, and its latest-time string as entry data;
        // three readings give x values 0, 1 and 2.
        for (int i = 0; i < item.getCirculationList().size(); i++) {
            float value = item.getCirculationList().get(i).getLatestValue();
            values.add(new Entry(i, value, item.getCirculationList().get(i).getLatestTime()));
        }
        // labels runs parallel to the entries, so labels[i] is the time of point i; the formatter
        // below captures this array.
        final String[] labels = new String[item.getCirculationList().size()];
        for (int i = 0; i < item.getCirculationList().size(); i++) {
            labels[i] = item.getCirculationList().get(i).getLatestTime();
        }
//将label设置到X轴
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                LogUtil.i("" + value);

                // Out-of-range values give an empty label. With three labels, value 2 returns
                // labels[2], and value 2.5 fails because 2.5 + 1 > 3. Value 1.5 passes and is
                // truncated to labels[1].
                if (value < 0) {
                    return "";
                }
                if (value + 1 > labels.length) {
                    return "";
                }
                // Catches any indexing failure the two checks above do not rule out and returns an
                // empty label.
                try {
                    return labels[(int) value];
                } catch (Exception e) {
                    return "";
                }
            }
        });

        // If the chart already holds a dataset, only its values are swapped and the chart is told
        // to recompute. Otherwise a styled dataset is created from scratch.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // The dataset label is empty, and the legend that would show it is disabled. The line
            // is drawn without circles or value text, with its area filled below.
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setDrawValues(false);// 是否画折线上的值
            set1.setColor(activity.getResources().getColor(R.color.design_default_color_primary));// 设置折线的颜色
            set1.setCircleColor(activity.getResources().getColor(R.color.design_default_color_primary));// 设置坐标点的颜色

            set1.setLineWidth(1f);// 线的宽度
            set1.setCircleRadius(4f);
            set1.setDrawCircles(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10, 5}, 0));///点横线之间的间距
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(20, 0, 0);


            set1.setDrawFilled(true);
            // On SDK levels below JELLY_BEAN_MR2, as reported by AppUtils, the fill is black;
            // otherwise the dataset's default fill color stays.
            if (AppUtils.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                set1.setFillColor(Color.BLACK);
            }


            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
            // Makes the chart recompute its axis bounds for the data just set.
            chart.notifyDataSetChanged();

        }
    }

    public MonitoringDetails1Activity activity;
    /**
     * -1 means no card is expanded. Only one adapter position, not an item, holds the expanded
     * state at a time.
     */
    private int expandedPosition = -1;

    public int getExpandedPosition() {
        return expandedPosition;
    }

    public void setExpandedPosition(int position) {
        expandedPosition = position;
    }

    /**
     * Empties the list and refreshes it.
     */
    public void removeAll() {
        setList(null);
    }
}
