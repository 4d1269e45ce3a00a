/*
 * Runs the app's main screen: a five-page view pager with a bottom tab bar and a sliding indicator
 * line, a pop-up add menu for QR scanning and photo upload, and background work that initView
 * starts. initView binds views, creates the MainPresenter, sets up JPush, sizes the indicator,
 * builds the pages, starts PushService and a statistics upload timer, and asks the presenter for
 * pending items and system notices. The presenter answers through the PendingView methods; of
 * these only showAppDate acts, opening an update dialog when the server's version number is
 * higher. Camera and gallery uploads share one progress dialog that progressHandler updates and
 * photoHandler closes. onActivityResult routes gallery picks and scan results to uploads or
 * WebActivity pages.
 */
package com.selrania.wds.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.camera.AlbumCamera;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.PendModel;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.service.PushService;
import com.selrania.wds.service.UpdateService;
import com.selrania.wds.ui.CaptureActivity;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.find.FindFragment;
import com.selrania.wds.ui.index.IndexFragment;
import com.selrania.wds.ui.info.InfoFragment;
import com.selrania.wds.ui.my.MyCenterFragment;
import com.selrania.wds.ui.pend.PendNewFragment;
import com.selrania.wds.ui.work.WorkFragment;
import com.selrania.wds.widget.CustomScrollViewPager;

