/*
 * Hands the intent that WeChat starts this screen with to the SDK, which calls back onReq or
 * onResp. onResp turns the result code into a short toast, and either callback closes the screen.
 */
package com.selrania.wds.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen: receives the reply to SharActivity's SendAuth request, tells the
 * user how it went and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the delivery that reused this instance before the SDK reads
        // it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        String text;
        // ERR_OK, a user cancel and a denial each have their own text; any other code shows the
        // generic failure text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                text = "授权成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                text = "已取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                text = "授权被拒绝";
                break;
            default:
                text = "授权失败";
                break;
        }
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        finish();
    }
}
