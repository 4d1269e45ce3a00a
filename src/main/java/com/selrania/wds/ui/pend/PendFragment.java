/*
 * Shows a grid of pending items and opens the chosen one in a web page. initView binds the views
 * with ButterKnife, attaches the adapter and a presenter, and sets the click handler. updateList
 * and showPendingList both replace the adapter's items. A click builds a URL from the app's server
 * address and the item's kzturl, starts WebActivity with request code 100 and saves a usage
 * statistic, and on return the hosting HomeActivity is asked to refresh.
 */
package com.selrania.wds.ui.pend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.bean.AppDate;
import com.selrania.wds.bean.PendModel;
import com.selrania.wds.client.CommonCallback;
import com.selrania.wds.ui.WebActivity;
import com.selrania.wds.ui.home.HomeActivity;

import app.adapter.PendAdapter;
import app.api.ApiResponse;
import app.base.BaseFragment;
import app.presenter.MainPresenter;
import app.mvp.view.PendingView;
import app.image.AppUtils;

import java.util.List;

public class PendFragment extends BaseFragment implements PendingView {

    @BindView(R.id.pend_type)
    public GridView pendType;

    private PendAdapter pendAdapter;

    public MainPresenter presenter;
    public Unbinder unbinder;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pend;
    }

    @Override
    public void initData() {
        // Both callbacks are empty, so this request does not change the grid. Items reach it
        // through updateList or showPendingList.
        client.getPendData(new CommonCallback<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This requires initView to have run, because unbinder is assigned only there.
        unbinder.unbind();
    }

    @Override
    public void initView(View view) {
        // Binding must come first, because pendType is null until then.
        unbinder = ButterKnife.bind(this, view);
        pendAdapter = new PendAdapter(getActivity());
        presenter = new MainPresenter(this);
        pendType.setAdapter(pendAdapter);
        pendType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Items with an empty kzturl show a toast instead of opening a page, but the
                // statistic below is still saved.
                if (TextUtils.isEmpty(((PendModel) pendAdapter.getItems().get(i)).getKzturl())) {
                    showToast("待开发...");
                } else {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    String url = ((PendModel) pendAdapter.getItems().get(i)).getKzturl();
                    // A url containing "page" or "view" anywhere is appended as it is, so
                    // "/page/a.html" gives the address plus "/IntellSecurity-App/page/a.html".
                    // Otherwise "/page" is inserted, so "/b.html" gives the address plus
                    // "/IntellSecurity-App/page/b.html".
                    if (url.contains("page") || url.contains("view")) {
                        StringBuilder newUrl = new StringBuilder();
                        intent.putExtra("webUrl", newUrl.append(app.getIpAddress()).append("/IntellSecurity-App").append(url).toString());
                    } else {
                        intent.putExtra("webUrl", app.getIpAddress() + "/IntellSecurity-App/page" + url);
                    }
                    intent.putExtra("webTitle", ((PendModel) pendAdapter.getItems().get(i)).getName());
                    // onActivityResult checks for request code 100 to refresh the home screen.
                    startActivityForResult(intent, 100);
                }
                AppUtils.saveStatistic(getContext(), "消息", ((PendModel) pendAdapter.getItems().get(i)).getName(), client.getUser());
            }
        });
    }

    public void updateList(List<PendModel> list) {
        pendAdapter.setItems(list);
    }

    @Override
    public void showTosat(String s) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showPendingList(List<PendModel> pendModelList) {
        pendAdapter.setItems(pendModelList);
    }

    @Override
    public void showPendingCount(int num) {
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showAppDate(AppDate appDate) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from request 100 triggers a refresh, whatever the result code, and the cast
        // requires the host to be a HomeActivity.
        if (requestCode == 100) {
            ((HomeActivity) getActivity()).refreshPresenter();
        }
    }


}
