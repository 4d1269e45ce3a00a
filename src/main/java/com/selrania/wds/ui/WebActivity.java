/*
 * Hosts one server web page in a WebView and gives it a native bridge, registered as
 * "webForAndroid", through which the page asks for photo, video and file uploads, downloads,
 * location, NFC tag ids, child pages and title-bar changes. The page's JsInterface calls run off
 * the main thread, so they hand work to the main thread through runOnUiThread or one of the
 * Handler fields. Those calls store the form context in PrefUtils and start pickers or permission
 * requests; the results return through onRequestPermissionsResult and onActivityResult. Uploads go
 * through PicUploader, which reports to mHttpPicHandler and mProgressPicHandler, and the result is
 * handed back to the page as a "javascript:" URL chosen by the shared requestCode field. Location
 * works in rounds: startGPS registers listeners that fill two coordinate lists, and the one-shot
 * timer in dingshiqi judges them after timePeriod seconds. It then reports a point or starts
 * another round.
 */
package com.selrania.wds.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiResponse;
import app.base.LocationActivity;
import app.image.AppUtils;
import app.image.FileDownloader;
import app.image.FileUtils;
import app.image.ImagePreviewDialog;
import app.image.LoadingUtils;
import app.image.PicUploader;
import app.image.PopupWindowHelper;
import app.image.PrefUtils;
import app.image.ScreenObserver;
import app.mvp.view.TipView;
import app.ui.widget.OutlinedTextView;
import app.ui.widget.SecondaryPasswordDialog;
import app.ui.widget.loading.LoadingDialog;
import app.util.misc.MiscUtilKt;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.R;
import com.selrania.wds.adapter.WebSelectList;
import com.selrania.wds.adapter.WebSelectListAdapter;
import com.selrania.wds.bean.GeoCoordinate;
import com.selrania.wds.bean.Hidden;
import com.selrania.wds.bean.HiddenListBean;
import com.selrania.wds.bean.SaoMaIdBean;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.login.LoginActivity;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;
import com.selrania.wds.widget.GradientColorTextView1;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.api.ImageCameraWrapper;

import droidninja.filepicker.FilePickerBuilder;

import id.zelory.compressor.Compressor;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 内嵌式页面
 */
public class WebActivity extends LocationActivity {

