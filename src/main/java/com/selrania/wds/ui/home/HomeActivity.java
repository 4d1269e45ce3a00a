/*
 * Hosts the main screen: a five-page view pager driven by a bottom tab bar, a pop-up menu for
 * scanning codes, taking or picking a photo and opening a form page, and the wiring behind them.
 * initView sets things up in order: presenter, push alias, tab line width, fragments and push
 * service, then listeners, a once-a-minute statistics upload timer and a broadcast receiver. The
 * presenter reports back through the PendingView methods, which update the pending badge, the
 * pending list fragment and the update dialog. Photo uploads go through PicUploader, which reports
 * progress and completion to two Handlers that drive a shared progress dialog. Scan results come
 * back in onActivityResult and are turned into a web page to open.
 */
package com.selrania.wds.ui.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import app.adapter.FragmentListAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.FileUtils;
import app.image.NotificationUtils;
import app.image.PicUploader;
import app.image.PrefUtils;
import app.presenter.MainPresenter;
import app.mvp.view.PendingView;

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
import com.selrania.wds.ui.pend.PendFragment;
import com.selrania.wds.ui.pend.PendNewFragment;
import com.selrania.wds.ui.work.WorkFragment;
import com.selrania.wds.widget.CustomScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PendingView is the callback interface that MainPresenter calls; client, application, toast,
 * hasPermisson and Permission are not declared here and come from the LocationActivity side.
 */
public class HomeActivity extends LocationActivity implements PendingView {
    /**
     * Views bound by ButterKnife from the layout returned by getLayout; they stay null until bind
     * runs.
     */
    @BindView(R.id.id_switch_tab_ll)
    public FrameLayout idSwitchTabLl;
    @BindView(R.id.myquestionanswerviewpager)
    public CustomScrollViewPager myquestionanswerviewpager;
    @BindView(R.id.myquestionanswertabline)
    public ImageView myquestionanswertabline;
    @BindView(R.id.home_tool_work_img)
    public ImageView homeToolWorkImg;
    @BindView(R.id.home_tool_work_text)
    public TextView homeToolWorkText;
    @BindView(R.id.home_tool_main_img)
    public ImageView homeToolMainImg;
    @BindView(R.id.home_tool_main_text)
    public TextView homeToolMainText;
    @BindView(R.id.home_tool_info_img)
    public ImageView homeToolInfoImg;
    @BindView(R.id.home_tool_info_text)
    public TextView homeToolInfoText;

    @BindView(R.id.home_tool_pend_num)
    public TextView homeToolPendNum;
    @BindView(R.id.home_tool_pend_text)
    public TextView homeToolPendText;
    @BindView(R.id.home_tool_setting)
    public LinearLayout homeToolSetting;
    @BindView(R.id.home_tool_setting_img)
    public ImageView homeToolSettingImg;
    @BindView(R.id.home_tool_setting_text)
    public TextView homeToolSettingText;
    @BindView(R.id.home_tool_info)
    public LinearLayout homeToolInfo;
    @BindView(R.id.home_tool_main)
    public LinearLayout homeToolMain;
    @BindView(R.id.home_tool_work)
    public LinearLayout homeToolWork;
    @BindView(R.id.home_tool_pend)
    public LinearLayout homeToolPend;
    @BindView(R.id.home_tool_camera)
    public ImageView homeToolCamera;
    @BindView(R.id.taskView)
    public TextView taskView;
    @BindView(R.id.suishou)
    public LinearLayout suishou;
    @BindView(R.id.index_all_lay)
    public RelativeLayout indexAllLay;
    /**
     * The pop-up add menu: tapping its background or choosing any of its actions hides it again,
     * and toggleAddLayout shows or hides it from outside.
     */
    @BindView(R.id.add_layout)
    public LinearLayout addLayout;
    @BindView(R.id.ll_capture)
    public LinearLayout llCapture;
    @BindView(R.id.ll_nodevelop)
    public LinearLayout llNodevelop;

