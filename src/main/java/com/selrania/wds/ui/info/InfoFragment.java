/*
 * Shows a paged, single-column list of notices from the server, filtered by a title and an
 * optional day range that the user enters in a search popup. initView binds the views, builds the
 * popup with its date pickers and OK and cancel buttons, sets up the list adapter and row taps,
 * and then calls refresh. A valid OK tap stores the title and range in three fields, and loadData
 * passes them to client.getNoticeList. The clear view resets those fields to empty. parseList
 * turns the response's "rows" JSON into beans. Tapping a row opens its detail page with
 * startActivityForResult, and on return that row is marked as checked.
 */
package com.selrania.wds.ui.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.ui.WebActivity;

import app.adapter.InfoListAdapter;
import app.api.ApiResponse;
import app.base.BaseListFragment;
import app.image.AppUtils;
import app.image.DateSelectDialog;
import app.image.SearchPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends BaseListFragment<myWorkBean> {
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.search_bottom)
    public ImageView searchBottom;
    @BindView(R.id.layout_search)
    public RelativeLayout layoutSearch;
    @BindView(R.id.tv_none)
    public TextView tvNone;
    public Unbinder unbinder;

    /**
     * Created in initView and read again in onActivityResult to mark the opened row.
     */
    private InfoListAdapter infoAdapter = null;

    /**
     * Row index of the last opened notice; -1 until a row is tapped, and onActivityResult does
     * nothing while it stays below zero.
     */
    public int selectedPosition = -1;
    /**
     * Request code for the detail page; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_DETAIL = 1001;
    private SearchPopup searchPopup;
    private View popupView;
    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;
    private Button okButton;
    private Button cancelButton;
    /**
     * Filter values that loadData sends; they start empty and are set only by OK or reset by the
     * clear view.
     */
    private String startTimeValue = "";
    private String endTimeValue = "";
    private String titleValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in initView, and unbinding nulls the four bound view fields.
        unbinder.unbind();
    }

    @Override
    public int getSpanCount() {
        // A single span gives the list one column.
        return 1;
    }

    @Override
    public List<myWorkBean> parseList(ApiResponse res) {
        JSONObject json = null;
        try {
            json = new JSONObject(res.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // optString yields the "rows" member as text, which Gson parses next as a JSON array.
        String rows = json.optString("rows");

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds myWorkBean
        // elements rather than maps.
        List<myWorkBean> maplist = gson.fromJson(rows, new TypeToken<List<myWorkBean>>() {
        }.getType());
        return maplist;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void loadData(int pageId) {
        // The title and dates come from the stored values, not from the popup fields, which close empty.
        client.getNoticeList(String.valueOf(pageSize), String.valueOf(pageId), titleValue, startTimeValue, endTimeValue, callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL) {
            //已查看,改变adapter item 状态
            if (selectedPosition >= 0) {
                // Marks the stored bean as checked (value 1) and puts it back at the same index so
                // the adapter redraws that row.
                myWorkBean bean = infoAdapter.getData().get(selectedPosition);
                bean.setIscheck(1);
                infoAdapter.setData(selectedPosition, bean);
            }
        }
    }

    @Override
    public void showTosat(String msg) {
        showToast(msg);
    }

    /**
     * Left empty, so no progress indicator is shown while loading.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Must run before any use of tvSearch, searchBottom, layoutSearch or tvNone, since those
        // fields are filled here.
        unbinder = ButterKnife.bind(this, view);

        tvSearch.setTextColor(Color.WHITE);
        // The popup view is inflated once and reused for every show, so its fields keep their
        // state between openings unless cleared.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popupview_info, null);
        searchPopup = new SearchPopup(popupView, getActivity());
        searchPopup.init(2, getActivity());
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                AppUtils.saveStatistic(getContext(), "消息", "搜索", client.getUser());
                // A new dismiss listener is registered on each tap of the search area.
                searchPopup.show(layoutSearch).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Sets the window alpha back to 1, fully opaque, when the popup closes.
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                        searchPopup.dismiss();
                        // Hides the search_bottom image and empties all three popup fields.
                        searchBottom.setVisibility(View.GONE);
                        //清空输入框of dialog
                        startTimeView.setText("");
                        endTimeView.setText("");
                        titleView.setText("");

                    }
                });
            }
        });
        // The OK tap below reads this field.
        titleView = popupView.findViewById(R.id.et_title);
        //开始时间
        startTimeView = popupView.findViewById(R.id.et_starttime);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time.
                DateSelectDialog selectDlg = new DateSelectDialog(getContext(), System.currentTimeMillis());
                selectDlg.show();
                selectDlg.setOnDateSetListener(new DateSelectDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DialogInterface dialog, String datetimestr) {
                        // The OK handler later parses this text with the yyyy-MM-dd pattern.
                        startTimeView.setText(datetimestr);
                    }
                });
            }
        });
        //结束时间
        endTimeView = popupView.findViewById(R.id.et_endtime);
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateSelectDialog selectDlg = new DateSelectDialog(getContext(), System.currentTimeMillis());
                selectDlg.show();
                selectDlg.setOnDateSetListener(new DateSelectDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DialogInterface dialog, String datetimestr) {
                        endTimeView.setText(datetimestr);
                    }
                });
            }
        });
        okButton = (Button) popupView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // parse reads a leading yyyy-MM-dd from the text and throws ParseException if it
                // cannot.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                // With both dates empty, the search uses the title alone and clears any stored
                // range.
                if (startTimeView.getText().toString().equals("") && endTimeView.getText().toString().equals("")) {
                    titleValue = titleView.getText().toString();
                    startTimeValue = "";
                    endTimeValue = "";
                    refresh();
                    searchPopup.dismiss();
                } else {
                    // Exactly one date is empty here: a toast is shown, the popup stays open and
                    // the stored values are unchanged.
                    if (startTimeView.getText().toString().equals("") || endTimeView.getText().toString().equals("")) {
                        showTosat("请选择正确起始时间");
                        return;
                    }
                    Date startDate = null;
                    Date endDate = null;
                    long startTime = 0;
                    long endTime = 0;
                    try {
                        startDate = sdf.parse(startTimeView.getText().toString());
                        endDate = sdf.parse(endTimeView.getText().toString());
                        startTime = startDate.getTime();
                        endTime = endDate.getTime();

                        // Equal days pass, so picking the same day D for both gives the range "D
                        // 00:00:00" to "D 23:59:59", one full day.
                        if (endTime >= startTime) {
                            //存set
                            titleValue = titleView.getText().toString();
                            // The suffixes widen each picked day to cover it whole, from its first
                            // second to its last.
                            startTimeValue = startTimeView.getText().toString() + " 00:00:00";
                            endTimeValue = endTimeView.getText().toString() + " 23:59:59";
                            refresh();
                            searchPopup.dismiss();
                        } else {
                            // With the end day earlier than the start, nothing is stored and the
                            // popup stays open.
                            showTosat("结束时间不能小于开始时间");
                        }
                    } catch (ParseException e) {
                        // If a date fails to parse, nothing is stored, no reload runs and the
                        // popup stays open.
                        e.printStackTrace();
                    }
                }

            }
        });
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消查询
                searchPopup.dismiss();
            }
        });

        infoAdapter = new InfoListAdapter();
        // Hands the adapter to the base list fragment, which fills it through loadData and
        // parseList.
        bindAdapter(infoAdapter);
        //item点击事件
        infoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                final myWorkBean bean = infoAdapter.getData().get(position);
                // Kept so that onActivityResult knows which row to mark as read.
                selectedPosition = position;
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("webTitle", "通知公告");
                // The detail page address is the app's base URL plus a fixed path and the bean's
                // id.
                intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/notice/noticeDetial.jsp?id=" + bean.getId());
                intent.putExtra("pat",0);
                // The result returns through onActivityResult with REQUEST_DETAIL.
                startActivityForResult(intent, REQUEST_DETAIL);

                AppUtils.saveStatistic(getContext(), "消息", "消息详情", client.getUser());
            }
        });
        //清空按钮点击事件
        tvNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike cancel, this drops all three filters and reloads the unfiltered list.
                startTimeValue = "";
                endTimeValue = "";
                titleValue = "";
                refresh();
            }
        });

        // Last step, so the adapter exists before loadData runs.
        refresh();
    }
}
