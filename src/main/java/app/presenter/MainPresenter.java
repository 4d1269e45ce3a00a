/*
 * Drives the main screen through the object returned by AppServerApi.getInstance(). Each public
 * method sends one asynchronous request, parses the ApiResponse payload in its callback with
 * org.json or Gson, and then updates the PendingView or opens a dialog. Some results go back into
 * the API object: the logged-in user through saveUser and the message count through
 * setMessageCount. checkSystemNotice always chains into checkAppVersion, so the progress it shows
 * is hidden by its own callback and again by the version check. The rated flag is the only state
 * shared between calls, and it belongs to the evaluation dialog built most recently.
 */
package app.presenter;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.PendModel;
import com.selrania.wds.bean.User;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.widget.SwitchButton;
import com.selrania.wds.widget.materrialRating.MaterialRatingBar;

import app.api.ApiResponse;
import app.api.AppServerApi;
import app.base.LocationActivity;
import app.image.Digests;
import app.mvp.view.PendingView;

import androidx.fragment.app.FragmentActivity;

import org.xutils.common.util.LogUtil;

import java.lang.reflect.Type;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter {
    /**
     * Callbacks call this without a null check, so it must be set for as long as a request can
     * still complete.
     */
    public PendingView view;
    public AppServerApi api;

    /**
     * True once the experience bar in the current evaluation dialog has changed. It is reset each
     * time a dialog view is built, and the form's OK button checks it before anything is
     * submitted.
     */
    public boolean rated = false;

    public MainPresenter(PendingView view) {
        this.view = view;
        // saveUser and setMessageCount below write their results into this object.
        this.api = AppServerApi.getInstance();

    }

    public void ping() {
        // The outcome is only logged; neither callback touches the view.
        api.ping(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.d("123");
            }

            @Override
            public void onSuccess(ApiResponse result) {
                LogUtil.d("123");
            }
        });
    }

    public void login(String mUserName, String mPassword) {
        String md5_pwd;
        try {
            // The password goes through hash, toHex, hash, toHex and hash in turn. Only the result
            // of the last hash is sent, with no final toHex.
            String step3 = Digests.hash(mPassword);
            String step2 = Digests.toHex(step3);
            step3 = Digests.hash(step2);
            step2 = Digests.toHex(step3);
            md5_pwd = Digests.hash(step2);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If the digest algorithm is unavailable, the login request is still sent, with an
            // empty password string.
            md5_pwd = "";
        }
        api.login(mUserName, md5_pwd, new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.hideProgress();
            }

            @Override
            public void onSuccess(ApiResponse result) {
                view.hideProgress();
                // On success the payload must be a JSON object whose "user" member is read as text
                // and handed to Gson, which builds the User passed to saveUser.
                if (result.isSuccess()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.getData());
                        Type type = new TypeToken<User>() {
                        }.getType();
                        Gson gson = new Gson();
                        User user = gson.fromJson(jsonObject.getString("user"), type);
                        api.saveUser(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.showTosat(result.getMessage());
                }
            }
        });
    }

    /**
     * 对富文本数据的包含HTML标签的处理
     * 缩放和字体设置
     */
    public String wrapHtml(String bodyHTML) {
        // The head fixes the viewport to the device width with zooming disabled, pads the page by
        // 15px, sets 13px text and caps images at the container width. bodyHTML is inserted as is,
        // with no escaping.
        String head = "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "html{" +
                "padding:15px;" +
                "}" +
                " body{" +
                "word-wrap:break-word;" +
                "font-size:13px;" +
                "padding:0px;" +
                "margin:0px" +
                "} " +
                "p{" +
                "padding:0px;" +
                "margin:0px;" +
                "font-size:13px;" +
                "color:#222222;" +
                "line-height:1.3;" +
                "} " +
                "img{" +
                "padding:0px," +
                "margin:0px;max-width:100%; width:auto; height:auto;" +
                "}" +
                "</style>" +
                "</head>" +
                "<body>";
        String end = "</body>" +
                "</html>";
        return head + bodyHTML + end;
    }

    /**
     * 加载消息数量
     */
    public void loadMessageCount() {
        api.getMessageList(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    try {
                        // Only the number of entries in the returned JSON array is kept; for
                        // example, a payload of three messages stores 3. Errors, unsuccessful
                        // replies and parse failures leave the stored count untouched.
                        JSONArray jsonArray = new JSONArray(result.getData());
                        api.setMessageCount(jsonArray.length());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 检查系统公告
     */
    public void checkSystemNotice(final FragmentActivity activity) {
        // Progress is shown here and hidden in both callbacks. checkAppVersion runs on every path
        // afterwards, so the version check always follows the notice check.
        view.showProgress();
        api.getSystemNotice(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.hideProgress();
                checkAppVersion();
            }

            @Override
            public void onSuccess(ApiResponse result) {
                view.hideProgress();
                if (result.isSuccess()) {
                    try {
                        // The notice is nested three levels deep. getData() is parsed as an
                        // object, its "data" member is parsed again from a string, and the
                        // "sysNoticeNum" member inside that is parsed once more. The dialog opens
                        // only when that last member is non-empty.
                        JSONObject jb = new JSONObject(result.getData());
                        JSONObject data = new JSONObject(jb.optString("data"));
                        if (!TextUtils.isEmpty(data.optString("sysNoticeNum"))) {
                            JSONObject object = new JSONObject(data.optString("sysNoticeNum"));
                            String notice_content = object.optString("NOTICECONTENT");
                            String notice_title = object.optString("NOTICETITLE");
                            showSystemNotice(activity, notice_content, notice_title);
                        }
                    } catch (JSONException e) {
                        // A parse failure skips the notice dialog but not the version check below.
                        e.printStackTrace();
                    }
                }
                checkAppVersion();
            }
        });
    }

    /**
     * 加载待阅信息列表
     */
    public void loadPendingModels() {
        // This method only hides progress; it never calls showProgress itself.
        api.getPendingList(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                view.hideProgress();
            }

            @Override
            public void onSuccess(ApiResponse result) {
                view.hideProgress();
                if (result.isSuccess()) {
                    Type type = new TypeToken<List<PendModel>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The payload is a JSON array of PendModel. The badge total is the sum of each
                    // entry's num; for example, entries with 2, 0 and 5 give 7. The list itself is
                    // passed on unchanged.
                    ArrayList<PendModel> pendModels = gson.fromJson(result.getData(), type);
                    int pendingCount = 0;
                    for (int i = 0; i < pendModels.size(); i++) {
                        pendingCount += pendModels.get(i).getNum();
                    }
                    view.showPendingCount(pendingCount);
                    view.showPendingList(pendModels);
                } else {
                    // An unsuccessful reply sends a count of 0 and an empty list to the view.
                    view.showPendingCount(0);
                    view.showPendingList(new ArrayList<PendModel>());
                }

            }
        });
    }

    /**
     * 检测月休
     */
    public void checkMonthOff(final LocationActivity activity) {
        api.getMonthOff(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if(result.isSuccess()) {
                    try {
                        JSONObject data = new JSONObject(result.getData());
                        // getInt throws when isMonthOff is missing or not numeric, so such a reply
                        // opens no dialog. Only the value 0 opens the evaluation dialog.
                        int isMonthOff = data.getInt("isMonthOff");
                        if(isMonthOff == 0) {
                            showEvaluateDialog(activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 显示月休评分对话框
     */
    public void showEvaluateDialog(LocationActivity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = createEvaluateView(activity, dialog);
        // Not cancelable, so the back key and taps outside do not close it. Only the buttons wired
        // in createEvaluateView dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        // The custom view is set after show(), so it replaces the layout that the AlertDialog
        // installs when it is first shown.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the display width; for example, 1080 px gives 864 px.
        lp.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Builds a two-stage layout: first a rating form, then a satisfied or dissatisfied result
     * panel. The evaluation is submitted from whichever button leaves the form.
     */
    private View createEvaluateView(final LocationActivity activity, final AlertDialog dialog) {
        // Reset so that a rating from an earlier dialog cannot let this one submit without a new
        // rating.
        rated = false;
        final View view = LinearLayout.inflate(activity, R.layout.dialog_evaluate, null);
        final LinearLayout dissatisfied = (LinearLayout) view.findViewById(R.id.evaluate_dissatisfied);
        final LinearLayout satisfied = (LinearLayout) view.findViewById(R.id.evaluate_satisfied);
        final LinearLayout subject = (LinearLayout) view.findViewById(R.id.evaluate_subject);
        final MaterialRatingBar experience = (MaterialRatingBar) view.findViewById(R.id.evaluate_experience);
        final MaterialRatingBar service = (MaterialRatingBar) view.findViewById(R.id.evaluate_service);
        final EditText message = (EditText) view.findViewById(R.id.evaluate_message);
        final EditText email = (EditText) view.findViewById(R.id.evaluate_email);
        final SwitchButton anonymous = (SwitchButton) view.findViewById(R.id.evaluate_anonymous);

        // Starting state: the form is visible and both result panels are hidden.
        subject.setVisibility(View.VISIBLE);
        satisfied.setVisibility(View.GONE);
        dissatisfied.setVisibility(View.GONE);

        View close = view.findViewById(R.id.evaluate_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the experience bar sets rated. The service rating is sent as it stands, even if it
        // was never touched.
        experience.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(MaterialRatingBar ratingBar, float rating) {
                LogUtil.d("rating:" + rating);
                rated = true;
            }
        });

        View nooperation = view.findViewById(R.id.evaluate_nooperation);
        // This button dismisses first, then submits zero for both scores with flag "-1". It still
        // sends the message, the email and the anonymous choice, and both callbacks ignore the
        // result.
        nooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                api.submitEvaluation(String.valueOf(0), String.valueOf(0), message.getText().toString(), email.getText().toString(), "-1", anonymous.isChecked() ? "1" : "0", new CommonCallback<ApiResponse>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onSuccess(ApiResponse result) {

                    }
                });
            }
        });

        View ok = view.findViewById(R.id.evaluate_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an experience rating, this button only shows a toast and leaves the form
                // open.
                if(!rated) {
                    activity.toast("请进行用户体验评分");
                    return;
                }
                subject.setVisibility(View.GONE);

                // The rating is doubled before the comparison, so the threshold sits above 3
                // stars. For example, 3.5 gives 7 and shows the satisfied panel, while 3.0 gives 6
                // and shows the dissatisfied one.
                if(experience.getRating() * 2 > 6) {
                    satisfied.setVisibility(View.VISIBLE);
                } else {
                    dissatisfied.setVisibility(View.VISIBLE);
                }

                view.findViewById(R.id.evaluate_title1).setVisibility(View.GONE);
                view.findViewById(R.id.evaluate_title2).setVisibility(View.GONE);
                view.findViewById(R.id.evaluate_success).setVisibility(View.VISIBLE);
                // Both scores are sent as the doubled rating truncated to an integer; for example,
                // 2.5 stars becomes "5". The flag is "1", and anonymous is sent as "1" or "0". The
                // dialog stays open on the result panel.
                api.submitEvaluation(String.valueOf((int)(experience.getRating()*2)), String.valueOf((int)(service.getRating()*2)), message.getText().toString(), email.getText().toString(), "1", anonymous.isChecked() ? "1" : "0", new CommonCallback<ApiResponse>() {
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onSuccess(ApiResponse result) {

                    }
                });
            }
        });

        // Both result panels only close the dialog, because the evaluation was already submitted
        // when the form's OK was pressed.
        View dissatisfiedOk = view.findViewById(R.id.evaluate_dissatisfied_ok);
        dissatisfiedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View satisfiedOk = view.findViewById(R.id.evaluate_satisfied_ok);
        satisfiedOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return view;
    }

    /**
     * 显示系统公告
     */
    public void showSystemNotice(final FragmentActivity context, String content, String title) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LinearLayout.inflate(context, R.layout.dialog_system_msg, null);
        TextView tvTitile = (TextView) view.findViewById(R.id.dialog_msg_titile);
        WebView webView = (WebView) view.findViewById(R.id.dialog_msg_web);
        // content is wrapped in the styled page from wrapHtml and loaded into the WebView as UTF-8
        // HTML. The title gets a fixed prefix.
        String cntHtml = this.wrapHtml(content);
        webView.loadData(cntHtml, "text/html;charset=utf-8", "utf-8");
        tvTitile.setText("【公告】" + title);
        // Not cancelable; only the close text view below dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog width is 70% of the display width; for example, 1080 px gives 756 px.
        lp.width = (int) (display.getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        TextView tv_notice_check = (TextView) view.findViewById(R.id.dialog_msg_close);
        tv_notice_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 检查应用版本号
     */
    public void checkAppVersion() {
        api.getAppVersion(new CommonCallback<ApiResponse>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged. ex.toString() is split on commas, and each piece is
                // split on colons. A piece whose key is exactly "errorCode" is logged when its
                // value contains 504, 501, 502 or 503. For example, "errorCode:503" matches, but "
                // errorCode:503" with a leading space does not.
                view.hideProgress();
                //解析字符串
                String exToString = ex.toString();
                String[] strings = exToString.split(",");
                for (int i = 0; i < strings.length; i++) {
                    String[] mString = strings[i].split(":");
                    if (mString.length >= 2) {    //避免数组越位
                        if (mString[0].equals("errorCode")) {
                            if(mString[1].contains("504") || mString[1].contains("501") || mString[1].contains("502") || mString[1].contains("503")) {
                                LogUtil.d("1111111111就是这个:" + mString[1]);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    Type type = new TypeToken<AppDate>() {
                    }.getType();
                    Gson gson = new Gson();
                    // The payload is turned into an AppDate, and its app name is overwritten with
                    // "wds" before the view receives it.
                    AppDate appDate = gson.fromJson(result.getData(), type);
                    appDate.setAppName("wds");
                    view.showAppDate(appDate);
                }
                // Progress is hidden on every reply, whether or not it reports success.
                view.hideProgress();
            }
        });
    }
}