    /**
     * Earth radius in kilometres; GetDistance multiplies the angle by it and then by 1000, so
     * every distance the class compares is in whole metres.
     */
    private static double EARTH_RADIUS = 6371.393;
    @BindView(R.id.onlyWebView)
    public WebView webView;
    @BindView(R.id.tv_userinfo)
    public TextView tvUserinfo;
    @BindView(R.id.activity_finish)
    public LinearLayout activityFinish;
    @BindView(R.id.activity_return)
    public LinearLayout activityReturn;
    @BindView(R.id.activity_title)
    public TextView activity_title;
    @BindView(R.id.activity_text)
    public TextView activity_text;
    @BindView(R.id.lin_codelamp)
    public LinearLayout linCodelamp;
    @BindView(R.id.addaddress)
    public LinearLayout addaddress;
    @BindView(R.id.tv_return)
    public GradientColorTextView1 tvReturn;
    @BindView(R.id.activity_web)
    public LinearLayout activityWeb;
    @BindView(R.id.activity_return_img)
    public ImageView activityReturnImg;
    @BindView(R.id.codelamp)
    public TextView codelamp;
    @BindView(R.id.myProgressBar)
    public ProgressBar myProgressBar;
    @BindView(R.id.lin_userinfoview)
    public LinearLayout linUserinfoview;
    @BindView(R.id.lin_code)
    public LinearLayout linCode;
    @BindView(R.id.lin_advice_edi)
    public LinearLayout linAdviceEdi;
    @BindView(R.id.lin_seach)
    public LinearLayout linSeach;
    @BindView(R.id.myProgressBar_up)
    public TextView myProgressBarUp;
    /**
     * Request codes for startActivityForResult and for permission requests. onActivityResult and
     * onRequestPermissionsResult dispatch on them, and the literal codes 1, 3 and 4 are also used
     * for gallery picks, file picks and new-view file picks. GALLERY, PICK_FILE, PICK_FILES,
     * PICK_FILE_NEW_VIEW, DOWNLOAD_FILE, DOWNLOAD_PDF, SCANCODE and LOCATION are passed only to
     * Permission, and their callback reopens the action that was waiting for permission.
     */
    private final static int WEBJUMP = 4001;
    private final static int WEBJUMPADDSIGN = 4002;
    private final static int WEBJUMPADDSIGNANDFUNNAME = 4004;
    private final static int VIDEO_WITH_CAMERA = 4003;
    private final static int GALLERY = 40005;
    private final static int PICK_FILE_NEW_VIEW = 40006;
    private final static int PICK_FILE = 400010;
    private final static int PICK_FILES = 40008;
    private final static int DOWNLOAD_FILE = 40009;
    private final static int DOWNLOAD_PDF = 40011;
    private final static int SCANCODE = 40004;
    /**
     * PHOTO is not a request code passed to the system; photosAddWatermark sets requestCode to it
     * so that mHttpPicHandler answers the page with photoActiveFun.
     */
    private final static int PHOTO = 4005;
    private final static int LOCATION = 40007;
    /**
     * FILENUM is both the file picker's request code and the mHttpPicHandler branch that advances
     * the multi-file upload queue.
     */
    private final static int FILENUM = 40111;
    /**
     * Filled by getUserId or from the uid in the checkList preference in onStart, and then passed
     * to the page's getCode function.
     */
    public int userid = 0;
    public Context context;
    private Intent intent;
    private CookieManager cookieManager;
    private LoadingDialog progressDialog;
    private String titleString = "";
    /**
     * Holds the source of the upload now in flight. onActivityResult stores its code here,
     * photosAddWatermark sets PHOTO, appPicOpenaddVideo resets it to 0, and mHttpPicHandler reads
     * it to decide which page function receives the uploaded file.
     */
    private int requestCode;

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private ProgressBar pageProgressBar;
    private ProgressBar uploadProgressBar;
    private LinearLayout back, seach;
    private TextView title, myProgressBar_up;
    private LinearLayout codeIcon, add;
    public View title_main;
    private String intentUrl;
    private String intentTitle;
    private String downloadurl;
    private String downloadtitle;
    /**
     * Read from the launching intent in initView; the value 1 makes initView fetch the user role
     * first and return before loading the page.
     */
    private int pat = 0;
    /**
     * Set when a page whose URL contains error/noSession.jsp starts loading. After that the back
     * and finish buttons and the back key with history only show a timeout toast.
     */
    public boolean goLogin = false;
    /**
     * Stays "0" until getUserRole succeeds; getRoleHandler appends it to intentUrl as the userRole
     * query parameter.
     */
    private String userRole = "0";
    public String leadershipType = "0";
    public boolean ifback = false;
    public LinearLayout lin_refresh;
    /**
     * Tells onProgressChanged, when a page reaches 100%, whether the text button activity_text
     * stays visible; the bridge's search and selection methods set it and onPageStarted clears it.
     */
    public boolean isVisible = false;
    private SaoMaIdBean saoMaIdBean;
    private Dialog loadingDialog;
    public AlertDialog dialog;
    private TextView uploadProgressText;
    /**
     * The file being uploaded, shared across callbacks. The requestCode 4 branch of
     * mHttpPicHandler reads its length, so it must still refer to the uploaded file when that
     * message arrives.
     */
    private File file;
    /**
     * Data the page leaves through setWebData. It goes back to the opening activity as the
     * "webdata" extra when this screen closes through back, the finish button or onBackFori.
     */
    public String webdata = "";
    public String jsurl;
    /**
     * Remembered when a child WebActivity is opened, because the child's result arrives later in
     * onActivityResult. Opening a second child before the first returns replaces the stored sign
     * and function name.
     */
    public String webSign = "";
    public String funname = "";
    public int nfcResult;
    private PopupWindowHelper popupWindowHelper;
    private RecyclerView pop_list;
    public WebSelectListAdapter webSelectListAdapter;
    private FileDownloader httpDownFileLoader;
    /**
     * One-shot timer that ends each location round. stopTimer cancels and nulls both fields
     * because a cancelled Timer or TimerTask cannot be scheduled again, and dingshiqi builds fresh
     * ones only when they are null.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Id given by photosAddWatermark and returned to the page through photoActiveFun when the
     * watermarked photo finishes uploading.
     */
    private String webid = "";
    /**
     * Upload size limit in megabytes, where -1 or 0 means no limit. Checks compare the byte length
     * with filemax * 1024 * 1024, so filemax 5 allows at most 5242880 bytes.
     */
    private int filemax = -1;
    /**
     * Location tuning. yuzhi is the radius in metres within which two fixes count as neighbours.
     * min is the neighbour count a winning fix must exceed, and also the metre gap for chaining
     * consecutive fixes. zuixiaolianxu is the chain length checked in the GPS listener.
     */
    public double yuzhi = 3.0;
    public double min = 3.0;
    public double zuixiaolianxu = 3.0;
    /**
     * Number of satellites with a signal-to-noise ratio above zero, taken from the latest GPS
     * status event.
     */
    public int count;
    /**
     * cishu counts finished rounds within one positioning attempt; once it reaches cishumax, the
     * network fallback is reported and positioning stops.
     */
    public int cishu = 0;
    public int cishumax = 3;
    /**
     * timePeriod sets the round length in seconds (5 gives a 5000 ms delay). least is the minimum
     * number of GPS fixes a round needs, and repeatmax is how many fixes with the exact same
     * coordinates mark a round as repeated.
     */
    public int timePeriod = 5;//单位秒
    public int least = 5;
    public int repeatmax = 3;
    /**
     * Guard against starting a second positioning run. startGPS sets it after registering
     * listeners; onPageStarted and the end of a successful or exhausted round clear it.
     */
    public boolean isPositioning = false;
    private LocationManager locationManager;
    private LocationManager netlocationManager;
    public boolean isGpsReady = true;
    private GpsStatus.Listener gpsStatusListener;
    private LocationListener locationListener;
    private LocationListener netlocationListener;
    /**
     * Maximum number of files for the multi-file picker; kept so that the PICK_FILES permission
     * callback can reopen the picker with the same limit.
     */
    public int fileMutil = 0;
    private ArrayList<Uri> docPaths = new ArrayList<>();
    public String[] zips = new String[]{"zip", ""};
    public String[] pics = new String[]{"jpg", "png", "jpeg"};
    /**
     * Queue for a multi-file upload. Index 0 is the file being uploaded, and mHttpPicHandler
     * removes it once that upload completes. The field is null when no batch is running, and
     * mProgressPicHandler uses that to choose between per-byte and per-file progress.
     */
    public ArrayList<Uri> dataList;
    /**
     * Size of the batch when it started, used as the denominator of batch progress; -1 when no
     * batch is running.
     */
    public int uploadfilenum = -1;
    /**
     * Fixes collected from the GPS and the network provider during the current round; dingshiqi
     * clears them between rounds.
     */
    public List<GeoCoordinate> geoCoordinateList = new ArrayList<>();
    public List<GeoCoordinate> netgeoCoordinateList = new ArrayList<>();
    /**
     * Created on the main thread with that thread's looper. onPic sends an empty message here
     * because bridge calls arrive on a background thread, and appPicOpen builds a dialog that must
     * be created on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 打开选择相机或相册的对话框
            appPicOpen();
        }
    };
    /**
     * Receives PicUploader's completion message and tells the page about the uploaded file.
     */
    private Handler mHttpPicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // When the preference read first is non-empty, the upload counts as successful and the
            // page call is chosen by requestCode. Otherwise a failure toast is shown and the
            // upload dialog is closed.
            if (!PrefUtils.getString(context, "", "").equals("")) {
                // Code 3 is the generic file pick from onFile. The argument list is built piece by
                // piece from preference reads and appendWebContext calls, joined by the
                // quote-comma-quote separator and closed with a quote and parenthesis. The first
                // copy is only logged; the second is loaded into the page.
                if (requestCode == 3) {
                    StringBuilder builder = new StringBuilder("javascript:showFile('");
                    builder.append(PrefUtils.getString(context, ""));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", builder, "','");
                    builder.append(PrefUtils.getString(context, "commonimgName"));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", builder, "','");
                    LogUtil.d(builder.append(PrefUtils.getString(context, "riskPicRealName")).append("')").toString());
                    StringBuilder script = new StringBuilder("javascript:showFile('");
                    script.append(PrefUtils.getString(context, ""));
                    script.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", script, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", script, "','");
                    script.append(PrefUtils.getString(context, "commonimgName"));
                    script.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", script, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", script, "','");
                    webView.loadUrl(script.append(PrefUtils.getString(context, "riskPicRealName")).append("')").toString());
                } else if (requestCode == VIDEO_WITH_CAMERA) {
                    StringBuilder builder = new StringBuilder("javascript:showResources('");
                    builder.append(PrefUtils.getString(context, ""));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", builder, "','");
                    builder.append(PrefUtils.getString(context, "commonimgName"));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", builder, "','");
                    webView.loadUrl(builder.append(PrefUtils.getString(context, "riskPicRealName")).append("')").toString());
                } else if (requestCode == 4) {
                    StringBuilder builder = new StringBuilder("javascript:showNewFile('");
                    builder.append(PrefUtils.getString(context, ""));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", builder, "','");
                    builder.append(PrefUtils.getString(context, "commonimgName"));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", builder, "','");
                    webView.loadUrl(builder.append(PrefUtils.getString(context, "riskPicRealName")).append("','")
                            .append(file.length()).append("')").toString());
                } else if (requestCode == PHOTO) {
                    StringBuilder builder = new StringBuilder("javascript:photoActiveFun('");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    webView.loadUrl(builder.append(webid).append("')").toString());
                } else if (requestCode == FILENUM) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            StringBuilder builder = new StringBuilder("javascript:showMutilFiles(");
                            builder.append(dataList.size());
                            builder.append(",'");
                            builder.append(PrefUtils.getString(context, ""));
                            builder.append("','");
                            MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                            MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", builder, "','");
                            builder.append(PrefUtils.getString(context, "commonimgName"));
                            builder.append("','");
                            MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", builder, "','");
                            MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", builder, "','");
                            webView.loadUrl(builder.append(PrefUtils.getString(context, "riskPicRealName")).append("')").toString());
                        }
                    });
                    StringBuilder builder = new StringBuilder();
                    builder.append("javascript:showMutilFiles(");
                    builder.append(dataList.size());
                    builder.append(",'");
                    builder.append(PrefUtils.getString(context, ""));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", builder, "','");
                    builder.append(PrefUtils.getString(context, "commonimgName"));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", builder, "','");
                    LogUtil.d(builder.append(PrefUtils.getString(context, "riskPicRealName")).append("')").toString());
                    // Removing the head after each completion is what moves the queue forward.
                    // With three files, the size goes from 3 to 2 and uploadfiles sends the second
                    // file; after the third completion it reaches 0, the batch state resets and
                    // the dialog closes.
                    dataList.remove(0);
                    if (dataList.size() == 0) {
                        dataList = null;
                        uploadfilenum = -1;
                        toast("");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {
                        uploadfiles(dataList.get(0));
                    }
                } else {
                    StringBuilder builder = new StringBuilder();
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", builder, "','");
                    builder.append(PrefUtils.getString(context, "commonimgName"));
                    builder.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", builder, "','");
                    LogUtil.d(builder.append(PrefUtils.getString(context, "ifIframe", "")).toString());
                    LogUtil.d(PrefUtils.getString(context, "", ""));
                    StringBuilder script = new StringBuilder("javascript:showPic('");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", script, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", script, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", script, "','");
                    script.append(PrefUtils.getString(context, "commonimgName"));
                    script.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", script, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", script, "','");
                    webView.loadUrl(script.append(filemax).append("','")
                            .append(PrefUtils.getString(context, "", "")).append("')").toString());
                    StringBuilder loggedScript = new StringBuilder();
                    loggedScript.append("javascript:showPic('");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", loggedScript, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "", "", loggedScript, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "commonFormId", "", loggedScript, "','");
                    loggedScript.append(PrefUtils.getString(context, "commonimgName"));
                    loggedScript.append("','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "domId", "", loggedScript, "','");
                    MiscUtilKt.appendWebContext(WebActivity.this, "ifIframe", "", loggedScript, "','");
                    LogUtil.d(loggedScript.append(filemax).append("','")
                            .append(PrefUtils.getString(context, "", "")).append("')").toString());
                    requestCode = 0;
                }
                // Clears the stored result values so that a later upload cannot report a previous
                // file's data.
                PrefUtils.putString(context, "", "");
                PrefUtils.putString(context, "", "");
                PrefUtils.putString(context, "riskPicRealName", "");
            } else {
                toast("文件上传失败，请重新上传");
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
            // Closes the upload dialog after either outcome. During a batch this can close it
            // while the next file is still uploading, and mProgressPicHandler keeps updating the
            // same view fields.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    };
    /**
     * Shows upload progress. For a single upload, msg.what is the percentage reported by
     * PicUploader and is shown both as text and on the bar.
     */
    private Handler mProgressPicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dataList == null) {
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressText.setText(msg.what + " %");
                uploadProgressBar.setProgress(msg.what);
            } else {
                uploadProgressBar.setVisibility(View.GONE);
                // For a batch, progress counts finished files, because the in-flight file is still
                // in dataList. With uploadfilenum 4 and 3 entries left, the result is (4 - 3) / 4
                // * 100 = 25.
                double percent = ((double) (uploadfilenum - dataList.size()) / uploadfilenum) * 100;
                // Formatting with Locale.ROOT keeps the decimal point a dot, so parseDouble does
                // not fail in locales that use a comma; 33.333 becomes "33.33" and then the int
                // 33.
                int progress = (int) Double.parseDouble(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(percent));
                LogUtil.d("progress_date" + progress);
                LogUtil.d("uploadfilenum" + uploadfilenum);
                LogUtil.d("dataList.size()" + dataList.size());
                LogUtil.d("" + (dataList.size() / uploadfilenum));
                uploadProgressText.setText("");
                uploadProgressBar.setProgress(progress);
            }
        }
    };
    /**
     * what 1 closes the page-requested loading dialog. openLoadDialog sends it after 2000 ms, so
     * the dialog closes by itself even if the page never does; what 0 is ignored.
     */
    private Handler mwebProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                LoadingUtils.dismiss(loadingDialog);
            }
        }
    };
    /**
     * Runs when the user confirms the role-error dialog. It closes the progress dialog and appends
     * the role currently held, "0" unless a request succeeded, to intentUrl.
     */
    private Handler getRoleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            intentUrl += "&userRole=" + userRole;
        }
    };

    /**
     * Static, so the latest task number given through setTaskNum is shared by every WebActivity
     * instance in the process; setTitleNumHandler shows it in the title on what 0.
     */
    public static String setTitleNum = "";
    private Handler setTitleNumHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                title.setText("" + setTitleNum);
            }
        }
    };
    /**
     * Shows one full-screen preview of the picture URL that showPicAndroid stored in preferences,
     * using the server URL as the base for relative paths.
     */
    private Handler showPicAndroidHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ArrayList<String> urls = new ArrayList<>();
            urls.add(PrefUtils.getString(context, "showAndroidPic", ""));
            ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(context, application.getServerUrl(), R.style.dialog, urls.toArray(new String[urls.size()]), 0);
            imagePreviewDialog.show();
        }
    };

    /**
     * Answers the page's isNet call through initData: '0' when a network is available, '-1' when
     * not.
     */
    private Handler isNetHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    webView.loadUrl("javascript:initData('0')");
                    break;
                case -1:
                    webView.loadUrl("javascript:initData('-1')");
                    break;
            }
        }
    };
    /**
     * Answers isLocalData by passing a fixed one-element task list, written as a JSON text
     * literal, to the page's initDataList function.
     */
    private Handler isLocalDataHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            webView.loadUrl("javascript:initDataList('" + "[\n" +
                    "{\n" +
                    "\"flag\":0,\n" +
                    "\"show_platform\":2,\n" +
                    "\"serial_code\":\"XCRWZRW201805091712148323\",\n" +
                    "\"create_time\":\"2018-05-09 17:12:32\",\n" +
                    "\"define_id\":8,\n" +
                    "\"type\":0,\n" +
                    "\"sts\":0,\n" +
                    "\"initiator_id\":1,\n" +
                    "\"name\":\"巡查任务流程201805081423148279-05-09-1\",\n" +
                    "\"task_starttime\":\"2018-05-09 00:00:00\",\n" +
                    "\"id\":100059435,\n" +
                    "\"cur_node_name\":\"巡查子任务执行\",\n" +
                    "\"row_id\":1,\n" +
                    "\"task_endtime\":\"2018-05-11 23:59:59\"\n" +
                    "}]" + "')");
        }
    };
    /**
     * arg1 equal to 1 hides the progress bars and title bar and sets the window to full screen;
     * any other value restores them. arg2 equal to 1 asks for landscape, otherwise portrait, and
     * the orientation is requested only when the current one differs, so no needless configuration
     * change happens.
     */
    private Handler transScreenHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                if (message.arg1 == 1) {
                    pageProgressBar.setVisibility(View.GONE);
                    title_main.setVisibility(View.GONE);
                    myProgressBar_up.setVisibility(View.GONE);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    pageProgressBar.setVisibility(View.VISIBLE);
                    title_main.setVisibility(View.VISIBLE);
                    myProgressBar_up.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                }
                if (message.arg2 == 1) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
    };

    /**
     * Haversine distance between two latitude/longitude points in degrees, rounded to whole
     * metres. For two points 0.001 degrees of latitude apart on the same meridian: a = 1.745e-5
     * rad, the arcsine term is the same, times 6371.393 gives 0.1112 km, times 1000 gives 111.2,
     * rounded to 111.
     */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 1000);
        return s;
    }

    /**
     * Registers a screen observer; only onUserPresent acts, passing the current time in
     * milliseconds to the page's examStart.webViewStart after the device is unlocked.
     */
    private void ScreenListener() {
        ScreenObserver mScreenObserver = new ScreenObserver(WebActivity.this);
        mScreenObserver.register(new ScreenObserver.Listener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
            }

            @Override
            public void onUserPresent() {
                webView.loadUrl("javascript:examStart.webViewStart(" + System.currentTimeMillis() + ")");
            }

        });
    }


    /**
     * Schedules the end of one location round, timePeriod seconds after the call. The task runs on
     * the main thread, stops listening, judges the collected fixes and then reports a position,
     * starts another round or gives up.
     */
    private void dingshiqi() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 在这里实现定时执行的代码
                            stopTimer();
                            cishu++;
                            locationManager.removeUpdates(locationListener);
                            netlocationManager.removeUpdates(netlocationListener);
                            boolean iszhongfu = false;
                            // For each GPS fix, the fixes within yuzhi metres (itself included,
                            // since its distance is 0) are added to its fujindian count. Fixes
                            // with exactly the same coordinates are also counted, and reaching
                            // repeatmax identical fixes (itself included) marks the round as
                            // repeated.
                            for (int i = 0; i < geoCoordinateList.size(); i++) {
                                double lat1 = geoCoordinateList.get(i).getLatitude();
                                double lon1 = geoCoordinateList.get(i).getLongitude();
                                int youxiao = 0;
                                for (int j = 0; j < geoCoordinateList.size(); j++) {
                                    double lat2 = geoCoordinateList.get(j).getLatitude();
                                    double lon2 = geoCoordinateList.get(j).getLongitude();
                                    if (GetDistance(lat1, lon1, lat2, lon2) <= yuzhi) {
                                        GeoCoordinate geoCoordinate = geoCoordinateList.get(i);
                                        geoCoordinate.setFujindian(geoCoordinate.getFujindian() + 1);
                                        geoCoordinateList.set(i, geoCoordinate);
                                    }
                                    if (lat1 == lat2 && lon1 == lon2) {
                                        youxiao++;
                                        if (youxiao >= repeatmax) {
                                            iszhongfu = true;
                                        }
                                    }
                                }
                            }
                            // The network fixes get the same neighbour and duplicate counting; a
                            // repeat here also marks the whole round as repeated.
                            for (int i = 0; i < netgeoCoordinateList.size(); i++) {
                                double lat1 = netgeoCoordinateList.get(i).getLatitude();
                                double lon1 = netgeoCoordinateList.get(i).getLongitude();
                                int youxiao = 0;
                                for (int j = 0; j < netgeoCoordinateList.size(); j++) {
                                    double lat2 = netgeoCoordinateList.get(j).getLatitude();
                                    double lon2 = netgeoCoordinateList.get(j).getLongitude();
                                    if (GetDistance(lat1, lon1, lat2, lon2) <= yuzhi) {
                                        GeoCoordinate geoCoordinate = netgeoCoordinateList.get(i);
                                        geoCoordinate.setFujindian(geoCoordinate.getFujindian() + 1);
                                        netgeoCoordinateList.set(i, geoCoordinate);
                                    }
                                    if (lat1 == lat2 && lon1 == lon2) {
                                        youxiao++;
                                        if (youxiao >= repeatmax) {
                                            iszhongfu = true;
                                        }
                                    }
                                }
                            }
                            // Sorts by GeoCoordinate's natural order; the candidate is then the
                            // element that getFromEnd returns with argument 1.
                            Collections.sort(geoCoordinateList);
                            // A round counts only with at least least GPS fixes (5 by default) and
                            // no repeated coordinates. The candidate must also have more than min
                            // neighbours, for example 4 when min is 3.0.
                            if (geoCoordinateList.size() >= least && !iszhongfu) {
                                GeoCoordinate geoCoordinate = (GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1);
                                if (geoCoordinate.getFujindian() > min) {
                                    cishu = 0;
                                    try {
                                        // Success: the candidate is sent to the page as
                                        // "longitude,latitude" through locations(), and the round
                                        // counter is reset.
                                        webView.loadUrl("javascript:locations('" + AppUtils.formatDecimal(geoCoordinate.getLongitude()) + "," + AppUtils.formatDecimal(geoCoordinate.getLatitude()) + "')");
                                    } catch (Exception e) {

                                    }
                                    isPositioning = false;
                                } else {
                                    // The candidate had too few neighbours: the GPS fixes are
                                    // dropped. Once cishu reaches cishumax, the best network fix
                                    // or locationsfail is reported and positioning ends; otherwise
                                    // a new round is scheduled.
                                    geoCoordinateList.clear();
                                    if (cishu >= cishumax) {
                                        getNetlocation(true);
                                        cishu = 1;
                                        isPositioning = false;
                                        netgeoCoordinateList.clear();
                                        stopTimer();
                                        return;
                                    }
                                    try {
                                        getNetlocation(false);
                                        dingshiqi();
                                    } catch (Exception e) {
                                    }
                                    // Listening is registered again only while location permission
                                    // is still granted, because requestLocationUpdates throws a
                                    // SecurityException without it. The updates ask for a minimum
                                    // of 100 ms and 20 m between fixes.
                                    if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                                        return;
                                    } else {
                                        // 检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                                        if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 20, locationListener);
                                            netlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 20, netlocationListener);
                                        }
                                    }
                                }
                            } else {
                                // Too few fixes or a repeated round: the same retry or give-up
                                // rule applies as for a candidate with too few neighbours.
                                getNetlocation(false);
                                geoCoordinateList.clear();
                                if (cishu >= cishumax) {
                                    isPositioning = false;
                                    getNetlocation(true);
                                    cishu = 0;
                                    netgeoCoordinateList.clear();
                                    stopTimer();
                                    return;
                                }
                                getNetlocation(false);
                                dingshiqi();
                                if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                                    return;
                                } else {
                                    // 检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                                    if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 20, locationListener);
                                        netlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 20, netlocationListener);
                                    }
                                }
                            }
                        }
                    });
                }
            };
        }

        // One execution after timePeriod * 1000 ms; each new round comes from a fresh dingshiqi
        // call, not a repeating schedule.
        timer.schedule(timerTask, timePeriod * 1000);
    }

    /**
     * Picks the network fix with the largest youxiao value. The comparison is strict, so ties keep
     * the earlier fix and index 0 is used when none is above 0. Only with last set to true does it
     * report anything: that fix through locations(), or locationsfail() when the list is empty.
     */
    private void getNetlocation(boolean last) {
        int doit = 0;
        int youxioa = 0;
        for (int i = 0; i < netgeoCoordinateList.size(); i++) {
            if (netgeoCoordinateList.get(i).getYouxiao() > youxioa) {
                youxioa = netgeoCoordinateList.get(i).getYouxiao();
                doit = i;
            }
        }
        if (last && netgeoCoordinateList.size() > 0) {
            webView.loadUrl("javascript:locations('" + netgeoCoordinateList.get(doit).getLongitude() + "," + netgeoCoordinateList.get(doit).getLatitude() + "')");
        } else if (last) {
            webView.loadUrl("javascript:locationsfail()");
        }
    }

    /**
     * Degrees to radians; 180 degrees gives PI.
     */
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }


    /**
     * Shows the role request's error message in a dialog that cannot be cancelled. The cancel
     * button closes the whole activity; the confirm button sends getRoleHandler's message, which
     * appends the role to intentUrl.
     */
    private void appDialog(String str_log) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LinearLayout.inflate(context, R.layout.dialog_app_update_view, null);
        dialog.setCancelable(false);
        dialog.show();
        // The content view is set after show(), because AlertDialog builds its own content when
        // first shown and would replace a view set earlier. The width is then set to 90% of the
        // display width.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 调节dialog的宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);// 设置宽度
        dialog.getWindow().setAttributes(lp);

        // 取消
        View del = view.findViewById(R.id.app_log_del_text);
        del.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // 确定
        TextView com = view.findViewById(R.id.app_log_com_text);
        com.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getRoleHandler.sendEmptyMessage(0);
            }
        });
        TextView dialog_app_view_mage = view.findViewById(R.id.dialog_app_view_mage);
        dialog_app_view_mage.setText(str_log);
    }

    /**
     * Chooser for a picture: take a photo with the album library's camera, or pick one from the
     * gallery. requestCode is left as it is, so the page call mHttpPicHandler makes for a camera
     * upload depends on the last stored value.
     */
    private void appPicOpen() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LinearLayout.inflate(context, R.layout.dialog_app_openpic_view, null);

        // 设置dialog显示
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调节dialog的宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);// 设置宽度
        dialog.getWindow().setAttributes(lp);
        TextView tv1 = view.findViewById(R.id.app_log_open_pic_1);
        tv1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                new ImageCameraWrapper(WebActivity.this).onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        // The upload dialog opens before the size check so that uploadProgressBar
                        // and uploadProgressText exist when progress messages arrive; a file that
                        // is too large closes it again.
                        showUploadDialog(0);
                        LogUtil.e("");
                        long beforeTime = System.currentTimeMillis();
                        file = new File(result);
                        // The check runs on the original photo. With filemax 2 the limit is
                        // 2097152 bytes, so a 3 MB photo is rejected before any work is done.
                        if (filemax > 0 && (int) file.length() > filemax * 1024 * 1024) {
                            toast("文件过大，请重新选择");
                            if (null != WebActivity.this.dialog && WebActivity.this.dialog.isShowing()) {
                                WebActivity.this.dialog.dismiss();
                            }
                            return;
                        }
                        // Decoding, re-saving and compressing run on a new thread to keep the main
                        // thread free. Luban skips files under 300 KB and GIF paths and uploads
                        // the compressed file; if compression fails, the re-saved uncompressed
                        // file is uploaded instead.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File photoFile = AppUtils.saveBitmapToFile(AppUtils.getBitmapFromPath(result));
                                final RequestParams params = new RequestParams();
                                LogUtil.d("压缩前的大小：" + photoFile.length());
                                Luban.with(WebActivity.this).load(photoFile).ignoreBy(300).filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                }).setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(final File file) {
                                        LogUtil.d("压缩后的大小：" + file.length());
                                        // The session cookie is attached only when the client has
                                        // one; the upload itself is sent through uploadToServer
                                        // with the PicUploader that reports to the two handlers.
                                        if (!TextUtils.isEmpty(client.getCookie())) {
                                            params.setHeader("Cookie", client.getCookie());
                                        }
                                        params.addBodyParameter("file", file);
                                        PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                                        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtil.d("");
                                        if (!TextUtils.isEmpty(client.getCookie())) {
                                            params.setHeader("Cookie", client.getCookie());
                                        }
                                        params.addBodyParameter("file", photoFile);
                                        PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                                        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                                    }
                                }).launch();
                            }
                        }).start();
                    }
                }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                }).start();
                dialog.dismiss();
            }
        });

        TextView tv2 = view.findViewById(R.id.app_log_open_pic_2);
        tv2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs both storage permissions. Without them, a request is sent with
                // code GALLERY and onRequestPermissionsResult opens the gallery after a grant;
                // gallery results arrive as request code 1.
                if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);

                } else {
                    Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, GALLERY);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Same chooser with an extra video row. requestCode is set to 0 before each choice, so a
     * camera photo uploaded from here is reported through showPic. A gallery pick or video then
     * stores its own code in onActivityResult.
     */
    private void appPicOpenaddVideo(final int time) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = LinearLayout.inflate(context, R.layout.dialog_app_openpic_view, null);
        LinearLayout ly = view.findViewById(R.id.app_log_open_pic_ll);
        ly.setVisibility(View.VISIBLE);
        // 设置dialog显示
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // 调节dialog的宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);// 设置宽度
        dialog.getWindow().setAttributes(lp);
        TextView tv1 = view.findViewById(R.id.app_log_open_pic_1);
        tv1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                new ImageCameraWrapper(WebActivity.this).onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        requestCode = 0;
                        showUploadDialog(0);
                        file = new File(result);
                        if (filemax > 0 && (int) file.length() > filemax * 1024 * 1024) {
                            toast("文件过大，请重新选择");
                            if (null != WebActivity.this.dialog && WebActivity.this.dialog.isShowing()) {
                                WebActivity.this.dialog.dismiss();
                            }
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                File photoFile = AppUtils.saveBitmapToFile(AppUtils.getBitmapFromPath(result));
                                final RequestParams params = new RequestParams();
                                Luban.with(WebActivity.this).load(photoFile).ignoreBy(300).filter(new CompressionPredicate() {
                                    @Override
                                    public boolean apply(String path) {
                                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                    }
                                }).setCompressListener(new OnCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(final File file) {
                                        if (!TextUtils.isEmpty(client.getCookie())) {
                                            params.setHeader("Cookie", client.getCookie());
                                        }
                                        params.addBodyParameter("file", file);
                                        PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                                        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (!TextUtils.isEmpty(client.getCookie())) {
                                            params.setHeader("Cookie", client.getCookie());
                                        }
                                        params.addBodyParameter("file", photoFile);
                                        PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                                        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                                    }
                                }).launch();
                            }
                        }).start();
                    }
                }).onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {

                    }
                }).start();
                dialog.dismiss();
            }
        });

        TextView tv2 = view.findViewById(R.id.app_log_open_pic_2);
        tv2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 0;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.app_log_open_pic_ll).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode = 0;
                Intent intentVideoCap = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                //限制视频录制时长
                intentVideoCap.putExtra(MediaStore.EXTRA_DURATION_LIMIT, time);
                //调整视频质量
                intentVideoCap.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                //将设置传递给camera应用并启动
                startActivityForResult(intentVideoCap, VIDEO_WITH_CAMERA);
                dialog.dismiss();
            }
        });

    }

    public class JsInterface {
        private JsInterface() {

        }

        @JavascriptInterface
        public void getUserId() {
            // The user id, whatever its type, is parsed through its string form into an int; a
            // non-numeric id throws NumberFormatException back into the bridge call.
            userid = Integer.parseInt(String.valueOf(client.getUser().getUserId()));
            runOnUiThread(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:getCode('" + userid + "')");
                }
            });
        }

        @JavascriptInterface
        public void isNet() {
            if (AppUtils.isNetworkAvailable(context)) {
                isNetHandler.sendEmptyMessage(0);
            } else {
                isNetHandler.sendEmptyMessage(-1);
            }
        }

        @JavascriptInterface
        public void setMonitorItem(String pointId) {
            Intent intent = new Intent(WebActivity.this, MonitoringPointsActivity.class);
            intent.putExtra("", pointId);
            startActivity(intent);
        }

        /**
         * startGPS runs on the main thread because requestLocationUpdates with a listener needs a
         * thread with a Looper. Without both location permissions, the LOCATION request's callback
         * starts GPS after a grant or calls locationsfail.
         */
        @JavascriptInterface
        public void opengps() {
            if (hasPermisson(ACCESS_COARSE_LOCATION) && hasPermisson(ACCESS_FINE_LOCATION)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        startGPS();
                    }
                });
            } else {
                Permission(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, LOCATION);
            }
        }

        @JavascriptInterface
        public void isLocalData() {
            isLocalDataHandler.sendEmptyMessage(0);
        }

        /**
         * Closes the native progress dialog; the what 0 message has no effect in
         * mwebProgressHandler.
         */
        @JavascriptInterface
        public void closeLoadDialog() {
            mwebProgressHandler.sendEmptyMessage(0);
            progressDialog.dismiss();
        }

        @JavascriptInterface
        public void setTitle(final String text) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // titleString is kept as well as shown, because onProgressChanged prefers it
                    // over the document title when the page reaches 100%.
                    titleString = text;
                    title.setText(titleString);
                }
            });

        }

        /**
         * Returns the value to the page at once, as the return value of the bridge call, instead
         * of through a javascript: callback.
         */
        @JavascriptInterface
        public String getpatimage() {
            StringBuilder builder = new StringBuilder();
            MiscUtilKt.appendWebContext(WebActivity.this, "", "", builder, ",");
            String patImage = builder.append(PrefUtils.getString(context, "", "")).toString();
            LogUtil.d("getpatimage:" + patImage);
            return patImage;
        }

        /**
         * Takes a photo, writes watermarkText onto it and uploads the result, which is reported to
         * photoActiveFun with photoWebId. webid is stored now because the answer comes later
         * through mHttpPicHandler.
         */
        @JavascriptInterface
        public void photosAddWatermark(final int width, final String watermarkText, String photoWebId) {
            webid = photoWebId;
            LogUtil.d("" + width);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    (new ImageCameraWrapper(WebActivity.this)).onResult(new Action<String>() {
                        @Override
                        public void onAction(@NonNull String result) {
                            showUploadDialog(1);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File photoFile = AppUtils.saveBitmapToFile(AppUtils.getBitmapFromPath(result));
                                    LogUtil.d("length:" + photoFile.length());
                                    BitmapFactory.decodeFile(photoFile.getAbsolutePath());
                                    // Compressor re-encodes the saved photo as PNG; its width
                                    // decides the width of the text view, so the watermark line
                                    // wraps to the photo's width.
                                    Bitmap bitmap = new Compressor.Builder(WebActivity.this).setCompressFormat(Bitmap.CompressFormat.PNG)
                                            .build().compressToBitmap(photoFile);
                                    LogUtil.d("bitmap:" + bitmap.getWidth() + "," + bitmap.getHeight() + "," + bitmap);
                                    OutlinedTextView textView = new OutlinedTextView(WebActivity.this);
                                    textView.setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView.setText(watermarkText);
                                    textView.setTextColor(Color.parseColor(""));
                                    textView.setDrawingCacheEnabled(true);
                                    // The text view is never attached to a window, so it is
                                    // measured without limits and laid out by hand; the watermark
                                    // bitmap comes from getBitmap and is drawn onto the photo by
                                    // AppUtils.addWatermark.
                                    textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight() - 20);
                                    textView.setTextSize(8.0F);
                                    Bitmap watermarkBitmap = AppUtils.addWatermark(textView.getBitmap(), bitmap, bitmap.getWidth(), "", 10, 0, true);
                                    LogUtil.d("addwatermarkbit:" + watermarkBitmap.getWidth() + "," + watermarkBitmap.getHeight() + "," + bitmap);
                                    File uploadFile = AppUtils.saveBitmapToFile(watermarkBitmap);
                                    final RequestParams params = new RequestParams();
                                    // Set before the upload starts, so that the completion message
                                    // picks the photoActiveFun branch.
                                    requestCode = PHOTO;
                                    Luban.with(WebActivity.this).load(uploadFile).ignoreBy(300).filter(new CompressionPredicate() {
                                        @Override
                                        public boolean apply(String path) {
                                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                                        }
                                    }).setCompressListener(new OnCompressListener() {
                                        @Override
                                        public void onStart() {
                                        }

                                        @Override
                                        public void onSuccess(final File file) {
                                            if (!TextUtils.isEmpty(client.getCookie())) {
                                                params.setHeader("Cookie", client.getCookie());
                                            }
                                            params.addBodyParameter("file", file);
                                            PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                                            MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            if (!TextUtils.isEmpty(client.getCookie())) {
                                                params.setHeader("Cookie", client.getCookie());
                                            }
                                            params.addBodyParameter("file", uploadFile);
                                            PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                                            MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                                        }
                                    }).launch();
                                }
                            }).start();
                        }
                    }).start();
                }
            });
        }

        @JavascriptInterface
        public void showSecPwdView(final String varNameUrl) {
            // Shows the secondary password dialog; whatever it reports through showToast is
            // passed, with varNameUrl, to approvalOpinionsCon.secondaryPassword in the page.
            new SecondaryPasswordDialog(new TipView() {
                @Override
                public void showToast(String msg) {
                    webView.loadUrl("javascript:approvalOpinionsCon.secondaryPassword('" + msg + "','" + varNameUrl + "')");
                }

            }).show(getSupportFragmentManager(), "payFragment");

        }

        @JavascriptInterface
        public void showSecPwdView(String title, String title2, final boolean isLog, final String varNameUrl, String errorname) {
            new SecondaryPasswordDialog(title, title2, isLog, errorname, new TipView() {
                @Override
                public void showToast(String msg) {
                    webView.loadUrl("javascript:approvalOpinionsCon.secondaryPassword('" + msg + "','" + varNameUrl + "')");
                }

            }).show(getSupportFragmentManager(), "payFragment");

        }

        @JavascriptInterface
        public void setTitleMenu(int index, String text) {
            // Only index 1 acts: it shows the search icon and runs text as script in the page
            // right away. Other indexes are ignored.
            if (index == 1) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        seach.setVisibility(View.VISIBLE);
                        webView.loadUrl("javascript:" + text);
                    }
                });
            }
        }

        /**
         * filemax becomes -1 (no limit). The four arguments are stored under commonFormId,
         * commonimgName, domId and ifIframe, which mHttpPicHandler reads back to address the
         * page's callback. The pick uses request code 3, so the result reaches showFile.
         */
        @JavascriptInterface
        public void onFile(String formId, String fileId, String picName, String editor) {
            filemax = -1;
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 3);
            } else {
                Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PICK_FILE);
            }
        }


        @JavascriptInterface
        public void onFile(String formId, String fileId, String picName, String editor, String fileszie) {
            // Integer.valueOf throws NumberFormatException when fileszie is not a whole number,
            // and the bridge call then ends before anything is stored or opened.
            filemax = Integer.valueOf(fileszie);
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 3);

            } else {
                Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PICK_FILE);
            }

        }

        /**
         * Records a clip of at most 30 seconds and uploads it through the VIDEO_WITH_CAMERA
         * branch; no size limit is set here, so filemax keeps its last value.
         */
        @JavascriptInterface
        public void onVideo() {
            Intent intentVideoCap = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            //限制视频录制时长
            intentVideoCap.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            //调整视频质量
            intentVideoCap.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            //将设置传递给camera应用并启动
            startActivityForResult(intentVideoCap, VIDEO_WITH_CAMERA);
        }

        @JavascriptInterface
        public void onAlert(String message) {
            // A null or empty message is dropped; otherwise the toast is shown on the main thread.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    toast(message);
                }
            });
        }


        @JavascriptInterface
        public void onfinsh() {
            finish();
        }

        @JavascriptInterface
        public void nofinsh() {
            finish();
        }

        @JavascriptInterface
        public void setWebData(String data) {
            webdata = data;
        }

        @JavascriptInterface
        public void deleteOffLineData() {
            // The position comes from the launch intent; -1 (missing) does nothing. Otherwise that
            // index is removed from the offline list cached under "hidden_all" plus the user id
            // and saved back. Any exception, such as an index out of range, leaves the cache
            // unchanged.
            position = getIntent().getIntExtra("position", -1);
            if (position >= 0) {
                try {
                    Hidden hidden = (Hidden) AppUtils.readObject(context, "hidden_all" + client.getUser().getUserId());
                    if (null == hidden) {
                        hidden = new Hidden();
                    }
                    List<List<HiddenListBean>> hiddenList = hidden.getList();
                    hiddenList.remove(position);
                    hidden.setList(hiddenList);
                    AppUtils.saveObject(context, hidden, "hidden_all" + client.getUser().getUserId());
                } catch (Exception e) {

                }
            }
        }

        /**
         * Shows a text button in the title bar that runs url as script in the page when tapped;
         * isVisible keeps it visible after the next page-load check.
         */
        @JavascriptInterface
        public void setupTextContent(final String text, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isVisible = true;
                    activity_text.setText(text);
                    activity_text.setVisibility(View.VISIBLE);
                    activity_text.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:" + url);
                        }
                    });
                }
            });
        }


        /**
         * Turns the serializable "data" extra into one JSON object keyed by column name. Picture
         * columns, ATTACHMENT included, become a JSON array text of objects holding each picture's
         * url (or "" when there are none); CHECKITEM_ID becomes an integer; any other column keeps
         * its text.
         */
        @JavascriptInterface
        public String getHtmlObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                List<HiddenListBean> list = (List<HiddenListBean>) getIntent().getSerializableExtra("data");

                for (int i = 0; i < list.size(); i++) {
                    // Entries without a column name are left out. A JSONException stops the loop,
                    // and whatever was built so far is still returned.
                    if (!TextUtils.isEmpty(list.get(i).getColumnname())) {
                        if (list.get(i).getColumnname().equals("")) {
                            List<Map<String, String>> pics = list.get(i).getNetpics();
                            if (pics != null) {
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < pics.size(); j++) {
                                    JSONObject jsonObjectpics = new JSONObject();
                                    jsonObjectpics.put("", pics.get(j).get(""));
                                    jsonObjectpics.put("url", pics.get(j).get("url"));
                                    jsonArray.put(jsonObjectpics);
                                }
                                jsonObject.put(list.get(i).getColumnname(), jsonArray.toString());
                            } else {
                                jsonObject.put(list.get(i).getColumnname(), "");
                            }
                        } else if (list.get(i).getColumnname().equals("")) {

                            List<Map<String, String>> pics = list.get(i).getNetpics();
                            if (pics != null) {
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < pics.size(); j++) {
                                    JSONObject jsonObjectpics = new JSONObject();
                                    jsonObjectpics.put("", pics.get(j).get(""));
                                    jsonObjectpics.put("url", pics.get(j).get("url"));
                                    jsonArray.put(jsonObjectpics);
                                }
                                jsonObject.put(list.get(i).getColumnname(), jsonArray.toString());
                            } else {
                                jsonObject.put(list.get(i).getColumnname(), "");
                            }
                        } else if (list.get(i).getColumnname().equals("ATTACHMENT")) {
                            List<Map<String, String>> pics = list.get(i).getNetpics();
                            if (pics != null) {
                                JSONArray jsonArray = new JSONArray();
                                for (int j = 0; j < pics.size(); j++) {
                                    JSONObject jsonObjectpics = new JSONObject();
                                    jsonObjectpics.put("", pics.get(j).get(""));
                                    jsonObjectpics.put("url", pics.get(j).get("url"));
                                    jsonArray.put(jsonObjectpics);
                                }
                                jsonObject.put(list.get(i).getColumnname(), jsonArray.toString());
                            } else {
                                jsonObject.put(list.get(i).getColumnname(), "");
                            }
                        } else if (list.get(i).getColumnname().equals("CHECKITEM_ID")) {
                            // Integer.valueOf makes the page receive CHECKITEM_ID as a number, not
                            // a string; a non-numeric value throws NumberFormatException, which
                            // this catch does not handle.
                            jsonObject.put(list.get(i).getColumnname(), Integer.valueOf(list.get(i).getContext()));
                        } else {
                            jsonObject.put(list.get(i).getColumnname(), list.get(i).getContext());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d(jsonObject.toString());
            return jsonObject.toString();
        }

        @JavascriptInterface
        public String getleadership() {
            return leadershipType;
        }

        @JavascriptInterface
        public void setleadership(String type) {
            leadershipType = type;
        }

        /**
         * Opens the multi-file picker allowing num files, ZIP archives and the picture types in
         * pics, with docPaths preselected. The selection returns under FILENUM, and
         * onActivityResult uploads the files one at a time.
         */
        @JavascriptInterface
        public void onMutilFiles(int num, String formId, String fileId, String picName, String editor) {
            LogUtil.d("onMutilFiles");
            LogUtil.d(num + "," + formId + "," + fileId + "," + picName + "," + editor);
            fileMutil = num;
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                FilePickerBuilder.getInstance().setMaxCount(num).setSelectedFiles(docPaths).enableDocSupport(true).addFileSupport("ZIP", zips).addFileSupport("", pics).addFileSupport("", pics).enableSelectAll(true).setActivityTheme(R.style.FilePickerTheme).pickFile(WebActivity.this, FILENUM);
            } else {
                // fileMutil was stored above so that the PICK_FILES permission callback can reopen
                // the picker with the same maximum.
                Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PICK_FILES);
            }
        }

        /**
         * A url without "http" anywhere in it is treated as a server-relative path and made
         * absolute with buildAppString. Without storage permission, url and fileName are kept in
         * fields, because the DOWNLOAD_FILE callback runs later and only gets the request code.
         */
        @JavascriptInterface
        public void showFile(String url, String fileName) {
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (!url.contains("http")) {
                    url = MiscUtilKt.buildAppString(application, new StringBuilder(), "/", url);
                }
                LogUtil.d(url);
                final String fileUrl = url;
                runOnUiThread(new Runnable() {
                    public void run() {
                        httpDownFileLoader.download(fileUrl, fileName);
                    }
                });

            } else {
                downloadurl = url;
                downloadtitle = fileName;
                Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, DOWNLOAD_FILE);
            }
        }

        /**
         * Same flow as showFile, but the file goes to the downloader's PDF path, and the callback
         * waiting for permission is DOWNLOAD_PDF.
         */
        @JavascriptInterface
        public void showPDF(String url, String fileName) {
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                if (!url.contains("http")) {
                    url = MiscUtilKt.buildAppString(application, new StringBuilder(), "/", url);
                }
                LogUtil.d(url);
                final String fileUrl = url;
                runOnUiThread(new Runnable() {
                    public void run() {
                        httpDownFileLoader.downloadPdf(fileUrl, fileName);
                    }
                });

            } else {
                downloadurl = url;
                downloadtitle = fileName;
                Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, DOWNLOAD_PDF);
            }
        }

        @JavascriptInterface
        public void onPic(String formId, String fileId, String picName, String editor) {
            filemax = -1;
            // Any empty argument ends the call before the form context is stored, so no chooser
            // opens; the other onPic overloads do not check.
            if (TextUtils.isEmpty(formId)) {
                return;
            }
            if (TextUtils.isEmpty(fileId)) {
                return;
            }
            if (TextUtils.isEmpty(picName)) {
                return;
            }
            if (TextUtils.isEmpty(editor)) {
                return;
            }
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            mHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void onPic(String formId, String fileId, String picName, String editor, String fileszie) {
            // fileszie must parse as an integer; its value, in megabytes, becomes the limit
            // checked before the camera or gallery upload.
            filemax = Integer.valueOf(fileszie);
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            mHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void onPic(String formId, String fileId, String picName, String editor, String fileszie, String picNum) {
            filemax = Integer.valueOf(fileszie);
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            // The extra picNum value is stored before the chooser opens, alongside the four
            // form-context entries.
            PrefUtils.putString(context, "", picNum);
            mHandler.sendEmptyMessage(0);
        }

        /**
         * Clears the size limit and stores the form context, then opens the photo-or-video chooser
         * on the main thread with a 30-second recording limit.
         */
        @JavascriptInterface
        public void onPicaddVideo(String formId, String fileId, String picName, String editor, final String time) {
            filemax = -1;
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appPicOpenaddVideo(30);
                }
            });
        }

        @JavascriptInterface
        public void transScreen(int fullScreen, int landscape) {
            // Packs both flags into one Message so that transScreenHandler applies them on the
            // main thread; only what 0 is handled there.
            Message message = new Message();
            message.arg1 = fullScreen;
            message.arg2 = landscape;

            message.what = 0;
            transScreenHandler.sendMessage(message);
        }

        /**
         * Like onFile with a size limit, but with request code 4, so the finished upload calls
         * showNewFile with the file's byte length.
         */
        @JavascriptInterface
        public void onFileNewView(String formId, String fileId, String picName, String editor, String fileszie) {
            filemax = Integer.valueOf(fileszie);
            PrefUtils.putString(context, "commonFormId", formId);
            PrefUtils.putString(context, "commonimgName", fileId);
            PrefUtils.putString(context, "domId", picName);
            PrefUtils.putString(context, "ifIframe", editor);
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 4);

            } else {
                Permission(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PICK_FILE_NEW_VIEW);
            }
        }

        @JavascriptInterface
        public void goback2() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Goes two history entries back when possible; otherwise the activity
                    // finishes, and all web storage is deleted in that case.
                    if (webView.canGoBackOrForward(-2)) {
                        webView.goBackOrForward(-2);
                    } else {
                        finish();
                        WebStorage.getInstance().deleteAllData();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onBackFori(final int index) {
            // Zero or negative counts are ignored. When the history is shorter than index, the
            // page's webdata is returned with RESULT_OK and the activity finishes, as the back
            // button does.
            if (index > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView.canGoBackOrForward(-index)) {
                            webView.goBackOrForward(-index);
                            WebStorage.getInstance().deleteAllData();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("webdata", webdata);
                            setResult(RESULT_OK, intent);
                            finish();
                            WebStorage.getInstance().deleteAllData();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void GoneSaomiao() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    codeIcon.setVisibility(View.GONE);
                }
            });

        }

        @JavascriptInterface
        public void showSaomiao() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    codeIcon.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void showCapture() {
            Intent intent = new Intent(context, CaptureActivity.class);
            startActivity(intent);
        }

        public void setIfBack(boolean b) {
        }

        @JavascriptInterface
        public void noSession() {
            LogUtil.d("noSession+++++++++++++++++++++++++++++++++++++++++++");
            // The login screen starts as a new task and clears the current one, so no web screens
            // stay behind it; the login state and token are cleared before it opens.
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            client.setLoginState(false);
            client.setToken("");
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void jumpNewUrl(final String weburl) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Opens the server path in a new WebActivity. Its result under WEBJUMP passes
                    // the child's webdata to the page's updataToList, and a child closed with the
                    // finish button (result 1) closes this screen as well.
                    Intent intent = new Intent(WebActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", application.getServerUrl() + weburl);
                    intent.putExtra("webTitle", " ");
                    startActivityForResult(intent, WEBJUMP);
                }
            });

        }

        @JavascriptInterface
        public void jumpNewUrlAddSign(final String weburl, final String sign) {
            // The sign is kept in a field, because onActivityResult for WEBJUMPADDSIGN needs it as
            // updataToList's second argument.
            webSign = sign;
            runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(WebActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", application.getServerUrl() + weburl);
                    intent.putExtra("webTitle", " ");
                    startActivityForResult(intent, WEBJUMPADDSIGN);
                }
            });

        }

        @JavascriptInterface
        public void jumpNewUrlAddSignAndFunName(final String weburl, final String sign, String funName) {
            // On return, the page function named funName is called with the child's webdata and
            // the stored sign.
            webSign = sign;
            funname = funName;
            runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(WebActivity.this, WebActivity.class);
                    intent.putExtra("webUrl", application.getServerUrl() + weburl);
                    intent.putExtra("webTitle", " ");
                    startActivityForResult(intent, WEBJUMPADDSIGNANDFUNNAME);
                }
            });


        }

        @JavascriptInterface
        public void showPicAndroid(String piurl) {
            // The URL is passed to the handler through preferences, and the handler shows the
            // preview on the main thread.
            PrefUtils.putString(context, "showAndroidPic", piurl);
            showPicAndroidHandler.sendEmptyMessage(0);

        }

        /**
         * Shows section as a text button that runs hrefInsert as script in the page when tapped.
         */
        @JavascriptInterface
        public void setSearchVisible(final String section, final String hrefInsert) {
            LogUtil.d("setSearchVisible->name:" + section + ",content:" + hrefInsert);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isVisible = true;
                    activity_text.setVisibility(View.VISIBLE);
                    activity_text.setText(section);
                    activity_text.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:" + hrefInsert);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void setSearchGone() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isVisible = false;
                    activity_text.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void setSearchImageVisible(final String name) {
            // jsurl is set before the main-thread work runs, so a tap does nothing once
            // setSearchImageGone or setRefreshImage has cleared it. The script run is the captured
            // name.
            isVisible = true;
            jsurl = name;
            LogUtil.d("setSearchImageVisible->string:" + jsurl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seach.setVisibility(View.VISIBLE);
                    seach.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(jsurl)) {
                                webView.loadUrl("javascript:" + name);
                            }
                        }
                    });
                    jsurl = name;

                }
            });
        }

        @JavascriptInterface
        public void setSearchGoneDetail() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isVisible = false;
                    activity_text.setVisibility(View.GONE);
                }
            });
        }

        @JavascriptInterface
        public void setSearchVisibleDetail(final String imgType, final String secton, final String urlString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isVisible = true;
                    // "1" shows secton as a text button that runs urlString and clears the title;
                    // "3" leaves the title bar unchanged; any other value clears the title and
                    // hides the button.
                    if (imgType.equals("1")) {
                        title.setText("");
                        titleString = "";
                        activity_text.setVisibility(View.VISIBLE);
                        activity_text.setText(secton);
                        activity_text.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                webView.loadUrl("javascript:" + urlString);
                            }
                        });
                    } else if (imgType.equals("3")) {

                    } else {
                        title.setText("");
                        titleString = "";
                        activity_text.setVisibility(View.GONE);
                        activity_text.setText("");
                    }
                }
            });

        }

        @JavascriptInterface
        public void setSearchImageGone() {
            jsurl = "";
            isVisible = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    seach.setOnClickListener(null);
                    seach.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Registers the page function to run when the refresh icon is tapped, then shows the icon;
         * it also clears jsurl and isVisible.
         */
        @JavascriptInterface
        public void setRefreshImage(final String jsFunction) {
            jsurl = "";
            isVisible = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    lin_refresh.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.loadUrl("javascript:" + jsFunction);
                        }
                    });
                    lin_refresh.setVisibility(View.VISIBLE);
                }
            });
        }

        @JavascriptInterface
        public void setTaskNum(final String taskNum) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title.setText("" + taskNum);
                }
            });
            // Also stored in the static field, so the number outlives this call and is shared with
            // other instances.
            setTitleNum = taskNum;

        }

        @JavascriptInterface
        public void openNFC() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Without an adapter, or with NFC switched off, only a toast appears.
                    // Otherwise the intent that launched the activity is run through onNewIntent,
                    // so a tag that started the screen is read and its id sent to the page.
                    if (nfcAdapter == null) {
                        Toast.makeText(WebActivity.this, "", Toast.LENGTH_LONG).show();
                    } else if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                        Toast.makeText(WebActivity.this, "请在系统设置中先启用NFC功能", Toast.LENGTH_LONG).show();
                    } else {
                        onNewIntent(getIntent());
                    }
                }
            });
        }


        /**
         * Selection popup of type 0 with webTip as the text button's label; the options text is
         * parsed by showPopupwindowMore.
         */
        @JavascriptInterface
        public void showSelectionList(final String option, final String webTip) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isVisible = true;
                    showPopupwindowMore(option, 0);
                    activity_text.setText(webTip);
                    activity_text.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Type 2: the list opens from the add icon instead of the text button.
         */
        @JavascriptInterface
        public void showSelectionListAdd(final String option) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPopupwindowMore(option, 2);

                }
            });

        }

        @JavascriptInterface
        public void showSelectionList(final String option) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showPopupwindowMore(option, 1);
                }
            });

        }

        /**
         * A delayed what 1 message closes the dialog after 2 seconds even if the page never calls
         * closeLoadDialog; the what 0 sent first has no effect.
         */
        @JavascriptInterface
        public void openLoadDialog() {
            runOnUiThread(new Runnable() {
                public void run() {
                    mwebProgressHandler.sendEmptyMessage(0);
                    loadingDialog = LoadingUtils.show(context, "");
                    mwebProgressHandler.sendEmptyMessageDelayed(1, 2000);
                }
            });
        }
    }


    /**
     * Asks for the user role before the page is loaded. Without a network it returns without
     * loading any page. On success it stores the role, sets cookies and runs initView again, which
     * now loads the page. On failure it shows the message in appDialog.
     */
    private void getUserRole() {
        if (!AppUtils.isNetworkAvailable(context)) {
            return;
        }
        progressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                client.requestUserRole(new CommonCallback<ApiResponse>() {
                    @Override
                    public void onSuccess(ApiResponse result) {
                        if (result.isSuccess()) {
                            userRole = result.getMessage();
                            progressDialog.dismiss();
                            //角色已取到，initView不再请求
                            getIntent().putExtra("", 0);
                            setCookie();
                            initView();
                            setJSInterface();
                        } else {
                            appDialog(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        appDialog(ex.getMessage());
                    }
                });
            }
        }.start();

    }

    /**
     * A null url is returned as null; any other url passes through the two concatString branches
     * depending on whether it already has a query part.
     */
    public static String injectIsParams(String url) {
        if (url != null && !url.contains("")) {
            if (url.contains("?")) {
                return MiscUtilKt.concatString(url, "");
            }
            url = MiscUtilKt.concatString(url, "");
        }
        return url;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_web;
    }

    /**
     * Builds the selection popup from jsondata, a JSON array of WebSelectList items; tapping an
     * item runs its funname as script in the page. Type 1 shows the text button and hides the add
     * icon, type 2 shows the add icon and hides the text button, and type 0 changes neither.
     */
    public void showPopupwindowMore(String jsondata, int type) {
        LogUtil.d(jsondata);
        if (type == 1) {
            isVisible = true;
            activity_text.setText("");
            activity_text.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
        } else if (type == 2) {
            isVisible = false;
            add.setVisibility(View.VISIBLE);
            activity_text.setVisibility(View.GONE);
            // The listener reads popupWindowHelper when tapped, not when registered, so it opens
            // the popup built last, further down in this call.
            add.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowHelper.showAsDropDown(findViewById(R.id.top)).setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popupWindowHelper.dismiss();
                        }

                    });

                }
            });

        }

        // A new popup and adapter are created on each call, so items from an earlier call are
        // dropped.
        popView = LayoutInflater.from(WebActivity.this).inflate(R.layout.layout_popupview_web_selectlist, null);
        popupWindowHelper = new PopupWindowHelper(popView, WebActivity.this);
        popupWindowHelper.setup(2, WebActivity.this);
        pop_list = popView.findViewById(R.id.pop_list);
        popView.findViewById(R.id.pop_all).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelper.dismiss();
            }
        });
        LogUtil.d(jsondata);
        List<WebSelectList> itemBeans = new Gson().fromJson(jsondata, new TypeToken<List<WebSelectList>>() {
        }.getType());
        pop_list.setLayoutManager(new LinearLayoutManager(this));
        webSelectListAdapter = new WebSelectListAdapter(itemBeans, this);
        pop_list.setAdapter(webSelectListAdapter);
        webSelectListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = "javascript:" + webSelectListAdapter.getData().get(position).getFunname();
                webView.loadUrl(url);
                popupWindowHelper.dismiss();
            }

        });
        // The text button opens the popup as a dropdown under the view with id top; closing it
        // calls dismiss on the helper.
        activity_text.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelper.showAsDropDown(findViewById(R.id.top)).setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupWindowHelper.dismiss();
                    }

                });
            }
        });
    }

    private View popView;
    private int position;

    /**
     * Prepares and loads the page. The steps are: bind views, optionally request all permissions
     * (reported under LOCATION), work out the URL, prepare NFC, and fetch the role first when pat
     * is 1. Then set cookies and buttons, configure the WebView and its clients, add the token and
     * load.
     */
    @Override
    @SuppressLint({"NewApi", "JavascriptInterface"})
    public void initView() {

        ButterKnife.bind(this);
        if (client.isPermissionRequired()) {
            // Because these permissions are reported under LOCATION, a grant here also reaches
            // onRequestPermissionsResult's LOCATION branch, which starts GPS positioning.
            Permission(new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    CAMERA,
            }, LOCATION);
        }
        context = WebActivity.this;

        intent = getIntent();
        intentUrl = intent.getStringExtra("webUrl");
        intentTitle = intent.getStringExtra("webTitle");
        if (TextUtils.isEmpty(intentUrl)) {
            // Without a webUrl extra, the app's default page under the server URL is opened.
            intentUrl = application.getServerUrl() + "/IntellSecurity-App" + client.getPathSuffix();
            client.setLastUrl("");
        }
        webView = findViewById(R.id.onlyWebView);
        lin_refresh = findViewById(R.id.lin_refresh);
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // SINGLE_TOP makes NFC foreground dispatch deliver tags to this instance's onNewIntent
        // instead of starting a new activity.
        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        pat = intent.getIntExtra("", 0);
        progressDialog = new LoadingDialog.Builder(this).setMessage("").create();
        httpDownFileLoader = new FileDownloader(context, progressDialog);
        // Returns before cookies, views and the WebView are set up; getUserRole runs initView
        // again after a successful role request.
        if (pat == 1) {
            getUserRole();
            return;
        }
        setCookie();
        try {
            ScreenListener();
        } catch (Exception e) {

        }
        LinearLayout activity_finish = findViewById(R.id.activity_finish);
        activity_finish.setVisibility(View.VISIBLE);
        activity_finish.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goLogin) {
                    toast("登录已超时请重新登录");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("webdata", webdata);
                    // Result code 1, not RESULT_OK, tells a parent WebActivity waiting in
                    // onActivityResult to finish too; webdata travels with it.
                    setResult(1, intent);
                    finish();
                }
            }
        });
        back = findViewById(R.id.activity_return);

        // Goes back in the page's history when it can; otherwise returns webdata with RESULT_OK
        // and finishes. The location timer is stopped in every case, even while the login-timeout
        // toast is shown.
        back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goLogin) {
                    toast("登录已超时请重新登录");
                } else {
                    ifback = true;
                    if (webView.canGoBack()) {
                        webView.goBack();
                        WebStorage.getInstance().deleteAllData();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("webdata", webdata);
                        setResult(RESULT_OK, intent);
                        finish();
                        WebStorage.getInstance().deleteAllData();
                    }
                }
                stopTimer();
            }
        });

        title = findViewById(R.id.activity_title);
        activity_text = findViewById(R.id.activity_text);
        title_main = findViewById(R.id.title_main);
        codeIcon = findViewById(R.id.lin_code);
        add = findViewById(R.id.lin_add);

        codeIcon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermisson(CAMERA)) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    Permission(new String[]{
                            CAMERA
                    }, SCANCODE);
                }

            }
        });
        myProgressBar_up = findViewById(R.id.myProgressBar_up);
        seach = findViewById(R.id.lin_seach);
        seach.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.loadUrl("javascript:showSearchPage('')");
            }
        });

        // Lets desktop browser developer tools inspect this WebView's pages.
        WebView.setWebContentsDebuggingEnabled(true);//支持谷歌浏览器调试
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);// 设置允许访问文件数据
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小

        settings.setLoadWithOverviewMode(true);

        // Pages loaded from file URLs may not read other file or web origins, although file access
        // for the WebView itself is allowed above.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(true);//设置是否可以缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        // Lets an HTTPS page load HTTP resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadWithOverviewMode(true);
        // Each load is fetched from the network instead of the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setJSInterface();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
                LogUtil.d(message + " -- From line " + lineNumber + "" + sourceID);
            }

        });
        // Handles page navigation: resets the title bar for each new page, blocks pages with
        // certificate errors, and keeps other hosts out of this bridge-enabled view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != webView && null != webView.getSettings() && !webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            // Each new page starts with a bare title bar; the page must restore its buttons
            // through the bridge. Positioning and the timer stop, and NFC foreground dispatch is
            // turned off until onResume turns it back on.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isPositioning = false;
                view.getUrl();

                seach.setVisibility(View.GONE);
                activity_text.setVisibility(View.GONE);
                activity_text.setText("");
                title.setText("");
                isVisible = false;
                lin_refresh.setVisibility(View.GONE);
                codeIcon.setVisibility(View.GONE);
                add.setVisibility(View.GONE);
                titleString = "";
                stopTimer();
                if (url.contains("error/noSession.jsp")) {
                    goLogin = true;
                }
                try {
                    if (nfcAdapter != null) {
                        nfcAdapter.disableForegroundDispatch(WebActivity.this);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of continuing.
                handler.cancel();
            }

            // An http or https link is opened in an outside app unless it has the same host and
            // port as intentUrl. Ports are compared as parsed, so a link with no explicit port
            // (-1) differs from an opened URL with port 8080. Links without an http prefix stay in
            // this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 本页所开网址以外的主机用浏览器打开，不在带js接口的本页中加载
                Uri link = Uri.parse(url), opened = Uri.parse(intentUrl);
                if (url.startsWith("http") && !(TextUtils.equals(opened.getHost(), link.getHost()) && opened.getPort() == link.getPort())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, link));
                    return true;
                }
                // Before Android O the same-host link is loaded here by hand and reported as
                // handled; from O on, returning false lets the WebView load it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // 根据url在当前页面加载网页
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }


        });

        pageProgressBar = findViewById(R.id.myProgressBar);
        // Replaces the console-logging client set above, since a WebView keeps one
        // WebChromeClient; this one drives the progress bar and the title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A new load clears the title set through the page's setTitle, so an old title is
                // not carried over.
                if (newProgress == 0) {
                    titleString = "";
                }
                if (view == null) {
                    return;
                }
                // At 100%, the title is chosen: a title set by the page through setTitle wins over
                // the document title, with fixed overrides for certain document titles. The text
                // button then follows isVisible, and the progress bar hides.
                if (newProgress == 100) {
                    LogUtil.d("title:" + view.getTitle());
                    LogUtil.d("url:" + view.getUrl());
                    try {
                        if (TextUtils.isEmpty(titleString)) {
                            title.setText(view.getTitle());
                        } else {
                            title.setText(titleString);
                        }
                        if ("".equals(view.getTitle())) {
                            title.setText(intentTitle);
                            showWebView();
                        }
                    } catch (Exception e) {
                    }
                    if ("".equals(title.getText())) {
                        codeIcon.getVisibility();
                    }
                    if ("".equals(view.getTitle())) {
                        title.setText(intentTitle);
                        if ("".equals(intentTitle)) {
                            seach.setVisibility(View.VISIBLE);
                        } else {
                            seach.setVisibility(View.GONE);
                        }
                        codeIcon.setVisibility(View.GONE);
                    }
                    if ("".equals(view.getTitle())) {
                        if (TextUtils.isEmpty(titleString)) {
                            title.setText(view.getTitle());
                        } else {
                            title.setText(titleString);
                        }

                    }

                    if ("".equals(view.getTitle()) || "".equals(view.getTitle()) || "".equals(view.getTitle())) {
                        title.setText(view.getTitle());
                    }
                    if ("".equals(view.getTitle())) {
                        title.setText(view.getTitle());
                    } else {
                        if ("".equals(view.getTitle())) {
                            title.setText(view.getTitle());
                            activity_text.setVisibility(View.GONE);
                        }

                        if ("".equals(view.getTitle())) {
                            title.setText(titleString);
                        }
                        if ("".equals(view.getTitle())) {
                            title.setText(view.getTitle());
                            seach.setVisibility(View.VISIBLE);
                            seach.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:enterpirse_enterpriseNewsManage.enterNewsSearch()");
                                }
                            });
                        }
                        if ("".equals(view.getTitle())) {
                            title.setText(titleString);
                            codeIcon.setVisibility(View.GONE);
                        }
                        // On this task-details page the search icon hides and the scan icon
                        // appears, whatever title is shown.
                        if ("任务详情操作".equals(view.getTitle())) {
                            if (TextUtils.isEmpty(titleString)) {
                                title.setText("");
                            } else {
                                title.setText(titleString);
                            }
                            seach.setVisibility(View.GONE);
                            codeIcon.setVisibility(View.VISIBLE);
                        }
                        if ("".equals(view.getTitle())) {
                            title.setText(view.getTitle());
                        }
                        if ("".equals(view.getTitle())) {
                            if (TextUtils.isEmpty(titleString)) {
                                title.setText(view.getTitle());
                            } else {
                                title.setText(titleString);
                            }
                            isVisible = false;
                        }
                        if ("".equals(view.getTitle())) {
                            if (TextUtils.isEmpty(titleString)) {
                                title.setText(view.getTitle());
                            } else {
                                title.setText(titleString);
                            }
                        }
                        if ("".equals(view.getTitle())) {
                            title.setText(view.getTitle());
                            seach.setVisibility(View.VISIBLE);
                            seach.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webView.loadUrl("javascript:serchq()");
                                }
                            });
                        }
                        if ("".equals(view.getTitle())) {
                            if (TextUtils.isEmpty(titleString)) {
                                title.setText(view.getTitle());
                            } else {
                                title.setText(titleString);
                            }
                        }
                        if ("".equals(view.getTitle())) {
                            if (TextUtils.isEmpty(titleString)) {
                                title.setText(view.getTitle());
                            } else {
                                title.setText(titleString);
                            }
                        }
                        // Replaces this document title with a different display title.
                        if ("企业动态详情".equals(view.getTitle())) {
                            title.setText("公司动态详情");
                        }
                    }
                    if (view.getTitle() != null && view.getTitle().contains("")) {
                        title.setText(view.getTitle());
                    }
                    if (isVisible) {
                        activity_text.setVisibility(View.VISIBLE);
                    } else {
                        activity_text.setVisibility(View.GONE);
                    }
                    pageProgressBar.setVisibility(View.GONE);
                } else {
                    pageProgressBar.setVisibility(View.VISIBLE);
                    pageProgressBar.setProgress(newProgress);
                }


            }

        });

        Map<String, String> data = new HashMap<>();
        if (null != client.getUser()) {
            data.put("token", client.getUser().getToken());
            // The token is added with "?" when the URL has no query yet, otherwise with "&"; a URL
            // with "?id=3" becomes "?id=3&token=" followed by the token.
            if (intentUrl.contains("?")) {
                intentUrl += "&token=" + client.getUser().getToken();
            } else {
                intentUrl += "?token=" + client.getUser().getToken();
            }
        }
        webView.loadUrl(intentUrl);
        // Counts satellites whose signal-to-noise ratio is above zero in each satellite status
        // event, stopping after maxSatellites plus one entries, and stores the count in the count
        // field. startGPS registers it and onDestroy removes it.
        gpsStatusListener = new GpsStatus.Listener() {
            @Override
            public void onGpsStatusChanged(int event) {
                if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                    GpsStatus status = locationManager.getGpsStatus(null);
                    int maxSatellites = status.getMaxSatellites();
                    Iterator<GpsSatellite> it = status.getSatellites().iterator();
                    int count = 0;
                    int realcount = 0;
                    while (it.hasNext() && count <= maxSatellites) {
                        GpsSatellite sate = it.next();
                        if(sate.getSnr()>0){
                            realcount=realcount+1;
                        }
                        count++;
                    }
                    WebActivity.this.count=realcount;
                }

            }
        };
    }

    /**
     * Empty; onProgressChanged calls it when the document title matches.
     */
    @SuppressLint("JavascriptInterface")
    private void showWebView() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history goes back a page, unless the login-timeout flag only shows a toast,
        // and the event is consumed. Without history, webdata is returned with RESULT_OK and the
        // activity finishes before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (goLogin) {
                toast("登录已超时请重新登录");
            } else {
                ifback = true;
                webView.goBack();
                WebStorage.getInstance().deleteAllData();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            Intent intent = new Intent();
            intent.putExtra("webdata", webdata);
            setResult(RESULT_OK, intent);
            finish();
            WebStorage.getInstance().deleteAllData();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies the client's session cookies into the WebView for intentUrl, which must already be
     * set; older session cookies are removed first. flush writes them to storage before the page
     * loads.
     */
    private void setCookie() {
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        String cookies = client.getCookie();
        CookieManager.getInstance().removeSessionCookies(null);
        //每个Cookie分别设置
        for (String one : cookies.split("(?<=HttpOnly); ")) {
            cookieManager.setCookie(intentUrl, one);
        }
        cookieManager.flush();


    }

    @SuppressLint("JavascriptInterface")
    private void setJSInterface() {
        // Adds the bridge under the name webForAndroid; a later call with the same name replaces
        // the object the page sees.
        webView.addJavascriptInterface(new JsInterface(), "webForAndroid");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resolveIntent(intent);
    }

    /**
     * 处理获取到卡片Id
     */
    public void resolveIntent(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);//获得tag
        if (tag != null) {
            processTag(intent);
        }
    }


    /**
     * 获得ID
     *
     * @param intent
     */
    public void processTag(Intent intent) {
        // Sends the tag's id as uppercase hex to the page's nfcActivation function.
        Tag detectedTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);//获得tag
        byte[] tagId = detectedTag.getId();
        String hexId = "" + bytesToHexString(tagId);
        webView.loadUrl("javascript:nfcActivation('" + hexId + "')");
    }

    /**
     * 字节数组转字符串
     *
     * @param src
     * @return
     */
    public static final String bytesToHexString(byte[] src) {
        // Writes each byte as two uppercase hex digits, high half first. Masking with 0xff stops
        // sign extension, so the byte -94 (0xA2) gives 10 and 2, "A2"; an empty array gives an
        // empty string.
        if (src == null)
            return null;
        char[] hexChar = "0123456789ABCDEF".toCharArray();
        char[] dest = new char[src.length * 2];
        for (int i = 0; i < src.length; i++) { // 遍历
            int highBit = (src[i] & 0xff) >>> 4;
            int lowBit = src[i] & 0x0f;
            dest[i * 2] = hexChar[highBit];
            dest[i * 2 + 1] = hexChar[lowBit];
        }
        return new String(dest);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Foreground dispatch may only stay active while the activity is in the foreground, so it
        // is turned off here and on again in onResume.
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null, null);
        }
    }

    /**
     * Handles a checkList value left in preferences while this screen was hidden, but only while
     * the title is empty. The value is removed once handled and again at the end, so it is handled
     * at most once per onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        saoMaIdBean = new SaoMaIdBean();
        LogUtil.d(PrefUtils.getString(context, "checkList", ""));
        if (!PrefUtils.getString(context, "checkList", "").equals("") && title.getText().toString().equals("")) {
            // A value split at ':' whose leading part passes the check gives its second part as
            // the list id. Otherwise the text after the last '?' must be "listid=value". For
            // "...?listid=42", query is ["listid", "42"], and JSONObject.quote turns 42 into a
            // quoted, escaped script string for SetChecklist.
            String[] parts = PrefUtils.getString(context, "checkList", "").split(":");
            if (parts.length > 1 && parts[0].equals("")) {
                String listId = parts[1];
                webView.loadUrl("javascript:SetChecklist(" + JSONObject.quote(listId) + ")");
            } else {
                String checkList = PrefUtils.getString(context, "checkList", "");
                String[] query = checkList.substring(checkList.lastIndexOf("?") + 1, checkList.length()).split("=");
                if (query.length == 2 && query[0].equals("listid")) {
                    LogUtil.d("listid:" + query[1]);
                    webView.loadUrl("javascript:SetChecklist(" + JSONObject.quote(query[1]) + ")");
                }
            }
            PrefUtils.putString(context, "checkList", "");
        }
        if (!PrefUtils.getString(context, "checkList", "").equals("") && title.getText().toString().equals("")) {
            String[] parts = PrefUtils.getString(context, "checkList", "").split(":");
            if (parts.length > 1 && parts[0].equals("")) {
                String listId = parts[1];
                webView.loadUrl("javascript:SetChecklist(" + JSONObject.quote(listId) + ")");
            } else {
                String checkList = PrefUtils.getString(context, "checkList", "");
                String[] query = checkList.substring(checkList.lastIndexOf("?") + 1, checkList.length()).split("=");
                LogUtil.d("b.length:" + query.length);
                if (query.length == 2 && query[0].equals("listid")) {
                    LogUtil.d("listid:" + query[1]);
                    webView.loadUrl("javascript:SetChecklist(" + JSONObject.quote(query[1]) + ")");
                }
            }
            PrefUtils.putString(context, "checkList", "");
        }
        if (!PrefUtils.getString(context, "checkList", "").equals("") && title.getText().toString().equals("")) {
            try {
                // Reads uid from the value parsed as a JSON object; when parsing fails, getCode
                // still receives the userid held before.
                int uid = userid = new JSONObject(PrefUtils.getString(context, "checkList", "")).getInt("uid");
                saoMaIdBean.setUserId(uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.loadUrl("javascript:getCode('" + userid + "')");
            PrefUtils.putString(context, "checkList", "");
        }
        if (!PrefUtils.getString(context, "checkList", "").equals("") && title.getText().toString().equals("")) {
            try {
                int uid = userid = new JSONObject(PrefUtils.getString(context, "checkList", "")).getInt("uid");
                saoMaIdBean.setUserId(uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            webView.loadUrl("javascript:getCode('" + userid + "')");
            PrefUtils.putString(context, "checkList", "");
        }
        if (!PrefUtils.getString(context, "checkList", "").equals("") && title.getText().toString().equals("")) {
            String[] parts = PrefUtils.getString(context, "checkList", "").split(":");
            if (parts.length > 1 && parts[0].equals("")) {
                String listId = parts[1];
                webView.loadUrl("javascript:captureDetail(" + JSONObject.quote(listId) + ")");
            } else {
                String checkList = PrefUtils.getString(context, "checkList", "");
                String[] query = checkList.substring(checkList.lastIndexOf("?") + 1, checkList.length()).split("=");
                if (query.length == 2 && query[0].equals("listid")) {
                    LogUtil.d("listid:" + query[1]);
                    webView.loadUrl("javascript:captureDetail(" + JSONObject.quote(query[1]) + ")");
                }
            }
            PrefUtils.putString(context, "checkList", "");
        }
        PrefUtils.putString(context, "checkList", "");
    }

    /**
     * Clears the stored values so that a later screen does not pick them up. The WebView is
     * emptied, removed from its parent and only then destroyed.
     */
    @Override
    public void onDestroy() {
        PrefUtils.putString(context, "checkList", "");
        PrefUtils.putString(context, "", "");
        PrefUtils.putString(context, "", "");
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        stopTimer();
        // locationListener exists only after startGPS got past the provider check, which had
        // already created both managers, so the updates and the status listener are removed only
        // when they were registered.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            netlocationManager.removeUpdates(netlocationListener);
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }

        super.onDestroy();
    }

    /**
     * Cancels and nulls both timer fields, so that dingshiqi creates new ones on its next call;
     * safe to call when none are set.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Builds the upload dialog and stores it in the shared dialog field, which the handlers and
     * the result code use to close it. The progress views are rebound each time, so progress
     * messages update the latest dialog. num 1 changes the title text.
     */
    private void showUploadDialog(int num) {
        dialog = new AlertDialog.Builder(context).create();
        View view = LinearLayout.inflate(context, R.layout.dialog_app_pic_view, null);
        TextView dialog_app_view_title = view.findViewById(R.id.dialog_app_view_title);
        if (num == 1) {
            dialog_app_view_title.setText("");

        }
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 调节dialog的宽高
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);// 设置宽度
        dialog.getWindow().setAttributes(lp);
        TextView tv2 = view.findViewById(R.id.app_log_close_text);
        tv2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button cancels PicUploader's static upload task when one exists, then
                // closes the dialog.
                if (null != PicUploader.uploadTask) {
                    PicUploader.uploadTask.cancel();
                }
                dialog.dismiss();
            }
        });
        uploadProgressBar = view.findViewById(R.id.myProgressBar_pic);
        uploadProgressText = view.findViewById(R.id.ProgressBartv);
    }
    /**
     * Starts one positioning run, and does nothing while one is running. Both managers are the
     * same location service, one for GPS and one for the network provider.
     */
    private void startGPS() {
        if (isPositioning) {
            return;
        }
        LogUtil.d("-----------------------------------------");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        netlocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            return;
        } else {
            // 检查权限(NEED_PERMISSION)是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(WebActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // With GPS switched off, the location settings screen opens (its result, code 0,
                // is not handled) and the page gets no answer until it calls opengps again.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(WebActivity.this, "", Toast.LENGTH_SHORT).show();
                    // 返回开启GPS导航设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    return;
                } else {

                    setLocationListener();

                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 20, locationListener);
                    netlocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 20, netlocationListener);

                    locationManager.addGpsStatusListener(gpsStatusListener);
                    // The flag is set before the timer starts, so a second opengps call during the
                    // round returns at once.
                    isPositioning = true;
                    try {
                        dingshiqi();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    /**
     * Creates the two listeners that fill the coordinate lists dingshiqi judges. GPS fixes are
     * also reverse-geocoded and chained; network fixes are only collected.
     */
    private void setLocationListener() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {//此处的Location是android.location.Location类型的，不是com.google.gson.annotations.Until.Location
                GeoCoordinate geoCoordinate = new GeoCoordinate();
                geoCoordinate.setLongitude(location.getLongitude());
                geoCoordinate.setLatitude(location.getLatitude());
                LogUtil.d("lat" + geoCoordinate.getLatitude());
                LogUtil.d("lon" + geoCoordinate.getLongitude());
                geoCoordinateList.add(geoCoordinate);
                // Reverse geocoding runs on the thread that delivers updates, the main thread
                // here. Distance and chaining are worked out only when it returns at least one
                // address; on IOException the result stays null and the fix is kept without them.
                Geocoder geocoder = new Geocoder(WebActivity.this, Locale.getDefault());
                List<Address> result = null;
                try {
                    result = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (result != null && result.size() > 0) {
                    if (geoCoordinateList.size() > 1) {
                        ((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).setJuli(GetDistance(((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).getLatitude(), ((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).getLongitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLatitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLongitude()));
                        // A fix within min metres of the previous one continues that fix's chain.
                        // If the previous youxiao was 2 and the new fix is 2 m away with min 3.0,
                        // the new fix gets youxiao 3.
                        if (GetDistance(((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).getLatitude(), ((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).getLongitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLatitude(), geoCoordinateList.get(geoCoordinateList.size() - 2).getLongitude()) <= min) {
                            ((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).setYouxiao(geoCoordinateList.get(geoCoordinateList.size() - 2).getYouxiao() + 1);
                        }
                        if (((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1)).getYouxiao() > zuixiaolianxu) {
                            geoCoordinateList.add((GeoCoordinate) MiscUtilKt.getFromEnd(geoCoordinateList, 1));
                        }
                    } else {
                        // The first fix has no predecessor, so its distance is 0.
                        geoCoordinateList.get(0).setJuli(0);
                    }
                }
            }

            @Override
            public void onStatusChanged(String providerId, int status, Bundle bundle) {
                Log.d("123", "onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String providerId) {
            }

            @Override
            public void onProviderDisabled(String providerId) {
            }

        };
        netlocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {//此处的Location是android.location.Location类型的，不是com.google.gson.annotations.Until.Location
                GeoCoordinate geoCoordinate = new GeoCoordinate();
                geoCoordinate.setLongitude(location.getLongitude());
                geoCoordinate.setLatitude(location.getLatitude());
                netgeoCoordinateList.add(geoCoordinate);
                new Geocoder(WebActivity.this, Locale.getDefault());
            }

            @Override
            public void onStatusChanged(String providerId, int status, Bundle bundle) {
                Log.d("123", "onStatusChanged");
            }

            @Override
            public void onProviderEnabled(String providerId) {
            }

            @Override
            public void onProviderDisabled(String providerId) {
            }

        };

    }

    /**
     * Carries on with the action that was waiting for permission. Camera, gallery and location
     * check the grant again and show a toast when it is refused; the file, picker and download
     * branches continue without checking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SCANCODE) {
            if (hasPermisson(CAMERA)) {
                Intent intent = new Intent(context, CaptureActivity.class);
                startActivity(intent);
            } else {
                toast("未获得打开相机权限");
            }
        } else if (requestCode == GALLERY) {
            if (hasPermisson(Manifest.permission.WRITE_EXTERNAL_STORAGE) && hasPermisson(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            } else {
                toast("未获得文件访问权限");
            }
        } else if (requestCode == PICK_FILE_NEW_VIEW) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 4);
        } else if (requestCode == PICK_FILE) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 3);
        } else if (requestCode == PICK_FILES) {
            FilePickerBuilder.getInstance().setMaxCount(fileMutil).setSelectedFiles(docPaths).enableDocSupport(true).addFileSupport("ZIP", zips).addFileSupport("", pics).addFileSupport("", pics).enableSelectAll(true).setActivityTheme(R.style.FilePickerTheme).pickFile(WebActivity.this, FILENUM);

        } else if (requestCode == DOWNLOAD_FILE) {
            // A saved URL without "http" is joined to the server URL with a slash before the
            // download.
            if (!downloadurl.contains("http")) {
                downloadurl = application.getServerUrl()+"/"+ downloadurl;
            }
            LogUtil.d(downloadurl);
            httpDownFileLoader.download(downloadurl, downloadtitle);
        } else if (requestCode == DOWNLOAD_PDF) {
            if (!downloadurl.contains("http") ) {
                downloadurl = application.getServerUrl()+"/"+ downloadurl;
            }
            LogUtil.d(downloadurl);
            httpDownFileLoader.downloadPdf(downloadurl, downloadtitle);
        } else if (requestCode == LOCATION) {
            // Also reached after the permission request in initView. A grant starts positioning; a
            // refusal tells the page through locationsfail.
            if (hasPermisson(ACCESS_COARSE_LOCATION) && hasPermisson(ACCESS_FINE_LOCATION)) {
                startGPS();
            } else {
                webView.loadUrl("javascript:locationsfail()");
                toast("未获得定位权限");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored first, so that mHttpPicHandler knows the source of the upload started below.
        this.requestCode = requestCode;
        switch (requestCode) {
            case WEBJUMP:
                // A child closed with result 1 (its finish button) closes this screen as well;
                // then, if the child sent data, its webdata is passed to updataToList.
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == 1) {
                    finish();
                }
                if (data == null) {
                    return;
                }
                String json = data.getStringExtra("webdata");
                if (!TextUtils.isEmpty(json)) {
                    webView.loadUrl("javascript:updataToList('" + json + "')");
                }

                break;
            case WEBJUMPADDSIGN:
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == 1) {
                    finish();
                }
                if (data == null) {
                    return;
                }
                String json1 = data.getStringExtra("webdata");
                if (!TextUtils.isEmpty(json1)) {
                    webView.loadUrl("javascript:updataToList('" + json1 + "','" + webSign + "')");
                }

                break;
            case WEBJUMPADDSIGNANDFUNNAME:
                if (resultCode == RESULT_CANCELED) {
                } else if (resultCode == 1) {
                    finish();
                }
                if (data == null) {
                    return;
                }
                String json2 = data.getStringExtra("webdata");
                if (!TextUtils.isEmpty(json2)) {
                    webView.loadUrl("javascript:" + funname + "('" + json2 + "','" + webSign + "')");
                }

                break;
            case 1:
                //从相册取图片
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data == null) {
                    return;
                }
                // Request code 1 is a gallery pick. A path that cannot be resolved, or a file that
                // is not an image, stops here with a toast; the size check runs before the dialog
                // opens.
                String imagePath = FileUtils.getPath(this, data.getData());
                if (imagePath.equals("")) {
                    toast("您的照片选择出错");
                } else {
                    if (!AppUtils.isImageFile(imagePath)) {
                        toast("您选择的不是图片文件，请重新选择");
                        return;
                    }
                    file = new File(imagePath);
                    if (filemax > 0 && (int) file.length() > filemax * 1024 * 1024) {
                        toast("文件过大，请重新选择");
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    }
                    showUploadDialog(0);
                    final RequestParams params = new RequestParams();
                    // Compressed with Luban (files under 300 KB and GIF paths are skipped); if
                    // compression fails, the original file is uploaded.
                    Luban.with(this).load(file).ignoreBy(300).filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final File file) {
                            LogUtil.d("压缩后的大小：" + file.length());
                            if (!TextUtils.isEmpty(client.getCookie())) {
                                params.setHeader("Cookie", client.getCookie());
                            }
                            params.addBodyParameter("file", file);
                            PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                            MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d("");
                            if (!TextUtils.isEmpty(client.getCookie())) {
                                params.setHeader("Cookie", client.getCookie());
                            }
                            params.addBodyParameter("file", WebActivity.this.file);
                            PicUploader picUploader = new PicUploader(WebActivity.this, params, mHttpPicHandler, mProgressPicHandler);
                            MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);

                        }
                    }).launch();
                }
                break;
            case VIDEO_WITH_CAMERA:
                if (resultCode != RESULT_OK) {
                    return;
                }
                showUploadDialog(1);
                // Recorded video: the URI is turned into a file path, and a failed or empty
                // result, or a zero-length file, closes the dialog with a toast.
                Uri uri = data.getData();
                String fileNama = "";
                try {
                    fileNama = FileUtils.getPath(this, uri);
                } catch (Exception e) {
                    toast("您的文件选择出错");
                    dialog.dismiss();
                    return;
                }

                if (fileNama != null) {
                    if (fileNama.equals("")) {
                        toast("您的文件选择出错");
                        dialog.dismiss();
                        return;
                    } else {
                        file = new File(fileNama);
                        if (file.length() == 0) {
                            toast("读取失败，无法上传该文件");
                            dialog.dismiss();
                            return;
                        }
                    }
                } else {
                    try {
                        new URI(uri.getPath());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    // When FileUtils finds no path, the part of the URI path after the first ':'
                    // is used as the file path; a URI path without ':' makes split[1] throw
                    // ArrayIndexOutOfBoundsException.
                    String[] split = uri.getPath().split(":");
                    file = new File(split[1]);
                }


                if (filemax > 0 && (int) file.length() > filemax * 1024 * 1024) {
                    toast("文件过大，请重新选择");
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    return;
                }
                final RequestParams params = new RequestParams();
                // The cookie header is set without an empty check here, and the video is uploaded
                // without compression.
                params.setHeader("Cookie", client.getCookie());
                params.addBodyParameter("file", file);
                PicUploader picUploader = new PicUploader(context, params, mHttpPicHandler, mProgressPicHandler);
                MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
                break;
            case 3: {
                // Code 3 comes from onFile. The path is resolved as for video, the size limit
                // applies, and the file is uploaded unchanged; mHttpPicHandler then calls
                // showFile.
                if (resultCode == RESULT_OK) {
                    showUploadDialog(1);
                    Uri uri3 = data.getData();
                    String fileNama3 = "";
                    try {
                        fileNama3 = FileUtils.getPath(this, uri3);
                    } catch (Exception e) {
                        toast("您的文件选择出错");
                        dialog.dismiss();
                        return;
                    }

                    if (fileNama3 != null) {
                        if (fileNama3.equals("")) {
                            toast("您的文件选择出错");
                            dialog.dismiss();
                            return;
                        } else {
                            file = new File(fileNama3);
                            if (file.length() == 0) {
                                toast("读取失败，无法上传该文件");
                                dialog.dismiss();
                                return;
                            }
                        }
                    } else {
                        try {
                            new URI(uri3.getPath());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        String[] split = uri3.getPath().split(":");
                        file = new File(split[1]);
                    }
                    if (filemax > 0 && (int) file.length() > filemax * 1024 * 1024) {
                        toast("文件过大，请重新选择");

                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return;
                    } else {
                        final RequestParams params2 = new RequestParams();
                        params2.setHeader("Cookie", client.getCookie());
                        params2.addBodyParameter("file", file);
                        PicUploader picUploader2 = new PicUploader(context, params2, mHttpPicHandler, mProgressPicHandler);
                        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader2);
                    }
                }
                break;
            }

            case 4: {
                // Code 4 comes from onFileNewView. Resolution and the size limit work as for code
                // 3, and the completion handler calls showNewFile with the file's length.
                if (resultCode == RESULT_OK) {
                    showUploadDialog(1);
                    Uri uri4 = data.getData();
                    String fileNama4 = "";
                    try {
                        fileNama4 = FileUtils.getPath(this, uri4);
                    } catch (Exception e) {
                        toast("您的文件选择出错");
                        dialog.dismiss();
                        return;
                    }

                    if (fileNama4 != null) {
                        if (fileNama4.equals("")) {
                            toast("您的文件选择出错");
                            dialog.dismiss();
                            return;
                        } else {
                            file = new File(fileNama4);
                            if (file.length() == 0) {
                                toast("读取失败，无法上传该文件");
                                dialog.dismiss();
                                return;
                            }
                        }
                    } else {
                        try {
                            new URI(uri4.getPath());
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                        String[] split = uri4.getPath().split(":");
                        file = new File(split[1]);
                    }
                    if (filemax > 0) {
                        if ((int) file.length() > filemax * 1024 * 1024) {
                            toast("文件过大，请重新选择");

                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return;
                        } else {
                            final RequestParams params2 = new RequestParams();
                            params2.setHeader("Cookie", client.getCookie());
                            params2.addBodyParameter("file", file);
                            PicUploader picUploader2 = new PicUploader(context, params2, mHttpPicHandler, mProgressPicHandler);
                            MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader2);
                        }
                    } else {
                        final RequestParams params2 = new RequestParams();
                        params2.setHeader("Cookie", client.getCookie());
                        params2.addBodyParameter("file", file);
                        PicUploader picUploader2 = new PicUploader(context, params2, mHttpPicHandler, mProgressPicHandler);
                        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader2);
                    }
                }
                break;
            }
            case FILENUM: {
                // The picker returns its selection under SELECTED_DOCS. An empty selection shows a
                // toast; otherwise the batch size is recorded for progress and the first file is
                // uploaded, and mHttpPicHandler uploads the rest one at a time.
                if (resultCode == RESULT_OK) {
                    dataList = data.getParcelableArrayListExtra("SELECTED_DOCS");
                    if (null == dataList || dataList.size() == 0) {
                        toast("选择文件失败");
                        return;
                    }
                    uploadfilenum = dataList.size();
                    showUploadDialog(1);
                    uploadfiles(dataList.get(0));
                }
                break;
            }
        }
    }

    /**
     * Uploads one picked URI as is. A path resolution error closes the upload dialog; the caller's
     * queue is not advanced in that case.
     */
    private void uploadfiles(Uri uri) {
        //文件上传
        String filePath;
        try {
            filePath = FileUtils.getPath(this, uri);
        } catch (Exception e) {
            toast("您的文件选择出错");
            dialog.dismiss();
            return;
        }
        File uploadFile = new File(filePath);

        final RequestParams params = new RequestParams();
        params.setHeader("Cookie", client.getCookie());
        params.addBodyParameter("file", uploadFile);
        PicUploader picUploader = new PicUploader(context, params, mHttpPicHandler, mProgressPicHandler);
        MiscUtilKt.uploadToServer(application, new StringBuilder(), "/IntellSecurity-App", "/files/upLoad.do", picUploader);
    }
}
