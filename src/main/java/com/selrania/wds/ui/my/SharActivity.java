/*
 * Shows a screen with two WeChat rows, and each row starts a WeChat authorization request. It also
 * keeps the stored user record current by fetching it from the server whenever the screen starts
 * or resumes. initView binds the views, creates the IWXAPI handle and registers the activity
 * itself as the click listener. onClick reads wxApi, so initView must have run first. A fetched
 * user is saved through client together with its WeChat union id.
 */
package com.selrania.wds.ui.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.PrefUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.widget.GradientColorTextView1;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SharActivity extends LocationActivity {
    @BindView(R.id.activity_return_img)
    public ImageView activityReturnImg;
    @BindView(R.id.tv_return)
    public GradientColorTextView1 tvReturn;
    @BindView(R.id.activity_return)
    public LinearLayout activityReturn;
    @BindView(R.id.activity_finish)
    public LinearLayout activityFinish;
    @BindView(R.id.activity_title)
    public TextView activityTitle;
    @BindView(R.id.activity_text)
    public TextView activityText;
    @BindView(R.id.addaddress)
    public LinearLayout addaddress;
    @BindView(R.id.lin_advice_edi)
    public LinearLayout linAdviceEdi;
    @BindView(R.id.codelamp)
    public TextView codelamp;
    @BindView(R.id.lin_codelamp)
    public LinearLayout linCodelamp;
    @BindView(R.id.lin_code)
    public LinearLayout linCode;
    @BindView(R.id.lin_add)
    public LinearLayout linAdd;
    @BindView(R.id.lin_seach)
    public LinearLayout linSeach;
    @BindView(R.id.tv_userinfo)
    public TextView tvUserinfo;
    @BindView(R.id.lin_userinfoview)
    public LinearLayout linUserinfoview;
    @BindView(R.id.activity_head)
    public LinearLayout activityHead;
    @BindView(R.id.ll_weixin)
    public LinearLayout llWeixin;
    @BindView(R.id.ll_pengyouquan)
    public LinearLayout llPengyouquan;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(getResources().getString(R.string.app_name));


        //         微信分享
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        llWeixin.setOnClickListener(this);
        llPengyouquan.setOnClickListener(this);
//       查询是否绑定微信
        loadUserInfo();
    }

    @Override
    public void onClick(View view) {
        SendAuth.Req req = new SendAuth.Req();
        if (!wxApi.isWXAppInstalled()) {
            toast("您还没有安装微信");
            return;
        }
        switch (view.getId()) {

            case R.id.ll_weixin://微信
                // Stores 0 under SendMessageToWX for this row, and 1 for the other row, before
                // sending. Whatever later reads that preference can then tell which row started
                // the request. The scope and state sent are identical for both rows.
                PrefUtils.saveInt(this, "SendMessageToWX", 0);
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);

                break;
            case R.id.ll_pengyouquan://朋友圈
                PrefUtils.saveInt(this, "SendMessageToWX", 1);
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);


                break;
        }
    }

    /**
     * Assigned in initView and read in onClick; it stays null until initView has run.
     */
    public IWXAPI wxApi;

    /**
     * Fetches the current user. On a successful response the JSON data is parsed into User with
     * Gson, saved, and its wxunionid copied to client. A response whose isSuccess is false, or an
     * error, changes nothing and shows no message.
     */
    private void loadUserInfo() {
        client.getUserById(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    User user = new Gson().fromJson(result.getData(), new TypeToken<User>() {
                    }.getType());
                    client.saveUser(user);
                    client.setWxUnionId(user.getWxunionid());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                dismissDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shar;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

}