    /**
     * The current upload progress dialog; it is replaced on each createPicDialog call and
     * dismissed by the upload-done handler or by its own close button.
     */
    private AlertDialog picDialog;
    /**
     * Display width in pixels, set by initTabLineWidth and used to place the tab indicator while
     * pages scroll.
     */
    private int screenWidth;
    /**
     * Index of the page shown, 0 to 4 in the order the fragments are added; tab clicks and
     * onPageSelected both set it, so onPageScrolled knows the page a swipe started from.
     */
    private int currentTab;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private MyCenterFragment myCenterFragment;
    private InfoFragment infoFragment;
    private PendFragment pendFragment;
    private PendNewFragment pendNewFragment;
    private FindFragment findFragment;
    private IndexFragment indexFragment;
    private WorkFragment workFragment;
    private TextView progressText;
    private ProgressBar picProgressBar;
    /**
     * Request codes for the scanner activity and the two runtime permission requests; the gallery
     * picker uses the literal 1 instead.
     */
    private static final int REQUEST_SCAN = 40001;
    private static final int REQUEST_CAMERA_PERMISSION = 40004;
    private static final int REQUEST_STORAGE_PERMISSION = 40005;
    /**
     * Broadcast action that makes NewsReceiver reload the pending list.
     */
    public static final String ACTION_UPDATE_NEWS = "ACTION_UPDATE_NEWS";// 更新新闻广播常量

