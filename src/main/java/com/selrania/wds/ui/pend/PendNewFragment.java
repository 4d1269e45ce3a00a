/*
 * Shows pending-work, message and notice indicators fetched from the server, and opens a page when
 * one of four rows is tapped. ButterKnife fills the annotated view fields in onCreateView and
 * clears them in onDestroyView. initView, onResume and reloadPendingStatus all go through
 * initData, which asks the client for the pending status and rewrites the labels and indicator
 * views from the JSON reply. Taps arrive in onViewClicked, which builds a page URL, starts an
 * activity with "webUrl" and "webTitle" extras and records a statistic for the row.
 */
package com.selrania.wds.ui.pend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiResponse;
import app.base.BaseFragment;
import app.image.AppUtils;
import app.util.misc.MiscUtilKt;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.info.InfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PendNewFragment extends BaseFragment {


    /**
     * Each bound field is assigned by PendNewFragment_ViewBinding when bind runs and set back to
     * null by its unbind.
     */
    @BindView(R.id.pend_worke_num)
    public TextView pendWorkeNum;
    @BindView(R.id.pend_worke_time)
    public TextView pendWorkeTime;
    @BindView(R.id.pend_msg_time)
    public TextView pendMsgTime;
    @BindView(R.id.pend_notice_time)
    public TextView pendNoticeTime;
    @BindView(R.id.pend_worke_sud)
    public TextView pendWorkeSud;
    @BindView(R.id.pend_msg_sud)
    public TextView pendMsgSud;
    @BindView(R.id.pend_notice_sud)
    public TextView pendNoticeSud;
    @BindView(R.id.pend_worke)
    public LinearLayout pendWorke;
    @BindView(R.id.pend_msg)
    public LinearLayout pendMsg;
    @BindView(R.id.pend_dynamic)
    public LinearLayout pendDynamic;
    @BindView(R.id.pend_notice)
    public LinearLayout pendNotice;
    /**
     * Holds the binding returned by ButterKnife.bind so onDestroyView can release it.
     */
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pend_new;
    }

    // Creates the view and binds the annotated views to it
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind looks up each @BindView id inside the returned view, so it can only run
        // after super.onCreateView has produced that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {

        // This request is sent again on every call to initView, onResume and reloadPendingStatus. The
        // views change only when the response reports success.
        client.getPendingStatus(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    try {
                        // The data string must hold a JSON object; getInt below throws
                        // JSONException when a key is missing or not a number.
                        JSONObject object = new JSONObject(result.getData());

                        // Only the value 1 shows the indicator and sets the label text; any other
                        // integer, such as 0 or 2, hides the indicator and empties the label.
                        if (object.getInt("MSGSTATUS") == 1) {
                            rootView.findViewById(R.id.pend_msg_status).setVisibility(View.VISIBLE);
                            pendMsgSud.setText("您有未读消息");
                        } else {
                            rootView.findViewById(R.id.pend_msg_status).setVisibility(View.GONE);
                            pendMsgSud.setText("");
                        }
                        // A missing PENDINGSTATUS ends the update here, so the message row keeps
                        // its new state while the later rows keep their old ones.
                        if (object.getInt("PENDINGSTATUS") == 1) {
                            rootView.findViewById(R.id.pend_worke_status).setVisibility(View.VISIBLE);
                            pendWorkeSud.setText("您有未读消息");
                        } else {
                            rootView.findViewById(R.id.pend_worke_status).setVisibility(View.GONE);
                            pendWorkeSud.setText("");
                        }

                        if (object.getInt("NOTICESTATUS") == 1) {
                            rootView.findViewById(R.id.pend_notice_status).setVisibility(View.VISIBLE);
                            pendNoticeSud.setText("您有未读消息");
                        } else {
                            rootView.findViewById(R.id.pend_notice_status).setVisibility(View.GONE);
                            pendNoticeSud.setText("");
                        }

                        // The count is capped for display: 150 becomes "99+", while 99 and 0 are
                        // shown as "99" and "0".
                        int pendingNum = object.getInt("PENDINGNUM");
                        if (pendingNum > 99) {
                            pendWorkeNum.setText("99+");
                        } else {
                            pendWorkeNum.setText(String.valueOf(pendingNum));
                        }
                        // optString yields an empty string for a missing key instead of throwing,
                        // so absent times only blank these labels.
                        pendWorkeTime.setText(object.optString("PANDINGTIME"));
                        pendMsgTime.setText(object.optString("MSGTIME"));
                        pendNoticeTime.setText(object.optString("NOTICESTIME"));

                    } catch (JSONException e1) {
                        // A parse failure is only logged; the views keep whatever was already
                        // written before the failing key.
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    public void initView(View rootView) {
        // Loading the status is the only setup this fragment does here; the rootView argument is
        // not used.
        initData();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showTosat(String tosat) {
        showToast(tosat);
    }

    // Releases the view bindings together with the view
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bindings are released after super.onDestroyView. A second unbind throws IllegalStateException,
        // so this must run once per bind.
        unbinder.unbind();
    }

    /**
     * Lets other code refresh the indicators without waiting for onResume.
     */
    public void reloadPendingStatus() {
        initData();
    }

    // Reloads the pending status each time this lifecycle callback runs
    @Override
    public void onResume() {
        super.onResume();
        // Reloading on resume picks up status changes made in the pages that onViewClicked opens.
        initData();
    }

    @OnClick({R.id.pend_worke, R.id.pend_msg, R.id.pend_dynamic, R.id.pend_notice})
    public void onViewClicked(View view) {
        // Each branch puts the page URL and title into the bundle, starts an activity with it and
        // saves a statistic for the row.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.pend_worke: //我的工作

                // The URL comes from MiscUtilKt.buildAppString, given app, a fresh builder, the
                // path prefix and the page path.
                bundle.putString("webUrl", MiscUtilKt.buildAppString(app, new StringBuilder(), "/IntellSecurity-App", "/page/mywork/myWork.jsp"));
                bundle.putString("webTitle", "我的工作");
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                AppUtils.saveStatistic(getContext(), "新消息", "我的工作", client.getUser());
                break;
            case R.id.pend_msg://系统消息
                bundle.putString("webUrl", MiscUtilKt.buildAppString(app, new StringBuilder(), "/IntellSecurity-App", "/page/mywork/systemNotice.jsp"));
                bundle.putString("webTitle", "系统消息");
                // The message row opens InfoActivity, unlike the other three rows, which open
                // WebActivity.
                intent.setClass(getActivity(), InfoActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                AppUtils.saveStatistic(getContext(), "新消息", "系统消息", client.getUser());
                break;
            case R.id.pend_dynamic://公司动态
                bundle.putString("webUrl", MiscUtilKt.buildAppString(app, new StringBuilder(), "/IntellSecurity-App", "/page/enterpirse/enterpriseNewsManage.jsp"));
                bundle.putString("webTitle", "公司动态");
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                AppUtils.saveStatistic(getContext(), "新消息", "公司动态更多", client.getUser());
                break;
            case R.id.pend_notice://通知列表
                bundle.putString("webUrl", MiscUtilKt.buildAppString(app, new StringBuilder(), "/IntellSecurity-App", "/page/notice/noticeList.jsp"));
                // The notice list is passed a single-space title, not an empty one.
                bundle.putString("webTitle", " ");
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtras(bundle);
                // Started from the fragment with request code 1100, so the result is delivered to
                // this fragment rather than only to the host activity.
                startActivityForResult(intent, 1100);
                AppUtils.saveStatistic(getContext(), "新消息", "公司动态列表", client.getUser());
                break;
        }
    }
}
