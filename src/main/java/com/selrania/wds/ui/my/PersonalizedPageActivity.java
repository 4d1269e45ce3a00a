/*
 * Builds a fixed two-row list of display choices, ticks the row whose id matches the id stored on
 * client, and on a tap moves the tick to the tapped row and stores that row's id back on client.
 * The adapter's data list is the only state: initView fills it once, and the click listener
 * rewrites its check flags in place.
 */
package com.selrania.wds.ui.my;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selrania.wds.R;
import com.selrania.wds.bean.Personalized;

import app.adapter.PersonalizedAdapter;
import app.base.LocationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Personalization: one row per choice; the ticked one is saved by id (client.setPersonalized).
 */
public class PersonalizedPageActivity extends LocationActivity {
    private PersonalizedAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_personalized;
    }

    @Override
    public void initView() {
        setTitle("个性化设置");
        List<Personalized> items = new ArrayList<>();
        String[] names = {"经典版", "新版"};
        for (int i = 0; i < names.length; i++) {
            Personalized item = new Personalized();
            // Ids are 1-based strings, so the first name gets "1" and the second "2". These are
            // the values compared with, and written to, the client's stored choice.
            item.setId(String.valueOf(i + 1));
            item.setName(names[i]);
            item.setIcon(R.mipmap.appicon);
            // If the stored id matches neither row, for example when nothing has been saved yet,
            // no row starts ticked.
            item.setIscheck(item.getId().equals(client.getPersonalized()));
            items.add(item);
        }
        adapter = new PersonalizedAdapter();
        RecyclerView list = findViewById(R.id.personalized_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setNewData(items);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Every flag is rewritten, so exactly one row ends up ticked, even when the tapped
                // row was already the ticked one.
                for (int i = 0; i < adapter.getData().size(); i++) {
                    adapter.getData().get(i).setIscheck(i == position);
                }
                client.setPersonalized(adapter.getData().get(position).getId());
                // A full refresh, since up to two rows change their tick.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