import app.adapter.FragmentListAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.FileUtils;
import app.image.PicUploader;
import app.image.PrefUtils;
import app.presenter.MainPresenter;
import app.mvp.view.PendingView;
import app.util.misc.MiscUtilKt;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeActivity extends LocationActivity implements PendingView {
    /**
     * Request code for CaptureActivity, so onActivityResult can tell scan results apart from the
     * gallery pick (1) and from request code 2.
     */
    private static final int REQUEST_CODE_SCAN = 40001;
    /**
     * Set by the gallery branch of onActivityResult to the chosen image; the request-code-2 branch
     * uploads whatever this holds at that moment.
     */
    private File pictureFile;
    public MainPresenter presenter;
    /**
     * Replaced on every createProgressDialog call, together with progressBar and progressText;
     * both handlers always act on the most recent dialog, so createProgressDialog must run before
     * an uploader can post to them.
     */
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Screen width in pixels, set by initPagerLine and used by the indicator formulas in
     * onPageScrolled.
     */
    private int screenWidth;

    /**
     * Every BindView field is filled by ButterKnife.bind and stays null until that call.
     */
    @BindView(R.id.webview)
    public WebView webview;
    @BindView(R.id.id_switch_tab_ll)
    public FrameLayout idSwitchTabLl;
    @BindView(R.id.myquestionanswertabline)
    public ImageView myquestionanswertabline;
    @BindView(R.id.home_tool_main)
    public LinearLayout homeToolMain;
    @BindView(R.id.home_tool_main_img)
    public ImageView homeToolMainImg;
    @BindView(R.id.home_tool_main_text)
    public TextView homeToolMainText;
    @BindView(R.id.home_tool_setting)
    public LinearLayout homeToolSetting;
    @BindView(R.id.home_tool_setting_img)
    public ImageView homeToolSettingImg;
    @BindView(R.id.home_tool_setting_text)
    public TextView homeToolSettingText;
    @BindView(R.id.home_tool_pend)
    public LinearLayout homeToolPend;
    @BindView(R.id.home_tool_pend_img)
    public ImageView homeToolPendImg;
    @BindView(R.id.home_tool_pend_text)
    public TextView homeToolPendText;
    @BindView(R.id.home_tool_work)
    public LinearLayout homeToolWork;
    @BindView(R.id.home_tool_work_img)
    public ImageView homeToolWorkImg;
    @BindView(R.id.home_tool_work_text)
    public TextView homeToolWorkText;
    @BindView(R.id.home_tool_info)
    public LinearLayout homeToolInfo;
    @BindView(R.id.home_tool_info_img)
    public ImageView homeToolInfoImg;
    @BindView(R.id.home_tool_info_text)
    public TextView homeToolInfoText;
    @BindView(R.id.myquestionanswerviewpager)
    public CustomScrollViewPager myquestionanswerviewpager;
    @BindView(R.id.suishou)
    public LinearLayout suishou;
    @BindView(R.id.ll_capture)
    public LinearLayout llCapture;
    @BindView(R.id.ll_nodevelop)
    public LinearLayout llNodevelop;
    @BindView(R.id.add_layout)
    public LinearLayout addLayout;
    @BindView(R.id.taskView)
    public TextView taskView;
    @BindView(R.id.index_all_lay)
    public RelativeLayout indexAllLay;
    @BindView(R.id.home_tool_camera)
    public ImageView homeToolCamera;
    /**
     * Created lazily by startStatisticsTimer and set back to null by stopTimer, so a later start
     * builds a fresh Timer and TimerTask; a cancelled Timer or TimerTask cannot be scheduled
     * again.
     */
    private Timer statisticsTimer;
    private TimerTask statisticsTask;
    private MyCenterFragment myCenterFragment;
    private InfoFragment infoFragment;
    private PendNewFragment pendFragment;
    private WorkFragment workFragment;
    private FindFragment findFragment;
    private IndexFragment indexFragment;
    /**
     * The order in which initFragments adds pages fixes the page indices that the tab clicks and
     * updateTabStyles use: 0 index, 1 pending, 2 work, 3 find, 4 personal centre.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private FragmentListAdapter pagerAdapter;
    /**
     * Index of the last chosen page, written by the tab clicks and by onPageSelected;
     * onPageScrolled reads it to pick the indicator formula.
     */
    private int currentTab;

    /**
     * Passed to every PicUploader as its finish handler; the content of the message is ignored,
     * since only its arrival counts.
     */
    private Handler photoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the riskPic preference is unset, the default empty string skips the page; any
            // other stored value opens the snapshot page in WebActivity.
            if (!PrefUtils.getString(NewHomeActivity.this, "riskPic", "").equals("")) {
                Intent intent = new Intent(NewHomeActivity.this, WebActivity.class);
                intent.putExtra("webTitle", "随手拍");
                StringBuilder builder = new StringBuilder();
                intent.putExtra("webUrl", MiscUtilKt.buildAppString(application, builder, "/IntellSecurity-App", "/page/snapshot/handPicture.jsp"));
                intent.putExtra("pat", 0);
                startActivity(intent);
            }
            // PicUploader.uploadTask is a static handle shared with the dialog's close button, so
            // either path stops an upload that is still running before the dialog goes away.
            if (PicUploader.uploadTask != null) {
                PicUploader.uploadTask.cancel();
            }
            progressDialog.dismiss();
        }
    };

    /**
     * msg.what carries the progress as a whole number: a message with what 42 shows "42 %" and
     * moves the bar to 42.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressText.setText(msg.what + " %");
            progressBar.setProgress(msg.what);
        }
    };

    /**
     * 初始化各页面与底部导航栏
     */
    private void initFragments() {
        myCenterFragment = new MyCenterFragment();
        infoFragment = new InfoFragment();
        pendFragment = new PendNewFragment();
        workFragment = new WorkFragment();
        findFragment = new FindFragment();
        indexFragment = new IndexFragment();
        // Five pages are added; infoFragment is created above but is not among them, so the pager
        // holds only these.
        fragmentList.add(indexFragment);
        fragmentList.add(pendFragment);
        fragmentList.add(workFragment);
        fragmentList.add(findFragment);
        fragmentList.add(myCenterFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        myquestionanswerviewpager.setAdapter(pagerAdapter);
        myquestionanswerviewpager.setCurrentItem(0, false);
        // A limit of 5 on each side covers every other page (the farthest is 4 away), so all five
        // fragments stay alive and switching tabs never rebuilds a page.
        myquestionanswerviewpager.setOffscreenPageLimit(5);
        myquestionanswerviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator margin is recomputed for every positionOffset (0..1) of page position.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myquestionanswertabline.getLayoutParams();
                // Only moves between pages 0, 1 and 2 are handled; any other pair of currentTab
                // and position leaves the margin where it was.
                if (currentTab == 0 && position == 0) {
                    // Swiping from page 0: with screenWidth 1080 and offset 0.5 the margin is 1080 / 3
                    // * 0.5 + 0 = 180.
                    layoutParams.leftMargin = (int) ((1.0 * screenWidth / 3 * (positionOffset)) + ((screenWidth / 2) * currentTab));
                } else if (currentTab == 1 && position == 0) {
                    // Swiping back from page 1 to 0: with 1080 and offset 0.5 the margin is -540 * 0.5
                    // + 540 = 270; at offset 1 it stays at 540.
                    layoutParams.leftMargin = (int) ((1.0 * screenWidth / 2 * (-(1 - positionOffset))) + ((screenWidth / 2) * currentTab));
                } else if (currentTab == 1 && position == 1) {
                    // Swiping forward from page 1: with 1080 and offset 0.5 the margin is 540 *
                    // 0.5 + 540 = 810. screenWidth / 2 is integer division, so a width of 1081
                    // still gives 540.
                    layoutParams.leftMargin = (int) ((1.0 * screenWidth / 2 * (positionOffset)) + ((screenWidth / 2) * currentTab));
                } else if (currentTab == 2 && position == 1) {
                    // Swiping back from page 2 to 1: with 1080 and offset 0.5 the margin is -540 *
                    // 0.5 + 1080 = 810, which meets the forward formula at the same point.
                    layoutParams.leftMargin = (int) ((1.0 * screenWidth / 2 * (-(1 - positionOffset))) + ((screenWidth / 2) * currentTab));
                }
                // The params are written back on every callback so that the new margin triggers a
                // layout pass.
                myquestionanswertabline.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Tab clicks also arrive here, because setCurrentItem fires onPageSelected when
                // the page changes; clicking the tab that is already selected fires nothing, so
                // the styles and the index refresh are not repeated.
                updateTabStyles(position);
                currentTab = position;
                if (position == 0) {
                    refreshIndexFragment();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each tab click records a statistic, sets currentTab before the jump so the callbacks
        // fired by setCurrentItem see the target tab, and switches pages without animation.
        homeToolMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStatistic(NewHomeActivity.this, "首页", "", client.getUser());
                currentTab = 0;
                myquestionanswerviewpager.setCurrentItem(currentTab, false);
            }
        });
        homeToolWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStatistic(NewHomeActivity.this, "工作台", "", client.getUser());
                currentTab = 2;
                myquestionanswerviewpager.setCurrentItem(currentTab, false);
            }
        });
        homeToolPend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStatistic(NewHomeActivity.this, "消息", "", client.getUser());
                currentTab = 1;
                // The pending tab also reloads pending status before the switch, whether or not it
                // was already selected.
                pendFragment.reloadPendingStatus();
                myquestionanswerviewpager.setCurrentItem(currentTab, false);
            }
        });
        homeToolInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveStatistic(NewHomeActivity.this, "发现", "", client.getUser());
                currentTab = 3;
                myquestionanswerviewpager.setCurrentItem(currentTab, false);
            }
        });
        homeToolSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = 4;
                AppUtils.saveStatistic(NewHomeActivity.this, "个人中心", "", client.getUser());
                myquestionanswerviewpager.setCurrentItem(currentTab, false);
            }
        });
    }

    /**
     * client.getUser() must be non-null here; the user id goes to PushService as a string, for
     * example id 15 is sent as "15".
     */
    private void startPushService() {
        Intent intent = new Intent(this, PushService.class);
        intent.putExtra("userId", client.getUser().getId() + "");
        startService(intent);
    }

    /**
     * Must run before the pager can report scrolls, because onPageScrolled depends on screenWidth.
     * The indicator is half the screen wide: a width of 1080 gives 540.
     */
    private void initPagerLine() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myquestionanswertabline.getLayoutParams();
        lp.width = screenWidth / (2);
        myquestionanswertabline.setLayoutParams(lp);
    }

    /**
     * Each of the five tabs is set on its own to the selected look (newblue text, "cur" icon) or
     * the plain look (gray_9, "not" icon). A value from 0 to 4 highlights exactly one tab, and any
     * other value highlights none.
     */
    private void updateTabStyles(int selected) {

        if (selected == 0) {
            homeToolMainText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolMainImg.setImageResource(R.mipmap.home_btn_home_cur);
        } else {
            homeToolMainText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolMainImg.setImageResource(R.mipmap.home_btn_home_not);
        }

        if (selected == 2) {
            // workFragment is told it is shown every time the work tab becomes selected, before
            // its styles change.
            workFragment.onTabShown();
            homeToolWorkText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolWorkImg.setImageResource(R.mipmap.home_btn_work_cur);
        } else {
            homeToolWorkText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolWorkImg.setImageResource(R.mipmap.home_btn_work_not);
        }

        if (selected == 1) {
            homeToolPendText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolPendImg.setImageResource(R.mipmap.home_btn_notic_cur);
        } else {
            homeToolPendText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolPendImg.setImageResource(R.mipmap.home_btn_notic_not);
        }

        if (selected == 3) {
            homeToolInfoText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolInfoImg.setImageResource(R.mipmap.ic_faxian_b);
        } else {
            homeToolInfoText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolInfoImg.setImageResource(R.mipmap.ic_faxian_g);
        }
        if (selected == 4) {
            homeToolSettingText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolSettingImg.setImageResource(R.mipmap.home_btn__persion_cur);
        } else {
            homeToolSettingText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolSettingImg.setImageResource(R.mipmap.home_btn__persion_not);
        }
    }

    /**
     * The task runs on the Timer's own background thread. It reads the stored statistics_list,
     * sends it as JSON through client.uploadRecord, and on success or on error writes null over
     * the file, so the list is cleared either way.
     */
    private void startStatisticsTimer() {
        // An existing timer and task are reused. Calling this twice without stopTimer in between
        // would schedule an already scheduled task, which Timer rejects with an
        // IllegalStateException.
        if (statisticsTimer == null) {
            statisticsTimer = new Timer();
        }
        if (statisticsTask == null) {
            statisticsTask = new TimerTask() {
                @Override
                public void run() {
                    List statisticsList = (List) AppUtils.readObjectFromFile(NewHomeActivity.this, "statistics_list");
                    Gson gson = new Gson();
                    // A missing file (null) or an empty list sends nothing, and the file is left
                    // as it is.
                    if (statisticsList != null && statisticsList.size() > 0) {
                        String json = gson.toJson(statisticsList);
                        client.uploadRecord(json, new CommonCallback<ApiResponse>() {
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                AppUtils.writeObjectToFile(NewHomeActivity.this, null, "statistics_list");

                            }

                            @Override
                            public void onSuccess(ApiResponse result) {
                                AppUtils.writeObjectToFile(NewHomeActivity.this, null, "statistics_list");

                            }
                        });
                    }
                }
            };
        }
        // The first run starts with no delay, then repeats every 1 * 60 * 1000 = 60000 ms.
        statisticsTimer.schedule(statisticsTask, 0, 1 * 60 * 1000);
    }

    private void showUpdateDialog(final AppDate date) {

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LinearLayout.inflate(this, R.layout.dialog_app_update_view, null);

        final ImageView closeIcon = (ImageView) dialogView.findViewById(R.id.app_log_del_text);

        // With ismandatory 0 (optional) the dialog can be cancelled, and the close icon dismisses it.
        if (date.getIsmandatory() == 0) {
            dialog.setCancelable(true);
            closeIcon.setBackground(null);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
        } else {
            // Otherwise (mandatory) the dialog cannot be cancelled by back or outside touch, and the
            // close icon does nothing.
            dialog.setCancelable(false);
            // This is the same view as closeIcon; in the mandatory case it is kept visible but
            // given no click listener.
            dialogView.findViewById(R.id.app_log_del_text).setVisibility(View.VISIBLE);
            closeIcon.setOnClickListener(null);
        }

        // show() comes before the window's setContentView because AlertDialog installs its own
        // layout when first shown, which would replace a content view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 指定宽度
        Display display = getWindowManager().getDefaultDisplay();
        // The dialog is 90% of the display width: 1080 gives 972.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(params);

        final TextView tv = (TextView) dialogView.findViewById(R.id.app_log_com_text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The download starts only when external storage is mounted. AppUtils.tempPath, a
                // static field, is set to the base URL plus "/" plus the app path before
                // UpdateService starts.
                if (AppUtils.isExternalStorageMounted()) {
                    AppUtils.tempPath = application.getBaseUrl() + "/" + date.getAppPath();
                    Intent intent = new Intent(NewHomeActivity.this, UpdateService.class);
                    // An empty or null app name falls back to "wds".
                    if (!TextUtils.isEmpty(date.getAppName())) {
                        intent.putExtra("app_name", date.getAppName());
                    } else {
                        intent.putExtra("app_name", "wds");
                    }
                    startService(intent);
                    // Only ismandatory 1 keeps the dialog open and relabels the button; any other
                    // value dismisses it. A value other than 0 or 1 therefore gives a dialog that
                    // cannot be cancelled but still closes on download.
                    if (date.getIsmandatory() == 1) {
                        tv.setText("正在下载");
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    toast("无存储卡");
                }
            }
        });
        TextView contentTv = (TextView) dialogView.findViewById(R.id.dialog_app_view_mage);
        contentTv.setText(date.getAppContent());

    }

    public void toggleAddLayout() {
        if (addLayout.getVisibility() == View.VISIBLE) {
            addLayout.setVisibility(View.GONE);
        } else {
            addLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new dialog is built and shown on every call and it cannot be cancelled, so only the close
     * text or photoHandler dismisses it. progressBar and progressText are set last; they come from
     * the new layout.
     */
    private void createProgressDialog() {
        progressDialog = new AlertDialog.Builder(this).create();
        View dialogView = LinearLayout.inflate(this, R.layout.dialog_app_pic_view, null);
        progressDialog.setCancelable(false);

        progressDialog.show();
        progressDialog.getWindow().setContentView(dialogView);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 指定宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = progressDialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        progressDialog.getWindow().setAttributes(params);

        // The close text cancels the shared upload task first, then dismisses the dialog, so the
        // upload does not carry on after the dialog is gone.
        final TextView tv = (TextView) dialogView.findViewById(R.id.app_log_close_text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (PicUploader.uploadTask != null) {
                    PicUploader.uploadTask.cancel();
                }
                progressDialog.dismiss();
            }
        });

        progressBar = (ProgressBar) dialogView.findViewById(R.id.myProgressBar_pic);
        progressText = (TextView) dialogView.findViewById(R.id.ProgressBartv);
    }

    /**
     * Offers two sources. The first takes a photo through the Album camera and uploads it
     * directly. The second opens the system picker with request code 1, and its result is handled
     * in onActivityResult.
     */
    private void appPicOpen() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LinearLayout.inflate(this, R.layout.dialog_app_openpic_view, null);

        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 指定宽度
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(params);


        final TextView tv1 = (TextView) dialogView.findViewById(R.id.app_log_open_pic_1);
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                new AlbumCamera(
                        NewHomeActivity.this)
                        .image()
                        .onResult(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String path) {
                                // The camera path creates the progress dialog before the uploader
                                // exists, so photoHandler and progressHandler have a dialog to act
                                // on. The image is re-saved with its rotation corrected, then sent
                                // with the session cookie.
                                createProgressDialog();
                                Bitmap bitmap = AppUtils.loadRotatedBitmap(path);
                                File file = AppUtils.saveBitmapToFile(bitmap);
                                RequestParams params = new RequestParams();
                                params.setHeader("Cookie", client.getCookie());
                                params.addBodyParameter("file", file);
                                PicUploader uploader = new PicUploader(NewHomeActivity.this, params, photoHandler,
                                        progressHandler);
                                StringBuilder builder = new StringBuilder();
                                MiscUtilKt.uploadToServer(application, builder, "/IntellSecurity-App", "/files/upLoad.do", uploader);
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(@NonNull String result) {

                            }
                        }).start();
                // The chooser closes as soon as the camera is launched, without waiting for a
                // result.
                dialog.dismiss();
            }
        });

        final TextView tv2 = (TextView) dialogView.findViewById(R.id.app_log_open_pic_2);
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
    }

    /**
     * Both fields are cancelled and then nulled; the null is what lets startStatisticsTimer create
     * replacements.
     */
    private void stopTimer() {
        if (statisticsTimer != null) {
            statisticsTimer.cancel();
            statisticsTimer = null;
        }
        if (statisticsTask != null) {
            statisticsTask.cancel();
            statisticsTask = null;
        }
    }

    public void reloadData() {
        presenter.loadPendingModels();
    }

    public void refreshIndexFragment() {
        indexFragment.refreshData();
    }

    /**
     * The pending count, pending list and message callbacks from the presenter are ignored on this
     * screen.
     */
    @Override
    public void showPendingCount(int count) {

    }

    @Override
    public void showPendingList(List<PendModel> pendModels) {

    }

    @Override
    public void showAppDate(AppDate date) {
        // The installed versionCode is compared with the server's appNum: 12 against 13 shows the
        // dialog, while equal or higher values show nothing.
        int versionCode = AppUtils.getVersionCode(this);
        if (versionCode < date.getAppNum()) {
            showUpdateDialog(date);
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void initView() {
        // Binding must happen before any bound view is used by the calls below.
        ButterKnife.bind(this);
        presenter = new MainPresenter(this);
        presenter.loadMessageCount();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        JPushInterface.setAlias(this, 1, "123");
        // initPagerLine comes before initFragments so screenWidth is set before the pager exists.
        initPagerLine();
        initFragments();
        startPushService();
        presenter.loadPendingModels();
        // Tapping the add-menu overlay itself hides it.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayout.setVisibility(View.GONE);
            }
        });
        // Scanning waits for a REQUEST_CODE_SCAN result, hides the add menu and records a
        // statistic.
        findViewById(R.id.ll_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHomeActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                addLayout.setVisibility(View.GONE);
                AppUtils.saveStatistic(NewHomeActivity.this, "首页", "扫一扫", client.getUser());
            }
        });
        // The photo entry opens the source chooser, hides the add menu and records a statistic.
        findViewById(R.id.ll_nodevelop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appPicOpen();
                addLayout.setVisibility(View.GONE);
                AppUtils.saveStatistic(NewHomeActivity.this, "首页", "随手拍", client.getUser());
            }
        });
        // Started here and stopped only in onDestroy.
        startStatisticsTimer();
        presenter.checkSystemNotice(this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_homeview_new;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A pick that returns no Intent is dropped before getData is read.
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    String filePath = FileUtils.getPathFromUri(this, uri);
                    // An empty path from getPathFromUri is treated as a failed lookup and only
                    // shows a toast.
                    if (filePath.equals("")) {
                        toast("您的照片选择出错");
                    } else {
                        pictureFile = new File(filePath);

                        LogUtil.d("file.length()" + pictureFile.length());
                        // Only files that AppUtils.isImageFile accepts are uploaded; anything else
                        // shows a toast asking for a new choice.
                        if (AppUtils.isImageFile(filePath)) {
                            createProgressDialog();
                            RequestParams params = new RequestParams();
                            params.addHeader("Cookie", client.getCookie());
                            params.addBodyParameter("file", pictureFile);
                            PicUploader uploader = new PicUploader(NewHomeActivity.this, params, photoHandler,
                                    progressHandler);
                            StringBuilder builder = new StringBuilder();
                            MiscUtilKt.uploadToServer(application, builder, "/IntellSecurity-App", "/files/upLoad.do", uploader);
                        } else {
                            toast("您选择的不是图片文件，请重新选择");
                        }
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // Uploads pictureFile as it stands, using the same dialog, cookie and endpoint
                    // as the gallery branch.
                    createProgressDialog();
                    RequestParams params = new RequestParams();
                    params.addHeader("Cookie", client.getCookie());
                    params.addBodyParameter("file", pictureFile);
                    PicUploader uploader = new PicUploader(NewHomeActivity.this, params, photoHandler,
                            progressHandler);
                    StringBuilder builder = new StringBuilder();
                    MiscUtilKt.uploadToServer(application, builder, "/IntellSecurity-App", "/files/upLoad.do", uploader);
                }
                break;
            case REQUEST_CODE_SCAN:
                // A missing Intent or an empty scan result ends handling with no message.
                if (data == null)
                    return;
                String result = data.getStringExtra("data");
                if (TextUtils.isEmpty(result))
                    return;
                // 扫码结果为 JSON 时按 canForJump 跳转，否则按地址前缀或 PCQDQR 格式处理
                String url = null;
                boolean isJson = true;
                int canForJump = 1;
                // JSON is accepted only when "url", "type" and "canForJump" are all present; a
                // missing key throws and the text is then treated as non-JSON. The value of "type"
                // is discarded, but the key must exist. For example
                // {"url":"a.jsp","type":"x","canForJump":1} opens the base URL plus
                // "/IntellSecurity-App/a.jsp".
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    url = jsonObject.getString("url");
                    jsonObject.getString("type");
                    canForJump = jsonObject.getInt("canForJump");
                } catch (JSONException e) {
                    e.printStackTrace();
                    isJson = false;
                }
                if (!isJson) {
                    // Results longer than the base URL are compared by a prefix of the base URL's
                    // length, and must also have the trusted address's host and port; this branch
                    // always returns, so the ":" format is tried only for shorter results.
                    if (result.length() > application.getBaseUrl().length()) {
                        String baseUrl = result.substring(0, application.getBaseUrl().length());
                        LogUtil.d("剪切后的地址：" + baseUrl);
                        // getPort returns -1 when no port is given, so both addresses must either
                        // omit the port or name the same one.
                        Uri trusted = Uri.parse("https://www.server.example"), scanned = Uri.parse(result);
                        if (baseUrl.equals("https://www.server.example") && trusted.getHost().equals(scanned.getHost())
                                && trusted.getPort() == scanned.getPort()) {
                            Intent intent = new Intent(NewHomeActivity.this, WebActivity.class);
                            intent.putExtra("webUrl", result);
                            intent.putExtra("webTitle", " ");
                            LogUtil.d("效验通过：" + baseUrl);
                            startActivity(intent);
                        } else {
                            // The scanned text is not used on this path. The query after the last
                            // "?" of the stored checkList preference is used instead:
                            // "a/b?listid=7" gives "listid=7". With no "?", lastIndexOf is -1 and
                            // the whole string is used; an empty preference splits to [""] and
                            // falls to the else branch.
                            String checkListUrl = PrefUtils.getString(this, "checkList", "");
                            String listid = checkListUrl.substring(checkListUrl.lastIndexOf("?") + 1, checkListUrl.length());
                            String[] pair = listid.split("=");
                            LogUtil.d("b.length:" + pair.length);
                            // Needs exactly "listid=<id>"; "listid=7" gives pair = ["listid", "7"].
                            if (pair.length == 2 && pair[0].equals("listid")) {
                                LogUtil.d("listid:" + pair[1]);
                                Intent intent = new Intent(NewHomeActivity.this, WebActivity.class);
                                intent.putExtra("webUrl", (application.getBaseUrl() + "/IntellSecurity-App/page/scan/scan.jsp?listid=" + pair[1]));
                                intent.putExtra("webTitle", " ");
                                startActivity(intent);
                            } else {
                                toast("123");
                            }
                        }
                        return;
                    }
                    // Shorter results are accepted only as "PCQDQR:<id>": "PCQDQR:55" opens the
                    // scan page with listid 55. "PCQDQR:" splits to one part, because trailing
                    // empty parts are removed, and is rejected. Text without ":" gets no response.
                    if (result.contains(":")) {
                        try {
                            String[] parts = result.split(":");
                            if (parts.length != 2 || !parts[0].equals("PCQDQR")) {
                                showTosat("无法识别二维码内容");
                            } else {
                                if (parts.length > 1) {
                                    Intent intent = new Intent(NewHomeActivity.this, WebActivity.class);
                                    intent.putExtra("webUrl", (application.getBaseUrl() + "/IntellSecurity-App/page/scan/scan.jsp?listid=" + parts[1]));
                                    intent.putExtra("webTitle", " ");
                                    startActivity(intent);
                                }
                            }
                        } catch (Exception e) {
                            showTosat("无法识别二维码内容");
                        }
                    }
                } else {
                    if (isJson) {
                        // canForJump defaults to 1 but is overwritten whenever the JSON parse
                        // succeeds. Only 1 opens the page; any other number shows a toast.
                        if (canForJump == 1) {
                            Intent intent = new Intent(NewHomeActivity.this, WebActivity.class);
                            intent.putExtra("webUrl", application.getBaseUrl() + "/IntellSecurity-App/" + url);
                            intent.putExtra("webTitle", " ");
                            startActivity(intent);
                        } else {
                            showTosat("该二维码未绑定相关人员");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens here as well as in initView.
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the timer here ends the background task, which otherwise keeps running and
        // keeps a reference to this activity.
        stopTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
