/*
 * Builds the personal center screen from client.getUser(): name, post, loverNum, address and
 * avatar are filled in initView, and taps on the profile, settings, password and QR views are
 * routed through onClick by view id. Eleven record titles become text and color maps for
 * ButtonGridAdapter. A grid tap switches on the title and opens WebActivity with a URL made of
 * app.getBaseUrl() plus the userId or personnelId. The QR dialog is created once in initView and
 * filled by showQrDialog each time it opens. onStart resizes the banner to the screen width and
 * scrolls sv_all back to the top-left.
 */
package com.selrania.wds.ui.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.ButtonGridAdapter;
import app.base.BaseFragment;
import app.image.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class MyCenterFragment extends BaseFragment {
    @BindView(R.id.tv_usercenter_userName)
    public TextView tvUsercenterUserName;
    @BindView(R.id.tv_usercenter_post)
    public TextView tvUsercenterPost;
    @BindView(R.id.ima_userCenter_head)
    public LinearLayout imaUserCenterHead;
    @BindView(R.id.tv_usercenter_loverNum)
    public TextView tvUsercenterLoverNum;
    @BindView(R.id.tv_usercenter_address)
    public TextView tvUsercenterAddress;
    @BindView(R.id.image_my)
    public ImageView imageMy;
    @BindView(R.id.gridview_more)
    public MyGridView gridviewMore;
    @BindView(R.id.setup_autograph)
    public LinearLayout setupAutograph;
    @BindView(R.id.setup_personaldata)
    public LinearLayout setupPersonaldata;
    @BindView(R.id.setup_secondary_password)
    public LinearLayout setupSecondaryPassword;
    @BindView(R.id.setup_modifypassword)
    public LinearLayout setupModifypassword;
    @BindView(R.id.layout_setting)
    public LinearLayout layoutSetting;
    //banner
    @BindView(R.id.my_banner)
    public ImageView myBanner;
    @BindView(R.id.layout_usercenter_qrcode)
    public LinearLayout layoutUsercenterQrcode;
    /**
     * Holds the binding made in onCreateView; the binding released in onDestroyView is
     * viewUnbinder, set in initView.
     */
    public Unbinder unbinder;

    /****************************************************************************************************************************
     *                                                更多模块start
     ****************************************************************************************************************************/

  //更多模块主画面显示item
    private String[] moreTitles = {"培训记录", "考试记录",  "持证情况", "劳防配备", "隐患记录", "巡查记录","接触危害", "体检记录", "两单一卡", "违章记录", "检查记录"};

    private ButtonGridAdapter moreAdapter;
    /**
     * Holds one map per title, with the keys "text" and "color", rebuilt in initView. Its order
     * matches moreTitles, and onItemClick relies on that.
     */
    private List<Map<String, Object>> moreItems = new ArrayList<Map<String, Object>>();
/****************************************************************************************************************************
 *                                                更多模块end
 ****************************************************************************************************************************/

    private AlertDialog qrDialog;
    /**
     * qrCloseButton and qrImage are reassigned on each showQrDialog call to views in a freshly
     * inflated layout.
     */
    private ImageView qrCloseButton;
    private ImageView qrImage;
    private ImageView placeholderImage;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mycenterview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife binds this fragment's @BindView fields to the view that super returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);
          unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void initData() {

    }

    @Override
    public  void onDestroyView() {
        super.onDestroyView();
        // Releases the binding made in initView, after super.onDestroyView.
        viewUnbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen width in pixels drives the banner size below.
        Display display = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        float width   = display.getWidth();
        ViewGroup.LayoutParams params =  myBanner.getLayoutParams();
        params.width=(int) width;
        // Keeps a 375:88 width-to-height ratio. For example, a 1080 px wide screen gives 1080 /
        // 375 * 88 = 253.44, which is cast down to 253 px.
        params.height = (int) (width / 375 * 88);
        myBanner.setLayoutParams(params);
        // Returns sv_all to the top-left each time onStart runs.
        rootView.findViewById(R.id.sv_all).setScrollX(0);
        rootView.findViewById(R.id.sv_all).setScrollY(0);

    }

    @Override
    public void onClick(View v) {
        // A single Intent and Bundle serve whichever case runs; a branch that returns early leaves
        // them unused.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (v.getId()) {
            case R.id.layout_setting:
                intent.setClass( getActivity(), SettingActivity.class);
                startActivity(intent);

                // Each branch passes the same page label, its own action label and the current
                // user.
                AppUtils.saveStatistic(requireContext(), "个人中心", "设置界面", client.getUser());
                break;

            // Four views share one action: opening the personnel file page in WebActivity.
            case R.id.ima_userCenter_head:
            case R.id.setup_personaldata:
            case R.id.tv_usercenter_userName:
            case R.id.tv_usercenter_loverNum:
                AppUtils.saveStatistic(requireContext(), "个人中心", "个人资料", client.getUser());
                // Without a personnelId, a toast is shown and nothing is started. The statistic
                // has already been saved by this point.
                if (client.getUser().getPersonnelId() == null) {
                    showToast("未关联人员档案信息，请联系管理员！");
                    return;
                }
                // Values are joined with "&&" and inserted as they are. These are the same
                // parameters the QR code in showQrDialog encodes, plus isgrzx=1.
                bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/personnelfile/personnelfile.jsp?id=" +
                        client.getUser().getPersonnelId() + "&&personneltype=" + client.getUser().getPersonnelType() + "&&personnelname=" + client.getUser()
                        .getPersonnelName()+ "&&isgrzx=1");
                bundle.putString("webTitle", "ceshi");
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.layout_usercenter_qrcode:
                // qrDialog comes from initView. This check keeps showQrDialog from running again
                // while the dialog is on screen.
                if (!qrDialog.isShowing()) {
                    showQrDialog();
                }

                // The statistic is saved whether or not the dialog was already showing.
                AppUtils.saveStatistic(requireContext(), "个人中心", "二维码", client.getUser());
                break;

            case R.id.setup_modifypassword:
                intent.setClass(getActivity(), UserPasswordActivity.class);
                startActivity(intent);

                AppUtils.saveStatistic(requireContext(), "个人中心", "修改密码", client.getUser());
                break;

        }
    }

    /**
     * Set in initView and unbound in onDestroyView.
     */
    public Unbinder viewUnbinder ;

    @Override
    public void initView(View view) {
        // Fields must be bound before the listeners and texts below are set; onDestroyView unbinds
        // this binding.
        viewUnbinder  =  ButterKnife.bind(this, view);
        // These nine views send their clicks to this fragment's onClick, which switches on the
        // view id.
        layoutSetting.setOnClickListener(this);
        layoutUsercenterQrcode.setOnClickListener(this);
        setupModifypassword.setOnClickListener(this);
        setupPersonaldata.setOnClickListener(this);
        setupSecondaryPassword.setOnClickListener(this);
        setupAutograph.setOnClickListener(this);
        tvUsercenterUserName.setOnClickListener(this);
        tvUsercenterLoverNum.setOnClickListener(this);
        imaUserCenterHead.setOnClickListener(this);

        tvUsercenterUserName.setText(client.getUser().getUserName());
        tvUsercenterPost.setText(client.getUser().getPost());
        tvUsercenterLoverNum.setText(client.getUser().getLoverNum());
        // TextUtils.isEmpty also treats null as empty, so a missing address hides the view instead
        // of showing blank text.
        if(TextUtils.isEmpty(client.getUser().getAddress())) {
            tvUsercenterAddress.setVisibility(View.GONE);
        }else{
            tvUsercenterAddress.setText(client.getUser().getAddress());
        }
        // The URL is the base URL, the avatar directory and the file name joined with "/". For
        // example, base "B", dir "a" and name "b.png" give "B/a/b.png".
        String url = app.getBaseUrl() +"/"+ client.getUser().getAvatarDir() +"/" + client.getUser().getAvatarName();
        LogUtil.e(url);
        // default_head is given as the placeholder image; 25 is passed on to AppUtils unchanged.
        AppUtils.loadImageWithPlaceholder(requireContext(),
                url,
                R.mipmap.default_head,
                imageMy, 25);


        //初始化二维码弹框
        qrDialog = new AlertDialog.Builder(getActivity()).create();
        /**************************************************************************************************************************
         *                                             初始化更多模块
         ***************************************************************************************************************************/
        moreItems.clear(); //先清空List再重新添加
        // The list was just cleared, so calling initView again does not duplicate entries. Colors
        // go by index: 0-2 circle, 3-4 gray, 5 orage, 6 red, 7-10 blue. For example, index 4 fails
        // i < 3, passes i > 2 && i < 5, and gets gray.
        for (int i = 0; i < moreTitles.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("text", moreTitles[i]);
            if(i < 3){
                item.put("color", R.color.circle);
            }else if( i > 2 && i<5){
                item.put("color", R.color.gray);
            }else if( i == 5){
                item.put("color", R.color.orage);
            }else if( i == 6){
                item.put("color", R.color.red);
            }else{
                item.put("color", R.color.blue);
            }
            moreItems.add(item);
        }
        // The adapter takes moreItems in title order, so grid position i shows moreTitles[i].
        moreAdapter = new ButtonGridAdapter(getActivity(), moreItems);
        gridviewMore.setAdapter(moreAdapter);
        gridviewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes moreTitles directly, since moreItems was built in the same
                // order.
                AppUtils.saveStatistic(requireContext(),
                        "个人中心",
                        moreTitles[position],
                        client.getUser());
                // This intent carries webTitle and serves the cases that use it. 培训记录, 考试记录, 隐患记录
                // and 巡查记录 build their own intents, which have no webTitle extra.
                Intent intent = new Intent();
                intent.putExtra("webTitle", moreTitles[position]);

                // The switch goes by title text, so renaming an entry in moreTitles needs the
                // matching case renamed too; otherwise the default toast is shown.
                switch (moreTitles[position]) {
                    // This case, 考试记录, 隐患记录, 巡查记录 and 检查记录 pass userId; every other case passes
                    // personnelId.
                    case "培训记录":
                        Intent intent_jg = new Intent();
                        intent_jg.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/train/sweepCodeTrainRecording.jsp?userid=" + client.getUser().getUserId());
                        intent_jg.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent_jg);
                        break;
                    case "考试记录":
                        Intent intent_yh = new Intent();
                        intent_yh.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/exam/examination/sweepCodeRecording.jsp?userid=" + client.getUser().getUserId());
                        intent_yh.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent_yh);
                        break;
                    case "持证情况":
                        // Pages keyed by personnelId stop with a toast when it is null, before any
                        // intent is started.
                        if(client.getUser().getPersonnelId() == null) {
                            showToast("未关联人员档案信息，请联系管理员！");
                            return;
                        }
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/ohandppe/oh/certificateHolding.jsp?userid=" + client.getUser().getPersonnelId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case "劳防配备":
                        if(client.getUser().getPersonnelId() == null) {
                            showToast("未关联人员档案信息，请联系管理员！");
                            return;
                        }
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/ohandppe/oh/ohEquipments.jsp?userid=" + client.getUser().getPersonnelId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case "隐患记录":
                        Intent intent_yh2 = new Intent();
                        intent_yh2.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/personnelfile/personnelForApp/yhList.jsp?userid=" + client.getUser().getUserId());
                        intent_yh2.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent_yh2);
                        break;
                    case "巡查记录":
                        Intent intent_xc = new Intent();
                        // Adds sytztype=1 and listType='history', quote marks included, after the
                        // userid value.
                        intent_xc.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/personnelfile/personnelForApp/xcrwList.jsp?userid=" + client.getUser().getUserId()+"&sytztype=1&listType='history'");
                        intent_xc.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent_xc);
                        break;
                    case "接触危害":
                        if(client.getUser().getPersonnelId() == null) {
                            showToast("未关联人员档案信息，请联系管理员！");
                            return;
                        }
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/ohandppe/oh/contactHazards.jsp?userid=" + client.getUser().getPersonnelId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case "体检记录":
                        if(client.getUser().getPersonnelId() == null) {
                            showToast("未关联人员档案信息，请联系管理员！");
                            return;
                        }
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/ohandppe/oh/physicalExamRecord.jsp?userid=" + client.getUser().getPersonnelId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case "两单一卡":
                        if(client.getUser().getPersonnelId() == null) {
                            showToast("未关联人员档案信息，请联系管理员！");
                            return;
                        }
                        // This page takes the personnel id under personIdForTest instead of
                        // userid.
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/twoSinglecard/twoSinglecardHome.jsp?personIdForTest=" + client.getUser().getPersonnelId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case "违章记录":
                        if(client.getUser().getPersonnelId() == null) {
                            showToast("未关联人员档案信息，请联系管理员！");
                            return;
                        }
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/personnelfile/personnelfilewzjl/wzjlLlist.jsp?userid=" + client.getUser().getPersonnelId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case "检查记录":
                        intent.putExtra("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/personnelfile/personnelForApp/SC_mainList.jsp?userid=" + client.getUser().getUserId());
                        intent.setClass(requireContext(), WebActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    // Only reached for a title with no case; each of the eleven current titles has
                    // one.
                    default:
                        showToast("暂未开发");
                        break;
                }

            }
        });
        /**************************************************************************************************************************
         *                                            初始化更多模块end
         ***************************************************************************************************************************/
