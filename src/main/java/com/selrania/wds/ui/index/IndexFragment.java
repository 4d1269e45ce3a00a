/*
 * Home tab fragment that greets the user and fills a menu grid, a rotating notice flipper, a work
 * list, a performance score and optional duty and exposure sections. Most taps open WebActivity
 * with a page URL built from app.getBaseUrl() and a title passed in a Bundle. initView must run
 * first, since it binds the views and creates the two presenters that initData then asks for data.
 * The data comes back through the HomeView and ExposureView callbacks. showTasks stores the task
 * list in workList and restarts a 5-second Timer, which rebuilds a notice item from that list and
 * flips to it. showMenus caches the filtered menu list in a per-user file, and showLoadError and
 * showCachedMenus read that file back.
 */
package com.selrania.wds.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrania.wds.R;
import com.selrania.wds.bean.Exposure;
import com.selrania.wds.bean.MenuEntity;
import com.selrania.wds.bean.myWorkBean;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.HomeActivity;
import com.selrania.wds.ui.home.NewHomeActivity;
import com.selrania.wds.ui.offlinenew.OffLineDataktActivity;
import com.selrania.wds.widget.ListViewForScrollView;

import app.adapter.MenuListAdapter;
import app.adapter.WorkListAdapter;
import app.base.BaseFragment;
import app.image.AppUtils;
import app.mvp.exposure.ExposurePresenter;
import app.mvp.exposure.ExposureView;
import app.mvp.presenter.home.HomePresenter;
import app.mvp.view.HomeView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

public class IndexFragment extends BaseFragment implements HomeView, ExposureView {


    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * Created in initView; its results arrive through the HomeView callbacks below (showMenus,
     * showTasks, showWorks, showExposures, showLoadError).
     */
    public HomePresenter dataPresenter;
    public ExposurePresenter exposurePresenter;


    @BindView(R.id.gv_lanuch_start)
    public RecyclerView gvLanuchStart;

    /**
     * Paging state for the notice flipper, read and rewritten by fillNoticeView. It stays 0 on the
     * first page and becomes 2 once the first two entries have been shown, so that the next tick
     * shows entries 2 and 3.
     */
    private int notice_index;

    @BindView(R.id.title_lay)
    public LinearLayout titleLay;
    @BindView(R.id.title_img)
    public ImageView titleImg;
    @BindView(R.id.index_title_tv)
    public TextView indexTitleTv;
    @BindView(R.id.index_title_iv)
    public ImageView indexTitleIv;
    @BindView(R.id.index_shouye_lay)
    public LinearLayout indexShouyeLay;
    @BindView(R.id.activity_title)
    public TextView activityTitle;

    @BindView(R.id.homepage_notice_vf)
    public ViewFlipper homepageNoticeVf;

    @BindView(R.id.main_notice)
    public RelativeLayout mainNotice;
    @BindView(R.id.notice_tv)
    public TextView noticeTv;
    @BindView(R.id.ll_index_achievements)
    public LinearLayout llIndexAchievements;
    @BindView(R.id.notic_warn)
    public ImageView noticWarn;
    @BindView(R.id.datanotice)
    public TextView datanotice;
    @BindView(R.id.notic_img)
    public ImageView noticImg;
    @BindView(R.id.notic_point)
    public LinearLayout noticPoint;

    /**
     * Replaced by reference in showTasks, and read by the notice flipper and hasUnreadNotice on
     * the timer ticks.
     */
    private List<myWorkBean> workList = new ArrayList<>();
    @BindView(R.id.index_more)
    public TextView indexMore;
    @BindView(R.id.myWork_tv)
    public TextView myWorkTv;
    @BindView(R.id.lin_noData)
    public LinearLayout linNoData;
    @BindView(R.id.index_list)
    public ListViewForScrollView indexList;
    @BindView(R.id.index_scrollView)
    public NestedScrollView indexScrollView;
    private List<myWorkBean> backupWorkList = new ArrayList<>();
    @BindView(R.id.index_duty)
    public LinearLayout index_duty;

