/*
 * Shows offline data on two swipeable pages, hidden data and patrol tasks, and keeps per-user
 * cache files in step with them. initView wires the tab labels and the add button, starts
 * loadMessages to fetch and cache the "JCXNR" config items, and then builds the pager. Tab clicks
 * move the pager, and page changes recolor the tabs. Two handlers react to posted messages:
 * jsonHandler parses responseBody and removes the ids listed in its msg field from the cached
 * patrol selections and from allPatrolTasks, while handler closes the dialog or reloads
 * patrolTasks from the cache. Each cache file name is a prefix plus the current user's id, so
 * every user gets separate copies.
 */
package com.selrania.wds.ui.offline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrania.wds.MyApplication;
import com.selrania.wds.R;
import com.selrania.wds.bean.MessageBean;
import com.selrania.wds.bean.PatroSelection;
import com.selrania.wds.bean.PatroTaskBean;
import com.selrania.wds.client.CommonCallback;

import app.adapter.FragmentListAdapter;
import app.api.ApiResponse;
import app.base.LocationActivity;
import app.hidden.fragment.HiddenDataFragment;
import app.hidden.fragment.PatroTaskFragment;
import app.image.AppUtils;
import app.image.PrefUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OffLineDataActivity extends LocationActivity implements View.OnClickListener {

    private TextView hiddenDataTab;
    private TextView patrolTab;
    private TextView hiddenDataLine;
    private TextView patrolLine;
    /**
     * Index of the page last selected, set in onPageSelected: 0 is hidden data, 1 is patrol tasks.
     */
    private int currentPage;
    private ViewPager viewPager;
    private Context context;
    private FragmentListAdapter pagerAdapter;
    /**
     * The order of this list fixes the page indexes that TabClickListener and onPageSelected use.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Raw JSON text that jsonHandler parses on message 0, so it must hold the response before that
     * message arrives.
     */
    public String responseBody;
    private Intent intent;
    private HiddenDataFragment hiddenDataFragment;
    private PatroTaskFragment patrolFragment;

    public MyApplication app;

    public ArrayList<MessageBean> messages;
    public ImageView addHiddenButton;

    public List<PatroSelection> selections;
    public List<PatroSelection> activeSelections = new ArrayList<>();
    /**
     * jsonHandler prunes this list and writes it to the "patrol_all" cache, so it must be set
     * before a success message arrives.
     */
    public List<PatroTaskBean> allPatrolTasks;
    private ArrayList<PatroTaskBean> tasks = new ArrayList<>();
    /**
     * Filled from the per-user "patrol_all" cache file when handler receives code -1.
     */
    public ArrayList<PatroTaskBean> patrolTasks;

    @Override
    public int getLayout() {
        return R.layout.activity_offline_data;
    }

    /**
     * Message code 0 closes the progress dialog, and -1 closes it and reloads patrolTasks. Other
     * codes are ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismissDialog();
                    dismissDialog();
                    break;
                case -1:
                    dismissDialog();
                    // Reads the same file that jsonHandler rewrites, so this picks up the pruned
                    // task list.
                    patrolTasks = (ArrayList<PatroTaskBean>) AppUtils.readObjectFromFile(context,
                            "patrol_all" + client.getUser().getId());
                    break;

            }
        }

    };

    /**
     * Handles only code 0. It expects responseBody to be an object with a boolean "success" and a
     * string "msg". A missing key throws JSONException, which is caught and printed, and no file
     * is written.
     */
    private Handler jsonHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        boolean success = jsonObject.getBoolean("success");
                        String message = jsonObject.getString("msg");
                        if (success) {

                            // "msg" holds comma-separated ids; drop those entries from both cached lists
                            List<PatroSelection> cachedSelections = (List<PatroSelection>) AppUtils.readObjectFromFile(context,
                                    "patrol_isactive" + client.getUser().getId());
                            // Each comma-separated entry must parse as a long. Long.valueOf throws
                            // NumberFormatException otherwise, which the catch below takes like a
                            // JSONException: nothing is written.
                            String ids[] = message.split(",");
                            // For msg "12,40" the outer loop runs twice, first removing cached
                            // selections and tasks whose id is 12, then those whose id is 40.
                            for (int i = 0; i < ids.length; i++) {
                                for (int j = 0; j < cachedSelections.size(); j++) {
                                    if (cachedSelections.get(j).getId() == Long.valueOf(ids[i])) {
                                        cachedSelections.remove(j);
                                    }
                                }

                                for (int j = 0; j < allPatrolTasks.size(); j++) {
                                    if (allPatrolTasks.get(j).getId() == Long.valueOf(ids[i])) {
                                        allPatrolTasks.remove(j);
                                    }
                                }
                            }
                            // The files are written only after every id has been handled, so a bad
                            // id partway leaves both files as they were, even though
                            // allPatrolTasks in memory may already have lost entries.
                            AppUtils.writeObjectToFile(context, (Serializable) allPatrolTasks, "patrol_all" + client.getUser().getId());
                            AppUtils.writeObjectToFile(context, (Serializable) cachedSelections, "patrol_isactive" + client.getUser().getId());
                        } else {
                            // When success is false, both branches of this check end the handling
                            // without touching any cache.
                            if (message != null && !message.equals("null")) {
                                return;
                            }
                        }


                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };


    @SuppressLint("ResourceAsColor")
    @Override
    public void initView() {
        // Set first because loadLocalData and the click handlers below use it.
        context = this;
        setTitle("离线数据");

        addHiddenButton = findViewById(R.id.add_hidden_img);
        addHiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<?> hiddenListBeans = new ArrayList<>();

                // The hidden list cached in preferences under the user's id acts as a readiness
                // check: while it is missing, the update screen is not opened and a wait message
                // is shown.
                hiddenListBeans = (List<?>) PrefUtils.getObject(context, "hiddenListBeans" + client.getUser().getId());
                if (hiddenListBeans == null) {
                    toast("数据未获取完成，请稍后再试");
                    return;
                }
                Intent intent = new Intent(context, HiddenUpdateListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("hidden_id", "");
                intent.putExtra("updatatype", false);
                intent.putExtra("checkId", "");
                PrefUtils.putString(context, "detail", "0");
                // Request code 200 is not checked on return, because onActivityResult tests only
                // the result code.
                startActivityForResult(intent, 200);
            }
        });

        hiddenDataTab = findViewById(R.id.hidden_data_tv);
        patrolTab = findViewById(R.id.patrol_tv);
        hiddenDataLine = findViewById(R.id.hidden_data_line);
        patrolLine = findViewById(R.id.patrol_line);
        viewPager = findViewById(R.id.offlineviewpager);

        // Tab indexes match the order in which setupViewPager adds the fragments.
        hiddenDataTab.setOnClickListener(new TabClickListener(0));
        patrolTab.setOnClickListener(new TabClickListener(1));

        // loadLocalData and loadMessages run before setupViewPager, so hiddenDataFragment stays
        // null until setupViewPager has run, and onActivityResult relies on it being set.
        loadLocalData();

        loadMessages();

        setupViewPager();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child activity must finish with result code 200, whatever the request code, for the
        // hidden list to refresh.
        if (resultCode == 200) {
            hiddenDataFragment.refreshData();
        }
    }

    private void loadLocalData() {
        showDialog();
        AppUtils.isNetworkAvailable(context);
        dismissDialog();
    }

    private void loadMessages() {
        // The request runs asynchronously and initView continues without waiting, so messages
        // stays null until onSuccess runs.
        client.getHiddenConfigItems("JCXNR", new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                if (result.isSuccess()) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type, so Gson builds MessageBean
                    // objects rather than maps.
                    Type list_json = new TypeToken<List<MessageBean>>() {

                    }.getType();
                    messages = (ArrayList<MessageBean>) gson.fromJson(result.getData(), list_json);
                    // Cached under "message" plus the user id. When the call fails, the old file
                    // stays and the server message is shown instead.
                    AppUtils.writeObjectToFile(OffLineDataActivity.this, messages, "message" + client.getUser().getId());
                } else {
                    toast(result.getMessage());
                }
            }

            // Errors produce no toast and no cache write.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    private void setupViewPager() {
        hiddenDataFragment = new HiddenDataFragment();
        patrolFragment = new PatroTaskFragment();

        fragments.add(hiddenDataFragment);
        fragments.add(patrolFragment);

        // The adapter receives the shared fragments list that was filled just above.
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps the page that is not shown alive while the other is
        // visible.
        viewPager.setOffscreenPageLimit(1);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onPageSelected(int position) {
                // Resets both tabs to gray text and a white underline, then the case below
                // highlights the selected tab.
                clearTabColors();
                switch (position) {
                    case 0:
                        hiddenDataLine.setBackgroundColor(getResources().getColor(R.color.newblue));
                        hiddenDataTab.setTextColor(getResources().getColor(R.color.newblue));
                        hiddenDataTab.setBackgroundColor(getResources().getColor(R.color.white));

                        // The add button is visible only on the hidden data page and is hidden on
                        // the patrol page.
                        addHiddenButton.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        patrolLine.setBackgroundColor(getResources().getColor(R.color.newblue));
                        patrolTab.setTextColor(getResources().getColor(R.color.newblue));
                        patrolTab.setBackgroundColor(getResources().getColor(R.color.white));
                        addHiddenButton.setVisibility(View.GONE);
                        break;
                }
                currentPage = position;
            }
        });

    }

    private void clearTabColors() {
        hiddenDataTab.setTextColor(getResources().getColor(R.color.gray_9));
        patrolTab.setTextColor(getResources().getColor(R.color.gray_9));
        hiddenDataLine.setBackgroundColor(getResources().getColor(R.color.white));
        patrolLine.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Moves the pager to a fixed page index, and the pager's onPageSelected then updates the tab
     * colors and the add button.
     */
    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

}
