/*
 * Shows a vertical list of four fixed entries and answers a tap on any entry with the same toast.
 * initView binds the views, creates the adapter and attaches the click listener. initData then
 * appends the entries to that adapter, so initView must have run first or adapter is still null.
 * The Unbinder kept from binding is released in onDestroyView.
 */
package com.selrania.wds.ui.find;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selrania.wds.R;
import com.selrania.wds.bean.Find;

import app.adapter.FindAdapter;
import app.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class FindFragment extends BaseFragment {

    @BindView(R.id.find_list)
    public RecyclerView list;

    public FindAdapter adapter;
    public Unbinder unbinder;

    @Override
    public void initView(View rootView) {
        // Must run before `list` is used: the field stays null until bound. The returned Unbinder
        // is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);

        adapter = new FindAdapter();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);


        // The position argument is not read, so every row, including any added later, shows the
        // same message.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                showToast("开发中，敬请期待。");
            }
        });
    }

    @Override
    public void initData() {
        // Ids 0 to 3 follow the order in which the entries are appended below.
        Find collstion = new Find();
        collstion.setId(0);
        collstion.setName("公开课");

        Find clocktion = new Find();
        clocktion.setId(1);
        clocktion.setName("云课堂");

        Find quesion = new Find();
        quesion.setId(2);
        quesion.setName("安全社区");

        Find pass = new Find();
        pass.setId(3);
        pass.setName("小程序");

        adapter.addData(collstion);
        adapter.addData(clocktion);
        adapter.addData(quesion);
        adapter.addData(pass);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each Unbinder works once: a second unbind throws IllegalStateException. If initView
        // never ran, unbinder is still null here.
        unbinder.unbind();
    }
}