    @BindView(R.id.ll_index_achievements_fraction)
    public TextView ll_index_achievements_fraction;
    /**
     * 首页菜单
     */
    public MenuListAdapter menuAdapter;

    @BindView(R.id.ll_index_baoguang)
    public LinearLayout llindex_baoguang;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }


    @Override
    public void initView(View view) {
        // Binding has to come before any use of the @BindView fields below. The Unbinder is kept
        // so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        dataPresenter = new HomePresenter(this);
        exposurePresenter = new ExposurePresenter(this);
        activityTitle.setText("欢迎您，" + client.getUser().getName());
        indexTitleTv.setText(client.getUser().getOrgName());
        // The index tab also sits in NewHomeActivity, whose "+" menu and pager are its own.
        indexTitleIv.setOnClickListener(v -> {
            if (getActivity() instanceof NewHomeActivity) ((NewHomeActivity) getActivity()).toggleAddLayout();
            else ((HomeActivity) getActivity()).toggleAddLayout();
        });
        gvLanuchStart = view.findViewById(R.id.gv_lanuch_start);
        // Four menu icons per row.
        gvLanuchStart.setLayoutManager(new GridLayoutManager(getContext(), 4));
        gvLanuchStart.setFocusable(false);
        // Opened for a result, unlike the other web pages here, so that returning from the notice
        // list triggers a work reload in onActivityResult.
        mainNotice.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/notice/noticeList.jsp");
            bundle.putString("webTitle", " ");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            // 0x44C must match the code checked in onActivityResult, which reloads the work list.
            startActivityForResult(intent, 0x44C);
            AppUtils.saveStatistic(getContext(), "首页", "公司动态列表",client.getUser());
        });
        indexMore.setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/enterpirse/enterpriseNewsManage.jsp");
            bundle.putString("webTitle", "公司动态");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            AppUtils.saveStatistic(getContext(), "首页", "公司动态更多",client.getUser());
        });

        llIndexAchievements.setOnClickListener(v -> {
            //个人绩效
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String userName = client.getUser().getName();
            try {
                userName = new String(userName.getBytes("utf-8"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page/achievements/achievementsInfo.jsp?mon=1&type=people&id=" + client.getUser().getId() + "&total=" + client.getUser().getTotalScore() + "&name=" + userName);
            bundle.putString("webTitle", " ");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
            AppUtils.saveStatistic(getContext(), "首页", "个人绩效",client.getUser());
        });

        // A negative score is shown as "--" and any other value is printed as is. For example, -1
        // gives "--" and 87.5 gives "87.5".
        double jixiao= client.getUser().getTotalScore();
        if(jixiao>=0){
            ll_index_achievements_fraction.setText(jixiao+"");
        }else {
            ll_index_achievements_fraction.setText( "--");
        }
        menuAdapter = new MenuListAdapter();
        gvLanuchStart.setAdapter(menuAdapter);
        // A click routes on the entry's URL. A non-empty URL opens WebActivity. An empty one falls
        // through to the icoid checks, which can open the offline screen, switch the host's pager
        // or show a toast. A statistic is saved for every click, whichever branch ran.
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!TextUtils.isEmpty(menuAdapter.getData().get(position).getUrl())) {
                    Bundle bundle = new Bundle();
                    // An absolute http or https URL is used unchanged. Relative URLs get the base
                    // URL and the app path in front.
                    if (menuAdapter.getData().get(position).getUrl().contains("http://") || menuAdapter.getData().get(position).getUrl().contains("https://")) {
                        bundle.putString("webUrl", menuAdapter.getData().get(position).getUrl());
                    } else {
                        // A relative URL that already holds a /page/ or /view/ segment only needs
                        // the app prefix. Any other URL also gets "/page" inserted, so "/x.jsp"
                        // becomes base + app path + "/page/x.jsp".
                        if (menuAdapter.getData().get(position).getUrl().contains("/page/") || menuAdapter.getData().get(position).getUrl().contains("/view/")) {
                            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + menuAdapter.getData().get(position).getUrl());
                        } else {
                            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App/page" + menuAdapter.getData().get(position).getUrl());
                        }
                    }
                    bundle.putString("webTitle", menuAdapter.getData().get(position).getTitle());
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else {
                    // 24 opens the offline data screen. -1 is the icoid that showMenus,
                    // showLoadError and showCachedMenus give to the "more" entry they append.
                    if(menuAdapter.getData().get(position).getIcoid() == 24)
                    {
                        Intent intent = new Intent(getActivity(), OffLineDataktActivity.class);
                        startActivity(intent);
                    }else if( menuAdapter.getData().get(position).getIcoid() == -1){
                        // The two hosts put the target tab at different pager indices: 2 in
                        // NewHomeActivity and 3 in HomeActivity. Both switch without a smooth
                        // scroll.
                        if (getActivity() instanceof NewHomeActivity) ((NewHomeActivity) getActivity()).myquestionanswerviewpager.setCurrentItem(2, false);
                        else ((HomeActivity)getActivity()).myquestionanswerviewpager.setCurrentItem(3,false);
                    }else {
                        showTosat("待开发...");
                    }

                }
                AppUtils.saveStatistic(getContext(),"首页", menuAdapter.getData().get(position).getTitle(),client.getUser());
            }
        });
        view.findViewById(R.id.index_bgt_more).setOnClickListener(v -> {
            //暴光台
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/exposure/exposureList.jsp");
            bundle.putString("webTitle", "");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });
        // The four duty items open the same page and differ only in the threeCardType query value,
        // from one to four.
        view.findViewById(R.id.index_duty_item1).setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/ohandppe/oh/safeProductDuty.jsp?threeCardType=one");
            bundle.putString("webTitle", "");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });view.findViewById(R.id.index_duty_item2).setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/ohandppe/oh/safeProductDuty.jsp?threeCardType=two");
            bundle.putString("webTitle", "");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });view.findViewById(R.id.index_duty_item3).setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/ohandppe/oh/safeProductDuty.jsp?threeCardType=three");
            bundle.putString("webTitle", "");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });view.findViewById(R.id.index_duty_item4).setOnClickListener(v -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("webUrl", app.getBaseUrl() + "/IntellSecurity-App" + "/page/ohandppe/oh/safeProductDuty.jsp?threeCardType=four");
            bundle.putString("webTitle", "");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        });





    }

    /**
     * Both are replaced on each startNoticeTimer call and cancelled in onDestroyView.
     */
    public TimerTask noticeTimerTask;
    public Timer noticeTimer;

    /**
     * Cancels any earlier task and timer before scheduling a new one, because showTasks runs on
     * every onResume and each call would otherwise add another timer flipping the same view.
     */
    private void startNoticeTimer()
    {
        if (noticeTimerTask != null) {
            noticeTimerTask.cancel();
            noticeTimerTask = null;
        }
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimer = null;
        }

        // The flipper is looked up again from the root view on each restart.
        homepageNoticeVf = (ViewFlipper)rootView
                .findViewById(R.id.homepage_notice_vf);
        noticeTimerTask = new TimerTask() {
            public void run() {
                try {
                    // Timer runs its task on a background thread, so the view work is posted to
                    // the UI thread. If the fragment is detached, getActivity() returns null, and
                    // the resulting NullPointerException is caught, so that tick is skipped.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showNextNotice();
                        }
                    });
                } catch (Exception ex) {
                }
            }
        };
        noticeTimer = new Timer();
        // The first flip happens at once, and the later ones every 5000 ms.
        noticeTimer.schedule(noticeTimerTask, 0, 5000);
    }

    /**
     * Checks only the entries the flipper can show, which are the first four or all of them if
     * there are fewer. It returns true as soon as one has ischeck == 0. An empty list gives false.
     */
    private boolean hasUnreadNotice()
    {
        boolean retbool = false;
        if(workList.size()>4)
        {
            for(int i=0;i<4;i++)
            {
                if(workList.get(i).getIscheck()== 0)
                {
                    retbool = true;
                    break;
                }
            }
        }
        else
        {
            for(int i=0;i<workList.size();i++)
            {
                if(workList.get(i).getIscheck()== 0)
                {
                    retbool = true;
                    break;
                }
            }
        }
        return retbool;
    }

    /**
     * Builds the next notice item before flipping, so that showNext animates to the view
     * fillNoticeView has just appended. Any exception during the build is swallowed, and the flip
     * still runs if the flipper exists.
     */
    private void showNextNotice() {
        try {
            fillNoticeView(notice_index, notice_index+1);
        }
        catch(Exception ex)
        {
        }

        if (homepageNoticeVf == null)
            return;
        homepageNoticeVf.setInAnimation(getContext(),
                R.anim.in_bottomtop);
        homepageNoticeVf.setOutAnimation(getContext(),
                R.anim.out_topbottom);
        homepageNoticeVf.showNext();


    }

    /**
     * Inflates a fresh notice item, fills it from workList according to the list size and
     * notice_index, and appends it to the flipper.
     */
    private void fillNoticeView(int lastIndex, int nextIndex)
    {
        View notice_item = getActivity().getLayoutInflater().inflate(
                R.layout.layout_notice_item, null);
        LinearLayout noticeOne = (LinearLayout)notice_item.findViewById(R.id.notice_1_lay);
        LinearLayout noticeTwo = (LinearLayout)notice_item.findViewById(R.id.notice_2_lay);
        LinearLayout noticeOnlyOne = (LinearLayout)notice_item.findViewById(R.id.notice_only_one);
        TextView title1 = (TextView)notice_item.findViewById(R.id.notice_tv);
        TextView title2 = (TextView)notice_item.findViewById(R.id.notice_tv2);
        TextView titleOnlyone = (TextView)notice_item.findViewById(R.id.only_one_tv);
        TextView timeOnlyOne = (TextView)notice_item.findViewById(R.id.only_one_data);
        TextView time2 = (TextView)notice_item.findViewById(R.id.notice_time2);
        TextView time1 = (TextView)notice_item.findViewById(R.id.notice_time);
        // Wraps nextIndex past either end of the list. With 3 entries, the second call is (2, 3);
        // since 3 > 2, nextIndex becomes 0.
        if(lastIndex < nextIndex && nextIndex > workList.size() - 1)
        {
            nextIndex = 0;
        }
        else if(lastIndex > nextIndex && nextIndex < 0)
        {
            nextIndex = workList.size() - 1;
        }


        // The warning icon reflects only the first four entries, the same ones hasUnreadNotice
        // checks.
        if(hasUnreadNotice()){
            noticWarn.setVisibility(View.VISIBLE);
        }else {
            noticWarn.setVisibility(View.GONE);
        }


        // With four or more entries, the pages alternate between entries 0–1 and entries 2–3.
        // Trace: (0,1) shows 0 and 1 and sets notice_index to 2; then (2,3) shows 2 and 3 and
        // resets it to 0. Entries after index 3 are never shown.
        if(workList.size() >= 4){
            if(notice_index != 0)
            {
                title1.setText(workList.get(2).getNoticetitle());
                title2.setText(workList.get(3).getNoticetitle());
                time1.setText(workList.get(2).getStrupdatetime());
                time2.setText(workList.get(3).getStrupdatetime());
                notice_index = 0;
            }
            else
            {
                title1.setText(workList.get(0).getNoticetitle());
                title2.setText(workList.get(1).getNoticetitle());
                time1.setText(workList.get(0).getStrupdatetime());
                time2.setText(workList.get(1).getStrupdatetime());
                notice_index = nextIndex+1;
            }
        }else if (workList.size() == 3){
            if(notice_index != 0)
            {
                title1.setText(workList.get(2).getNoticetitle());
                time1.setText(workList.get(2).getStrupdatetime());
                title2.setText("");
                time2.setText("");
                notice_index = 0;
            }
            else
            {
                title1.setText(workList.get(0).getNoticetitle());
                title2.setText(workList.get(1).getNoticetitle());
                time1.setText(workList.get(0).getStrupdatetime());
                time2.setText(workList.get(1).getStrupdatetime());
                notice_index = nextIndex+1;
            }
        }else if (workList.size() == 2){
            title1.setText(workList.get(0).getNoticetitle());
            title2.setText(workList.get(1).getNoticetitle());
            time1.setText(workList.get(0).getStrupdatetime());
            time2.setText(workList.get(1).getStrupdatetime());
        }else if (workList.size() == 1){
            titleOnlyone.setText(workList.get(0).getNoticetitle());
            timeOnlyOne.setText(workList.get(0).getStrupdatetime());

        }

        // Selects the layout: a single line for one entry, a placeholder message for none, and two
        // lines otherwise.
        if(workList.size() == 1 ){
            noticeOnlyOne.setVisibility(View.VISIBLE);
            noticeOne.setVisibility(View.GONE);
            noticeTwo.setVisibility(View.GONE);
        }else if(workList.size() == 0){
            noticWarn.setVisibility(View.GONE);
            noticeOnlyOne.setVisibility(View.VISIBLE);
            titleOnlyone.setText("暂无最新消息");
            timeOnlyOne.setText("");
            noticeOne.setVisibility(View.GONE);
            noticeTwo.setVisibility(View.GONE);
        }else {

            noticeOnlyOne.setVisibility(View.GONE);
            titleOnlyone.setText("暂无最新消息");
            timeOnlyOne.setText("");
            noticeOne.setVisibility(View.VISIBLE);
            noticeTwo.setVisibility(View.VISIBLE);
        }



        // Keeps at most two children in the flipper. The oldest is dropped before the new item is
        // appended at the end, so the flipper does not grow with each tick.
        int count = homepageNoticeVf.getChildCount();
        //去除第一个子view
        if (count > 1)
            homepageNoticeVf.removeViewAt(0);
        homepageNoticeVf.addView(notice_item, homepageNoticeVf
                .getChildCount());

    }


    /**
     * Only starts the requests. Their results arrive later through the view callbacks, in whatever
     * order the presenters deliver them.
     */
    @Override
    public void initData() {

        dataPresenter.loadMenus();
        dataPresenter.loadTasks();
        dataPresenter.loadWorks();
        dataPresenter.loadExposures();
        exposurePresenter.load();
    }

    @Override
    public void showMenus(List<MenuEntity> modelList) {
        // Must run before the loop below, because showDutyMenus looks for the child with id "433"
        // that the loop then removes from the grid's data.
        showDutyMenus(modelList);
        for(int i=0;i<modelList.size();i++)
        {
            for(int j=0;j<modelList.get(i).getChilds().size();j++)
            {
                if(modelList.get(i).getChilds().get(j).getId().equals("433"))
                {
                    // The j-- keeps the index on the element that shifts into slot j after the
                    // removal, so that adjacent matches are not skipped.
                    modelList.get(i).getChilds().remove(j--);
                }
            }
        }
        // The filtered list is cached before the "more" entry is added, so the cache never holds
        // it. showLoadError and showCachedMenus read this same per-user key and append the entry
        // themselves.
        AppUtils.writeObjectToFile(getContext(), (Serializable) modelList,"Users" +  client.getUser().getId());
        // Reads the first element, so this assumes modelList is not empty.
        client.setIndexTime(modelList.get(0).getUpdatetime());
        client.setWorkId(modelList.get(0).getId());
        MenuEntity menuModel=new MenuEntity();
        menuModel.setIco( "");
        menuModel.setId(  "all");
        menuModel.setIcoid(-1);
        menuModel.setTitle( "更多");
        modelList.add(menuModel);
        menuAdapter.setNewData(modelList);
    }

    @Override
    public void showError(String err) {

    }

    @Override
    public void hideLoading() {
    }

    /**
     * Unbinding comes after super.onDestroyView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in initView, and stops the notice timer, which
        // the next showTasks starts again.
        unbinder.unbind();
        if (noticeTimer != null) {
            noticeTimer.cancel();
            noticeTimerTask.cancel();
        }
    }

    /**
     * Reloads tasks on every resume, which refreshes the notice flipper by way of showTasks and
     * startNoticeTimer.
     */
    @Override
    public void onResume() {
        super.onResume();
        dataPresenter.loadTasks();
    }

    @Override
    public void showLoading() {
    }

    /**
     * When loading fails, shows the cached menus from showMenus, or only the "more" entry if there
     * is no cache.
     */
    @Override
    public void showLoadError() {
        List<MenuEntity> serializable = (List<MenuEntity> ) AppUtils.loadSerializable(getContext(), "Users" + client.getUser().getId());
        List<MenuEntity> modelList = new ArrayList<>();
        MenuEntity menuModel=new MenuEntity();
        menuModel.setIco( "");
        menuModel.setId(  "all");
        menuModel.setIcoid(-1);
        menuModel.setTitle( "更多");
        if(serializable!=null){
            modelList=serializable;
        }
        modelList.add(menuModel);
        menuAdapter.setNewData(modelList);
    }

    public void refreshData() {
        showCachedMenus();
    }

    @Override
    public void showCachedMenus() {
        // Same fallback as showLoadError. The cached list, or an empty one, gets the "more" entry
        // appended before it goes to the adapter.
        List<MenuEntity> serializable = (ArrayList<MenuEntity> ) AppUtils.loadSerializable(getContext(), "Users" + client.getUser().getId());
        List<MenuEntity> modelList = new ArrayList<>();
        if(serializable!=null){
            modelList=serializable;
        }
        MenuEntity menuModel=new MenuEntity();
        menuModel.setIco( "");
        menuModel.setId(  "all");
        menuModel.setIcoid(-1);
        menuModel.setTitle( "更多");
        modelList.add(menuModel);
        menuAdapter.setNewData(modelList);
    }

    /**
     * Each non-empty result gets a new WorkListAdapter and scrolls back to the top. On a null or
     * empty result, only the no-data view is shown, and the list's visibility is left as it was.
     */
    @Override
    public void showWorks(List<myWorkBean> workBeans) {
        if (workBeans != null && workBeans.size() > 0) {
            WorkListAdapter workListAdapter = new WorkListAdapter(getActivity(), this);
            indexList.setAdapter(workListAdapter);
            linNoData.setVisibility(View.GONE);
            indexList.setVisibility(View.VISIBLE);
            workListAdapter.updateBeans(workBeans);
            indexScrollView.scrollTo(0, 0);
        } else {
            linNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the work list whenever the notice-list request returns, whatever the result
        // code.
        if(requestCode == 0x44C)
        {
            dataPresenter.loadWorks();
        }
    }

    @Override
    public void showExposures(List<Exposure> exposures) {
        // Only reveals the exposure section; the list's contents are not used here.
        llindex_baoguang.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTasks(List<myWorkBean> tasks) {
        // The list is stored by reference, not copied, and the timer ticks read it directly.
        workList = tasks;
        startNoticeTimer();
    }

    /**
     * Searches two levels for a child with id "433" and stops at the first match. The duty section
     * is shown only if one is found. A null list, or null children, leaves it hidden.
     */
    @Override
    public void showDutyMenus(List<MenuEntity> duty_list) {
        boolean isDuty = false;
        if(duty_list!=null){
            for(int i=0;i<duty_list.size();i++){
                LogUtil.d("list.get(i).getId()" + duty_list.get(i).getId());
                if(duty_list.get(i).getChilds()!=null){
                    for(int i1=0;i1<duty_list.get(i).getChilds().size();i1++){
                        LogUtil.d("list.get(i).getChilds().get(i1).getId()" + duty_list.get(i).getChilds().get(i1).getId());
                        LogUtil.d("list.get(i).getChilds().get(i1).getTitle()" + duty_list.get(i).getChilds().get(i1).getTitle());
                        if(duty_list.get(i).getChilds().get(i1).getId().equals("433")){
                            isDuty=true;
                            break;
                        }
                    }
                }if(isDuty==true){
                    break;
                }
            }
        }
        if(isDuty==true){
            index_duty.setVisibility(View.VISIBLE);
        }else{
            index_duty.setVisibility(View.GONE);
        }
    }
}