    public MainPresenter presenter;
    private NewsReceiver newsReceiver;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Two back presses within this many milliseconds close the activity.
     */
    private static final int BACK_EXIT_INTERVAL_MS = 2000;
    /**
     * Time of the last back press that only showed the hint; it starts at 0, so the first press
     * always just shows the hint.
     */
    private long lastBackPressTime;
    /**
     * Image chosen from the gallery; result code 2 uploads this same file, so it must already be
     * set when that result arrives.
     */
    private File selectedImageFile;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so this
     * runs on the main thread when PicUploader signals completion. When preferences hold a
     * non-empty riskPic value it opens the snapshot page in WebActivity. It then cancels the
     * shared upload task and closes the progress dialog, and the empty catch absorbs any exception
     * from the dismiss, for example when no dialog was ever created.
     */
    private Handler uploadDoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!PrefUtils.getString(HomeActivity.this, "riskPic", "").equals("")) {
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                intent.putExtra("webTitle", "随手拍");
                StringBuilder sb1 = new StringBuilder();
                intent.putExtra("webUrl", sb1
                        .append(application.getServerUrl())
                        .append("/IntellSecurity-App")
                        .append("/page/snapshot/handPicture.jsp")
                        .toString());
                intent.putExtra("pat", 0);
                startActivity(intent);
            }

            // PicUploader.uploadTask is static and shared by every upload, so the task is stopped
            // here before the dialog closes.
            if (null != PicUploader.uploadTask) {
                PicUploader.uploadTask.cancel();
            }
            try {
                picDialog.dismiss();
            } catch (Exception e) {
            }
        }
    };

    /**
     * msg.what carries the progress value and is shown both as text with a percent sign and as the
     * bar position; for example what 42 shows "42 %". The views come from createPicDialog, so a
     * message that arrives before any dialog exists throws and the empty catch drops it.
     */
    private Handler uploadProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                progressText.setText(msg.what + " %");
                picProgressBar.setProgress(msg.what);
            } catch (Exception e) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_homeview;
    }

    /**
     * The order below matters: the tab line needs screenWidth before the pager's scroll callback
     * reads it, and pendFragment must exist before pending data reaches showPendingList.
     */
    @Override
    public void initView() {
        ButterKnife.bind(this);
        application.setHomeOpened(true);
        // The presenter reports its results back into this activity through the PendingView
        // methods.
        presenter = new MainPresenter(this);
        presenter.loadMessageCount();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Registers a push alias built from a fixed prefix and the current user id; 1 is the
        // sequence number JPush passes back in its alias callback.
        JPushInterface.setAlias(this, 1, "acwlkj" + client.getUser().getId());

        // Must run before initFragments, because onPageScrolled reads screenWidth.
        initTabLineWidth();
        initFragments();
        startPushService();
        // Loads the pending list now that initFragments has created pendFragment to receive it.
        presenter.loadPendingModels();

        // Tapping the menu's background hides it without choosing anything.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayout.setVisibility(View.GONE);
            }
        });
        findViewById(R.id.ll_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayout.setVisibility(View.GONE);

                // Scanning needs the camera. Without the permission it is requested instead, and
                // onRequestPermissionsResult repeats this launch once the permission is granted.
                if (hasPermisson(Manifest.permission.CAMERA)) {
                    Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_SCAN);
                    AppUtils.saveStatistic(HomeActivity.this, "首页", "扫一扫", client.getUser());
                } else {
                    String[] permissions = new String[]{Manifest.permission.CAMERA};
                    Permission(permissions, REQUEST_CAMERA_PERMISSION);
                }
            }
        });
        // Opens the camera-or-gallery chooser that leads to an image upload.
        findViewById(R.id.ll_nodevelop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appPicOpen();
                addLayout.setVisibility(View.GONE);
                AppUtils.saveStatistic(HomeActivity.this, "首页", "随手拍", client.getUser());
            }
        });
        // Opens a fixed form page in WebActivity and clears the stored push URL, the same reset
        // that is done when a push URL is opened below.
        findViewById(R.id.ll_hidden).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLayout.setVisibility(View.GONE);
                Intent intent = new Intent(HomeActivity.this, WebActivity.class);
                StringBuilder sb = new StringBuilder();
                intent.putExtra("webUrl", sb
                        .append(application.getServerUrl())
                        .append("/IntellSecurity-App")
                        .append("/page/form/commonFlowFormAddyh.jsp?form_type=2&form_id=77&flow_id=0&node_id=0&type=edit&userRole=0&isCheckListShow=0")
                        .toString());
                intent.putExtra("webTitle",  " ");
                client.setPushUrl("");
                startActivity(intent);
            }
        });

        // Starts the one-minute statistics upload; onDestroy stops it.
        startStatisticsTimer();
        presenter.checkSystemNotice(this);
        presenter.ping();
        presenter.checkMonthOff(this);
        // Registered once here; onDestroy unregisters it.
        registerNewsReceiver();
        //跳转
        if(!TextUtils.isEmpty(client.getPushUrl())){
            // A push URL stored on the client is opened as a path under the server's app root and
            // then cleared, so it is opened only once.
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("webUrl", application.getServerUrl()+"/IntellSecurity-App"+client.getPushUrl());
            intent.putExtra("webTitle", " ");
            client.setPushUrl("");
            startActivity(intent);
        }
    }

    /**
     * Builds the pager pages in tab order (0 index, 1 info, 2 pending, 3 work, 4 personal center)
     * and binds each bottom tab to its page index.
     */
    private void initFragments() {
        myCenterFragment = new MyCenterFragment();
        infoFragment = new InfoFragment();
        pendFragment = new PendFragment();
        pendNewFragment = new PendNewFragment();
        workFragment = new WorkFragment();
        findFragment = new FindFragment();
        indexFragment = new IndexFragment();
        fragments.add(indexFragment);
        fragments.add(infoFragment);
        fragments.add(pendFragment);
        fragments.add(workFragment);
        fragments.add(myCenterFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        myquestionanswerviewpager.setAdapter(pagerAdapter);
        myquestionanswerviewpager.setCurrentItem(0, false);
        // With a limit of 5 and five pages, every page is kept alive, so switching tabs does not
        // recreate any fragment.
        myquestionanswerviewpager.setOffscreenPageLimit(5);//设置要预先加载是页面个数

        myquestionanswerviewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // Slides the half-screen-wide indicator during a swipe, but only for moves between
            // pages 0, 1 and 2; every other pair leaves the margin unchanged. screenWidth / 2 uses
            // integer division. Example with screenWidth 1080: from tab 0 toward page 1 at offset
            // 0.5 the margin is 1080 / 3 * 0.5 + 0 = 180; from tab 1 toward page 0 at offset 0.5
            // it is 540 * -0.5 + 540 = 270.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                        myquestionanswertabline.getLayoutParams();
                if (currentTab == 0 && position == 0) {
                    lp.leftMargin = (int) (screenWidth * 1.0 / 3 * positionOffset + (screenWidth / 2 * currentTab));
                } else if (currentTab == 1 && position == 0) {
                    lp.leftMargin = (int) (screenWidth * 1.0 / 2 * -(1 - positionOffset) + (screenWidth / 2 * currentTab));
                } else if (currentTab == 1 && position == 1) {
                    lp.leftMargin = (int) (screenWidth * 1.0 / 2 * positionOffset + (screenWidth / 2 * currentTab));
                } else if (currentTab == 2 && position == 1) {
                    lp.leftMargin = (int) (screenWidth * 1.0 / 2 * -(1 - positionOffset) + (screenWidth / 2 * currentTab));
                }

                myquestionanswertabline.setLayoutParams(lp);

            }

            // Icons are updated before currentTab changes. Returning to page 0 refreshes the index
            // fragment only when the client's updated flag is set, and the flag is cleared so each
            // update triggers one refresh.
            @Override
            public void onPageSelected(int position) {
                updateTabIcons(position);
                currentTab = position;
                if (position == 0) {
                    if (client.isUpdated()) {
                        client.setUpdated(false);
                        refreshIndexFragment();
                    }
                }
            }
        });

        // Tab clicks set currentTab themselves and jump without animation; when the page actually
        // changes, onPageSelected then updates the icons.
        homeToolMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveStatistic(HomeActivity.this, "首页", "", client.getUser());
                currentTab = 0;
                myquestionanswerviewpager.setCurrentItem(0, false);
            }
        });

        homeToolInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveStatistic(HomeActivity.this, "消息", "", client.getUser());
                currentTab = 1;
                myquestionanswerviewpager.setCurrentItem(1, false);
            }
        });

        // The pending tab reloads pending data on every click, even when it is already selected.
        homeToolPend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveStatistic(HomeActivity.this, "待处理", "", client.getUser());
                currentTab = 2;
                presenter.loadPendingModels();
                myquestionanswerviewpager.setCurrentItem(2, false);
            }
        });

        homeToolWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.saveStatistic(HomeActivity.this, "工作台", "", client.getUser());
                currentTab = 3;
                myquestionanswerviewpager.setCurrentItem(3, false);
            }
        });

        homeToolSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentTab = 4;
                AppUtils.saveStatistic(HomeActivity.this, "个人中心", "", client.getUser());
                myquestionanswerviewpager.setCurrentItem(4, false);
            }
        });
    }

    /**
     * 开启推送服务
     */
    private void startPushService() {
        // The push service receives the user id as a string extra.
        Intent pushIntent = new Intent(this, PushService.class);
        pushIntent.putExtra("userId", "" + client.getUser().getId());

        // Any exception from starting the service is swallowed, so the rest of initView still
        // runs.
        try{
            startService(pushIntent);
        } catch (Exception e) {}

        // The notification setting is checked only when push is enabled on the client.
        if (client.isOpenPush()) {
            NotificationUtils.checkNotification(this);
        }
    }

    /**
     * Reads the display width in pixels and makes the tab indicator half as wide; for example,
     * 1080 px gives a 540 px line.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) myquestionanswertabline.getLayoutParams();
        lp.width = screenWidth / 2;
        myquestionanswertabline.setLayoutParams(lp);
    }

    /**
     * Highlights the tab at index and greys the other four. Each tab is checked on its own, so an
     * index outside 0 to 4 greys all five. The pending tab has no icon, only its count badge,
     * which turns blue when selected and red otherwise. Selecting index 3 also calls
     * workFragment.onTabShown each time.
     */
    private void updateTabIcons(int index) {
        if (index == 0) {
            homeToolMainText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolMainImg.setImageResource(R.mipmap.home_btn_home_cur);
        } else {
            homeToolMainText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolMainImg.setImageResource(R.mipmap.home_btn_home_not);
        }
        if (index == 1) {
            homeToolInfoText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolInfoImg.setImageResource(R.mipmap.home_btn_notic_cur);
        } else {
            homeToolInfoText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolInfoImg.setImageResource(R.mipmap.home_btn_notic_not);
        }

        if (index == 2) {
            homeToolPendText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolPendNum.setBackgroundResource(R.drawable.main_info_cur);
            homeToolPendNum.setTextColor(getResources().getColor(R.color.newblue));
        } else {
            homeToolPendText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolPendNum.setBackgroundResource(R.drawable.main_info_not);
            homeToolPendNum.setTextColor(getResources().getColor(R.color.red));
        }

        if (index == 3) {
            workFragment.onTabShown();
            homeToolWorkText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolWorkImg.setImageResource(R.mipmap.home_btn_work_cur);
        } else {
            homeToolWorkText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolWorkImg.setImageResource(R.mipmap.home_btn_work_not);
        }

        if (index == 4) {
            homeToolSettingText.setTextColor(getResources().getColor(R.color.newblue));
            homeToolSettingImg.setImageResource(R.mipmap.home_btn__persion_cur);
        } else {
            homeToolSettingText.setTextColor(getResources().getColor(R.color.gray_9));
            homeToolSettingImg.setImageResource(R.mipmap.home_btn__persion_not);
        }
    }

    /**
     * Handles three results: 1 is a gallery pick that is checked and uploaded, 2 uploads the
     * already chosen selectedImageFile, and REQUEST_SCAN turns scanned text into a web page to
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A successful pick without data ends with no message.
                    if (intent == null) {
                        return;
                    }
                    String path = FileUtils.getPath(this, intent.getData());
                    if (path.equals("")) {
                        toast("您的照片选择出错");
                        return;
                    }
                    selectedImageFile = new File(path);
                    LogUtil.d("file.length()" + selectedImageFile.length());
                    // The file is checked as an image only after its length is logged; a non-image
                    // stops before any dialog or request is created.
                    if (!AppUtils.isImageFile(path)) {
                        toast("您选择的不是图片文件，请重新选择");
                        return;
                    }
                    // The progress dialog must exist before the upload starts, since
                    // uploadProgressHandler writes to its views.
                    createPicDialog();
                    RequestParams requestParams = new RequestParams();
                    // The client's cookie is sent as a header along with the file as a multipart
                    // body part.
                    requestParams.addHeader("Cookie", client.getCookie());
                    requestParams.addBodyParameter("file", selectedImageFile);
                    PicUploader picUploader = new PicUploader(this, requestParams,
                            uploadDoneHandler, uploadProgressHandler);
                    StringBuilder sb3 = new StringBuilder();
                    picUploader.upload(sb3
                            .append(application.getServerUrl())
                            .append("/IntellSecurity-App")
                            .append("/files/upLoad.do")
                            .toString());
                }
                break;
            // Nothing here resolves a new file; it relies on selectedImageFile as it was last set.
            case 2:
                if (resultCode == RESULT_OK) {
                    createPicDialog();
                    RequestParams requestParams = new RequestParams();
                    requestParams.addHeader("Cookie", client.getCookie());
                    requestParams.addBodyParameter("file", selectedImageFile);
                    PicUploader picUploader = new PicUploader(this, requestParams,
                            uploadDoneHandler, uploadProgressHandler);
                    StringBuilder sb3 = new StringBuilder();
                    picUploader.upload(sb3
                            .append(application.getServerUrl())
                            .append("/IntellSecurity-App")
                            .append("/files/upLoad.do")
                            .toString());
                }
                break;
            // Scanned text is first parsed as JSON with url, type and canForJump; non-JSON text or
            // a missing key leaves isJsonOK false.
            case REQUEST_SCAN:
                if (intent == null) {
                    return;
                }
                String result = intent.getStringExtra("data");
                String url = null;
                int canForJump = 0;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                //扫描赋码跳转
                boolean isJsonOK = false;
                try {
                    JSONObject json = new JSONObject(result);
                    url = json.getString("url");
                    String type = json.getString("type");
                    canForJump = json.getInt("canForJump");
                    isJsonOK = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Non-JSON text longer than the server URL is treated as a link; shorter text is
                // tried as a PREFIX:id pair.
                if (!isJsonOK) {
                    if (result.length() > application.getServerUrl().length()) {
                        String strAll = result.substring(0, (application.getServerUrl().length()));
                        LogUtil.d("剪切后的地址：" + strAll);
                        // The link is opened directly only when it starts with the server URL and
                        // that prefix ends at a path, query or fragment boundary, as checked by
                        // endsAtServerBoundary.
                        if (strAll.equals(application.getServerUrl()) && endsAtServerBoundary(result)) {
                            Intent intent1 = new Intent(this,WebActivity.class);
                            intent1.putExtra("webUrl",result);
                            intent1.putExtra("webTitle"," ");
                            LogUtil.d("效验通过："+strAll);
                            startActivity(intent1);
                        }else{
                            // Otherwise the listid comes from the saved checkList URL: the part
                            // after its last '?' must be a single key=value pair whose key is
                            // listid. For example, a saved URL ending in ?listid=7 opens
                            // scan.jsp?listid=7. With no saved value, the empty string splits into
                            // one part and nothing opens; a query such as a=1&b=2 splits into
                            // three parts and also opens nothing.
                            String listUrl = PrefUtils.getString(this,"checkList","");
                            String query =  listUrl.substring(listUrl.lastIndexOf("?")+1,listUrl.length());
                            String[] pair = query.split("=");
                            LogUtil.d("b.length:"+pair.length);
                            if (pair.length == 2){
                                if (pair[0].equals("listid")){
                                    LogUtil.d("listid:"+pair[1]);
                                    Intent intent1 = new Intent(this,WebActivity.class);
                                    intent1.putExtra("webUrl",application.getServerUrl() + "/IntellSecurity-App/page/scan/scan.jsp?listid="+pair[1]);
                                    intent1.putExtra("webTitle"," ");
                                    startActivity(intent1);
                                }
                            }
                        }
                        // Both link outcomes end here, so the colon check below runs only for text
                        // no longer than the server URL.
                        return;
                    }

                    // Example: PCQDQR:15 splits into two parts and opens scan.jsp?listid=15;
                    // a:b:c, or any other prefix, shows the unrecognised-code toast; text with no
                    // colon does nothing.
                    if (result.contains(":")) {
                        try {
                            String results[] = result.split(":");
                            if (results.length == 2 && (results[0].equals("PCQDQR"))) {
                                if (results.length > 1) {
                                    Intent intent1 = new Intent(this,WebActivity.class);
                                    intent1.putExtra("webUrl",application.getServerUrl() + "/IntellSecurity-App/page/scan/scan.jsp?listid="+results[1]);
                                    intent1.putExtra("webTitle"," ");
                                    startActivity(intent1);
                                }
                            } else {
                                showTosat("无法识别二维码内容");
                            }
                        } catch (Exception e) {
                            showTosat("无法识别二维码内容");
                        }
                    }
                    return;
                } else {
                    // For JSON, canForJump 1 opens url relative to the app root; any other value
                    // shows a toast instead.
                    if (isJsonOK) {
                        if (canForJump == 1) {
                            Intent jumpIntent = new Intent(this, WebActivity.class);
                            jumpIntent.putExtra("webTitle", " ");
                            jumpIntent.putExtra("webUrl", application.getServerUrl() + "/IntellSecurity-App/" + url);
                            startActivity(jumpIntent);
                        } else {
                            showTosat("该二维码未绑定相关人员");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks that the server URL prefix is not just the start of a longer host or path segment. It
     * returns true when url is no longer than the server URL or the server URL already ends with
     * '/'; otherwise the character right after the prefix must be '/', '?' or '#'. Example: with a
     * 20-character server URL, a scan whose 21st character is '/' passes, while one whose 21st
     * character is a letter or digit fails.
     */
    private boolean endsAtServerBoundary(String url) {
        String serverUrl = application.getServerUrl();
        if (url.length() <= serverUrl.length() || serverUrl.endsWith("/")) {
            return true;
        }
        char next = url.charAt(serverUrl.length());
        return next == '/' || next == '?' || next == '#';
    }

    /**
     * Shows the update dialog only when the server's app number is higher than the installed
     * version code; an equal or lower number does nothing.
     */
    @Override
    public void showAppDate(AppDate appDate) {
        if (AppUtils.getVersionCode(this) < appDate.getAppNum()) {
            showUpdateDialog(appDate);
        }
    }

    /**
     * An optional update (ismandatory 0) can be cancelled and closed with the close icon. Any
     * other value makes the dialog uncancellable, and the close icon then does nothing. The
     * download button starts UpdateService.
     */
    private void showUpdateDialog(AppDate appDate) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = LinearLayout.inflate(this, R.layout.dialog_app_update_view, null);
        final ImageView closeIcon = (ImageView) view.findViewById(R.id.app_log_del_text);
        if (appDate.getIsmandatory() == 0) {
            dialog.setCancelable(true);
            closeIcon.setBackground(null);
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            view.findViewById(R.id.app_log_del_text).setVisibility(View.VISIBLE);
            dialog.setCancelable(false);
            closeIcon.setOnClickListener(null);
        }

        // The content view is set after show() because the AlertDialog installs its own layout
        // when it is first shown, which would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(view);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is 90% of the display width; for example, 972 px on a 1080 px display.
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        final TextView downloadButton = (TextView) view.findViewById(R.id.app_log_com_text);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isExternalStorageMounted()) {
                    // An app path containing http is used as a full URL; otherwise it is joined to
                    // the server URL with '/'. The result goes into the static AppUtils.tempPath,
                    // while the intent carries only the app name, which defaults to wds when
                    // empty.
                    if(appDate.getAppPath().contains("http")){
                        AppUtils.tempPath = appDate.getAppPath();
                    }else{
                        AppUtils.tempPath = application.getServerUrl() + '/' + appDate.getAppPath();
                    }
                    Intent intent = new Intent(HomeActivity.this, UpdateService.class);
                    if (!TextUtils.isEmpty(appDate.getAppName())) {
                        intent.putExtra("app_name", appDate.getAppName());
                    } else {
                        intent.putExtra("app_name", "wds");
                    }
                    startService(intent);
                    // A mandatory update keeps the dialog open and only changes the button text;
                    // an optional one closes the dialog once the download starts.
                    if (appDate.getIsmandatory() == 1) {
                        downloadButton.setText("正在下载");
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    toast("无存储卡");
                }
            }
        });
        TextView text = (TextView) view.findViewById(R.id.dialog_app_view_mage);
        text.setText(appDate.getAppContent());

    }

    /**
     * Builds an uncancellable upload progress dialog and stores its progress bar and text in
     * fields for uploadProgressHandler. Each call creates a new dialog and overwrites picDialog,
     * so the done handler dismisses only the latest one. The close button cancels the shared
     * upload task before dismissing.
     */
    private void createPicDialog() {
        picDialog = new AlertDialog.Builder(this).create();
        final View view = LinearLayout.inflate(this, R.layout.dialog_app_pic_view, null);
        picDialog.setCancelable(false);
        picDialog.show();
        picDialog.getWindow().setContentView(view);
        picDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = picDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);
        picDialog.getWindow().setAttributes(lp);
        TextView closeButton = (TextView) view.findViewById(R.id.app_log_close_text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != PicUploader.uploadTask) {
                    PicUploader.uploadTask.cancel();
                }
                picDialog.dismiss();
            }
        });
        picProgressBar = (ProgressBar) view.findViewById(R.id.myProgressBar_pic);
        progressText = (TextView) view.findViewById(R.id.ProgressBartv);
    }

    /**
     * Offers two sources. The camera option takes a photo through the Album library and uploads it
     * straight away. The gallery option starts a picker with request code 1, so that upload
     * happens in onActivityResult.
     */
    private void appPicOpen() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        final View view = LinearLayout.inflate(this, R.layout.dialog_app_openpic_view, null);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        TextView cameraOption = (TextView) view.findViewById(R.id.app_log_open_pic_1);
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlbumCamera(HomeActivity.this)
                        .image().onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String path) {
                        createPicDialog();
                        // The photo at path is passed through AppUtils.loadRotatedBitmap and saved
                        // to a new file, and that file, not the original, is uploaded.
                        File f = AppUtils.saveBitmapToFile(AppUtils.loadRotatedBitmap(path));
                        RequestParams requestParams = new RequestParams();
                        requestParams.setHeader("Cookie", client.getCookie());
                        requestParams.addBodyParameter("file", f);
                        PicUploader picUploader = new PicUploader(HomeActivity.this, requestParams, uploadDoneHandler, uploadProgressHandler);
                        StringBuilder sb3 = new StringBuilder();
                        picUploader.upload(sb3
                                .append(application.getServerUrl())
                                .append("/IntellSecurity-App")
                                .append("/files/upLoad.do")
                                .toString());

                    }
                }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String s) {
                    }
                }).start();
                // The chooser closes right after the camera starts, not after its result arrives.
                dialog.dismiss();
            }
        });

        TextView galleryOption = (TextView) view.findViewById(R.id.app_log_open_pic_2);
        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both storage permissions are needed. If either is missing, both are requested,
                // and onRequestPermissionsResult starts the picker once they are granted.
                if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, 1);
                } else {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    Permission(permissions, REQUEST_STORAGE_PERMISSION);
                }

                dialog.dismiss();
            }
        });
    }

    /**
     * Example: a first press at t = 10000 only shows the hint and records the time; a second press
     * at 11500 exits because 10000 + 2000 > 11500, while one at 12500 just shows the hint again.
     */
    @Override
    public void onBackPressed() {
        if (lastBackPressTime + BACK_EXIT_INTERVAL_MS > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showMessage(String s) {

    }

    /**
     * Repeats the action that needed the permission, checking the current permission state rather
     * than grantResults; a denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (hasPermisson(Manifest.permission.CAMERA)) {
                Intent intent = new Intent(HomeActivity.this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_SCAN);
                addLayout.setVisibility(View.GONE);
                AppUtils.saveStatistic(HomeActivity.this, "首页", "扫一扫", client.getUser());
            } else {
                toast("未获得打开相机权限");
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            } else {
                toast("未获得文件访问权限");
            }
        }

    }

    /**
     * Caps the badge text: 99 shows 99, and 100 or more shows 99+.
     */
    @Override
    public void showPendingCount(int numInt) {
        if (numInt > 99) {
            homeToolPendNum.setText("99+");
        } else {
            homeToolPendNum.setText(String.valueOf(numInt));
        }

    }

    /**
     * Passes the presenter's pending list to the pending tab's fragment.
     */
    @Override
    public void showPendingList(List<PendModel> pendModelList) {
        pendFragment.updateList(pendModelList);
    }

    /**
     * An inner class so it can reach presenter; each ACTION_UPDATE_NEWS broadcast reloads the
     * pending list.
     */
    public class NewsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadPendingModels();
        }
    }

    /**
     * 注册新闻更新广播
     */
    public void registerNewsReceiver() {
        // Priority 1000 only affects ordered broadcasts. Each call creates a new receiver and
        // onDestroy unregisters only the latest one, so this should run once per activity.
        newsReceiver = new HomeActivity.NewsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(ACTION_UPDATE_NEWS);
        registerReceiver(newsReceiver, filter);
    }

    /**
     * Public entry point that switches the add menu between visible and gone.
     */
    public void toggleAddLayout() {
        if (addLayout.getVisibility() == View.VISIBLE) {
            addLayout.setVisibility(View.GONE);
        } else {
            addLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public hook that reloads pending data from outside the activity.
     */
    public void refreshPresenter() {
        presenter.loadPendingModels();
    }

    /**
     * Stops the statistics timer and removes the receiver that initView registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
        unregisterReceiver(newsReceiver);
    }

    /**
     * Delegates to the index fragment; onPageSelected also calls it when the client reports an
     * update.
     */
    public void refreshIndexFragment() {
        indexFragment.refreshData();
    }

    /**
     * Runs on the Timer's background thread: it reads the saved statistics list and, if the list
     * has entries, uploads it as JSON. Only a successful upload overwrites the file with an empty
     * list, so a failed upload is retried on the next run. An existing timer and task are reused,
     * and java.util.Timer throws when a task is scheduled twice, so call this once or only after
     * stopTimer.
     */
    private void startStatisticsTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if(timerTask == null){
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //访问记录
                    List statisticsModelList = (List) AppUtils.readObjectFromFile(HomeActivity.this,
                            "statistics_list");
                    Gson gson = new Gson();
                    if (statisticsModelList != null && statisticsModelList.size() > 0) {
                        String statisticsString = gson.toJson(statisticsModelList);
                        client.uploadRecord(statisticsString, new CommonCallback<ApiResponse>() {
                            @Override
                            public void onSuccess(ApiResponse result) {
                                //统计完清理List清空List
                                List statisticsModels = new ArrayList<>();
                                AppUtils.writeObjectToFile(HomeActivity.this, statisticsModels,
                                        "statistics_list");
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                            }
                        });
                    }
                }
            };
        }
        // With delay 0 and a period of 60000 ms, the first attempt runs as soon as the timer
        // thread starts, then once a minute.
        timer.schedule(timerTask, 0, 60000);
    }

    /**
     * Cancels both and clears the fields so that a later startStatisticsTimer builds fresh ones,
     * since a cancelled Timer or TimerTask cannot be scheduled again.
     */
    private void stopTimer(){
        if (HomeActivity.this.timer != null) {
            HomeActivity.this.timer.cancel();
            HomeActivity.this.timer = null;
        }

        if(timerTask != null){
            timerTask.cancel();
            timerTask = null;
        }
    }

}