//banner图

        myBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner opens SharActivity without saving a statistic.
                startActivity(new Intent(getActivity(), SharActivity.class));
            }
        });

    }

    /*******************************************************************************************************************************
     *                                                  显示二维码弹窗
     *******************************************************************************************************************************/
    private void showQrDialog() {
        // A new layout is inflated on every call, so qrImage and qrCloseButton always point at the
        // dialog's current views.
        View view = LinearLayout.inflate(getActivity(), R.layout.layout_qr_image, null);
        qrImage = (ImageView) view.findViewById(R.id.qr_img);
        qrCloseButton = (ImageView) view.findViewById(R.id.qr_closed);
        qrCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrDialog.dismiss();
            }
        });
        String baseUrl = app.getBaseUrl();
        String personnelfileUrl = "/IntellSecurity-App/page/personnelfile/personnelfile.jsp?id=";
        String urlParams = "&&personneltype=";

        // Encodes the personnel file URL built the same way as the profile tap in onClick, but
        // without isgrzx.
        String qrContent = baseUrl+personnelfileUrl+client.getUser().getPersonnelId()+
                urlParams+client.getUser().getPersonnelType()+"&&personnelname="+client.getUser().getPersonnelName();
        LogUtil.e(qrContent);
        // The QR bitmap is 130 dp square, converted to pixels for this screen's density.
        Bitmap bitmap = AppUtils.createQrCode(qrContent,
                AppUtils.dpToPx(getActivity(), 130), AppUtils.dpToPx(getActivity(), 130));
        qrImage.setImageBitmap(bitmap);

        Display display = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();//获取屏幕宽度
         qrDialog.setCancelable(true);
        // The custom content is set after show(), once the AlertDialog has built its own layout,
        // so the inflated view replaces it.
        qrDialog.show();
        qrDialog.getWindow().setContentView(view);
        // A transparent background leaves only the inflated layout visible, with no default dialog
        // frame.
        qrDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = qrDialog.getWindow().getAttributes();
        // The window is fixed at 280 dp square, larger than the 130 dp QR bitmap it holds.
        params.width =  AppUtils.dpToPx(getActivity(), 280);
        params.height =  AppUtils.dpToPx(getActivity(), 280);
        qrDialog.getWindow().setAttributes(params);
    }
}
