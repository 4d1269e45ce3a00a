/*
 * Shows a paged list of push messages, with a search popup that filters by title keyword and a day
 * range. initView binds views, builds the popup with its date and button handlers, attaches the
 * list adapter and calls refresh(). loadData sends the keyword, startTime and endTime fields with
 * each page request, and parseList turns each response into beans. Tapping an item opens its url
 * in WebActivity when sendAppData holds one, and always marks the message read. onActivityResult
 * then blanks that item's sendAppData, and onResume reloads the list.
 */
package com.selrania.wds.ui.info;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.WebActivity;

import app.adapter.InfoListAdapter;
import app.api.ApiResponse;
import app.base.BaseListActivity;
import app.image.AppUtils;
import app.image.DateSelectDialog;
import app.image.SearchPopup;
import app.util.misc.MiscUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseListActivity<myWorkBean>{
    @BindView(R.id.search_bottom)
    public ImageView searchBottom;
    @BindView(R.id.layout_search)
    public RelativeLayout layoutSearch;
    @BindView(R.id.tv_search)
    public TextView tvSearch;
    @BindView(R.id.tv_none)
    public TextView tvNone;

    private InfoListAdapter infoAdapter=null;
    public Unbinder unbinder;
    private TextView titleView;
    private Button okButton,cancelButton;
    private TextView startTimeView,endTimeView;
    private View popupView;
    private SearchPopup searchPopup;
    /**
     * Index of the last tapped item, or -1 before any tap; onActivityResult uses it to find the
     * bean to update.
     */
    public int selectedPosition = -1;
    /**
     * Request code for the detail page; onActivityResult skips results that carry any other code.
     */
    private static final int REQUEST_DETAIL = 1001;
    /**
     * Filters sent by loadData with every page request. They stay empty until the OK button
     * applies a search, and the tvNone handler resets them to empty.
     */
    private String startTime = "";
    private String endTime = "";
    private String keyword = "";
    @Override
    public int getSpanCount() {
        return 1;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_info;
    }


    @Override
    public void initView() {
        super.initView();
        // Binding has to happen before the code below uses layoutSearch, searchBottom and tvNone,
        // which stay null until then.
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoActivity.this.finish();
            }
        });

        // Inflated without a parent, so the popup's views exist before it is first shown and their
        // handlers can be attached once, here.
        popupView = LayoutInflater.from(this).inflate(R.layout.layout_popupview_info, null);
        searchPopup = new SearchPopup(popupView,this);
        searchPopup.setup(2,this);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveStatistic(InfoActivity.this,"消息","搜索",client.getUser());
                // A new dismiss listener is set on every show; it restores full window opacity and
                // empties the popup fields. startTimeView, endTimeView and titleView are only
                // assigned further down in initView, which is enough because a dismiss can only
                // follow a tap.
                searchPopup.showAt(layoutSearch).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                        searchPopup.reset();
                        searchBottom.setVisibility(View.GONE);
                        startTimeView.setText("");
                        endTimeView.setText("");
                        // The title field is cleared too. keyword, startTime and endTime keep
                        // the values the last OK applied.
                        titleView.setText("");
                    }
                });
            }
        });

        titleView = (TextView)popupView.findViewById(R.id.et_title);
        startTimeView = (TextView)popupView.findViewById(R.id.et_starttime);
        startTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a fresh dialog that starts at the current time. The chosen string
                // replaces the field's text, and nothing is searched until OK.
                DateSelectDialog dateDialog = new DateSelectDialog(InfoActivity.this, System.currentTimeMillis());
                dateDialog.show();
                dateDialog.setOnDateSetListener(new DateSelectDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DialogInterface dialog, String datetimestr) {
                        startTimeView.setText(datetimestr);
                    }
                });
            }
        });
        endTimeView = (TextView)popupView.findViewById(R.id.et_endtime);
        endTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateSelectDialog dateDialog = new DateSelectDialog(InfoActivity.this, System.currentTimeMillis());
                dateDialog.show();
                dateDialog.setOnDateSetListener(new DateSelectDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DialogInterface dialog, String datetimestr) {
                        endTimeView.setText(datetimestr);
                    }
                });
            }
        });
        okButton = (Button)popupView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Three cases follow. Both dates empty searches by keyword alone and clears any
                // earlier day range. Exactly one empty shows a toast and leaves the popup open as
                // it is. Both set are parsed and compared.
                if (startTimeView.getText().toString().equals("") && endTimeView.getText().toString().equals("")){
                    keyword = titleView.getText().toString();
                    startTime = "";
                    endTime = "";
                    searchPopup.reset();
                    refresh();

                }else if (startTimeView.getText().toString().equals("") || endTimeView.getText().toString().equals("")) {
                    showTosat("请选择正确起始时间");
                }else{
                    try {
                        Date startDate = simpleDateFormat.parse(startTimeView.getText().toString());
                        Date endDate = simpleDateFormat.parse(endTimeView.getText().toString());
                        // Only a strictly earlier end is rejected; picking the same day for both
                        // passes, because both parse to midnight of that day.
                        if (endDate.getTime() < startDate.getTime()) {
                            showTosat("结束时间不能小于开始时间");
                        } else {
                            // A picked day D becomes "D 00:00:00" for the start and "D 23:59:59"
                            // for the end, so equal start and end days cover the whole day.
                            keyword = titleView.getText().toString();
                            startTime = startTimeView.getText().toString() + " 00:00:00";
                            endTime = endTimeView.getText().toString() + " 23:59:59";
                            searchPopup.reset();
                            refresh();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        cancelButton = (Button)popupView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only resets the popup; the filters applied by the last OK stay in force.
                searchPopup.reset();
            }
        });
        infoAdapter=new InfoListAdapter();
        bindAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is saved first so that onActivityResult can find this bean when the
                // web page returns.
                myWorkBean myWorkBean=infoAdapter.getData().get(position);
                selectedPosition = position;
                JSONObject jsonObject = null;
                String hrefUrl = null;
                try {
                    // If sendAppData is not JSON or has no "url", hrefUrl stays null and no page
                    // is opened.
                    jsonObject = new JSONObject(myWorkBean.getSendAppData());
                    hrefUrl= jsonObject.getString("url");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (hrefUrl != null) {
                Intent intent=new Intent(InfoActivity.this, WebActivity.class);
                intent.putExtra("webTitle"," ");
                // The page url is built from application, the path segment and the message's url.
                // REQUEST_DETAIL lets onActivityResult recognise the return from this page.
                intent.putExtra("webUrl", MiscUtilKt.buildAppString(application,new StringBuilder(),"/IntellSecurity-App",hrefUrl));
                intent.putExtra("pat",0);
                startActivityForResult(intent,REQUEST_DETAIL);
                }
                // The statistic and the read mark are sent on every tap, whether or not a page was
                // opened.
                AppUtils.saveStatistic(InfoActivity.this,"消息","消息详情",client.getUser());
                loadDetail(myWorkBean.getId());
            }
        });
        tvNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the keyword and both times, then reloads, dropping any active search.
                startTime = "";
                endTime = "";
                keyword = "";
                refresh();
            }
        });
        // The first load uses the empty filters set in the field initializers.
        refresh();
    }



    @Override
    public List<myWorkBean> parseList(ApiResponse response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list sits in the "rows" field of the response data, and Gson reads that text as a
        // JSON array of beans. optString gives an empty string when "rows" is absent.
        String table = jsonObject.optString("rows");
        Gson gson = new Gson();
        List<myWorkBean> result = gson.fromJson(table,new TypeToken<List<myWorkBean>>() {}.getType());
        return result;
    }

    @Override
    public void loadData(int pageId) {
       // pageSize and pageId are sent as strings, followed by the current filters, so every page
       // of one listing uses the same keyword and range. Results arrive in the inherited callback.
       client.getPushMessageList(String.valueOf(pageSize), String.valueOf(pageId),keyword,startTime,endTime, callback);

    }

    @Override
    public void showTosat(String msg) {
        toast(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the update runs however the page closed. Blanking
        // sendAppData means later taps on this item no longer open the page, and setData writes
        // the changed bean back at the same position.
        if (requestCode == REQUEST_DETAIL && selectedPosition >= 0) {
            final myWorkBean bean = infoAdapter.getData().get(selectedPosition);
            bean.setSendAppData("");
            infoAdapter.setData(selectedPosition,bean);
        }
    }

    /**
     * No progress indicator is shown while loading.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }
    private void loadDetail(int id) {
    // Marks the message read; both the success and the error result are ignored.
    client.markMessageRead(id, new CommonCallback<ApiResponse>() {
        @Override
        public void onSuccess(ApiResponse result) {
        }
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }
    });
}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound view fields after the superclass has run its own teardown.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including after WebActivity closes; Android
        // calls onActivityResult before this method.
        refresh();
    }
}
