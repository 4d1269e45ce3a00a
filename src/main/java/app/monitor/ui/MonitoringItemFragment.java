/*
 * Shows up to four monitoring points in fixed slots, each holding a child MonitoringPlayFragment
 * that plays one item's stream. The list is filled through addItem, setItems or replaceItems and
 * read once in initView. There the item at index n goes to slot n+1 and gets its own child
 * transaction and a click listener that opens MonitoringDetails1Activity. It also gets an alarm
 * bell and its name when its event list is non-empty. The host activity has to be a
 * MonitoringPointsActivity, because each click casts it to read monitorId.
 */
package app.monitor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseFragment;

import androidx.fragment.app.FragmentTransaction;

import com.selrania.wds.R;
import com.selrania.wds.bean.Monitorresourcesmodellist;
import com.selrania.wds.ui.monitor.MonitoringDetails1Activity;
import com.selrania.wds.ui.monitor.MonitoringPointsActivity;

import java.util.ArrayList;
import java.util.List;

public class MonitoringItemFragment extends BaseFragment
{
    /**
     * Bell icons and name labels for slots one to four, in the same order as the list; they are
     * assigned in initView and are null before it runs.
     */
    public ImageView alarmIcon1;
    public ImageView alarmIcon2;
    public ImageView alarmIcon3;
    public ImageView alarmIcon4;
    public TextView nameText1;
    public TextView nameText2;
    public TextView nameText3;
    public TextView nameText4;
    /**
     * Starts empty, so initView with no items leaves all four slots without a player or listener.
     * setItems and replaceItems store the caller's list itself, so later addItem calls also change
     * that caller's list.
     */
    private List<Monitorresourcesmodellist> items =  new ArrayList<>();
    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_monitoring_item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void initData()
    {

    }

    /**
     * Returns the live list, not a copy; changes made through it are seen by the click handlers,
     * which read the field each time a slot is tapped.
     */
    public List<Monitorresourcesmodellist> getItems()
    {
        return items;
    }

    public void addItem(Monitorresourcesmodellist item)
    {
        this.items.add(item);
    }

    public void setItems(List<Monitorresourcesmodellist> items)
    {
        this.items = items;
    }

    /**
     * Same effect as setItems: only the reference is swapped and nothing is redrawn, so slots
     * built earlier keep their players while their click handlers read from the new list.
     */
    public void replaceItems( List<Monitorresourcesmodellist> items)
    {
        this.items = items;
    }

    @Override
    public void initView(View view)
    {
        alarmIcon1 = view.findViewById(R.id.shipin1_lingdang);
        alarmIcon2 = view.findViewById(R.id.shipin2_lingdang);
        alarmIcon3 = view.findViewById(R.id.shipin3_lingdang);
        alarmIcon4 = view.findViewById(R.id.shipin4_lingdang);
        nameText1 = view.findViewById(R.id.tv_name1);
        nameText2 = view.findViewById(R.id.tv_name2);
        nameText3 = view.findViewById(R.id.tv_name3);
        nameText4 = view.findViewById(R.id.tv_name4);
        // The size checks are cumulative, not exclusive: with two items the first two blocks run
        // and the later slots are left untouched. Tags "1" to "4" name each child fragment by
        // slot.
        if(items.size() >= 1)
        {
            // Each slot uses its own transaction, committed straight away; commit() is
            // asynchronous, so the child fragment is attached later, not by the time this line
            // returns.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            MonitoringPlayFragment fragment = new MonitoringPlayFragment();
            fragment.setItem(items.get(0));
            fragmentTransaction.add(R.id.shipin1, fragment,"1");
            view.findViewById(R.id.shipin1).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MonitoringDetails1Activity.class);
                    // The item object itself is the extra, so Monitorresourcesmodellist must be
                    // Serializable or Parcelable for this putExtra overload to compile.
                    intent.putExtra("data", items.get(0));
                    // The cast throws ClassCastException if this fragment is hosted by any other
                    // activity.
                    intent.putExtra("id",  ((MonitoringPointsActivity)getActivity()).monitorId);
                    // All four slots use request code 1001, so the result does not tell which slot
                    // was opened. It goes to the activity, which reloads on 1001.
                    getActivity().startActivityForResult(intent,1001);
                }
            });
            fragmentTransaction.commit();
            // The bell and name show only for items with at least one event; a null event list
            // counts as no alarm. Glide loads the bell image asynchronously, tied to the
            // activity's lifecycle.
            if(items.get(0).getMonitorEventsList()!=null && items.get(0).getMonitorEventsList().size()>0)
            {
                alarmIcon1.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.ic_baojing).into(alarmIcon1);
                nameText1.setText(items.get(0).getName());
            }
            else
            {
                // With no alarm, both the bell and the name are hidden, so a slot's name label
                // appears only for a point that has events.
                alarmIcon1.setVisibility(View.GONE);
                nameText1.setVisibility(View.GONE);
            }
        }

        if(items.size() >= 2)
        {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            MonitoringPlayFragment fragment = new MonitoringPlayFragment();
            fragment.setItem(items.get(1));
            fragmentTransaction.add(R.id.shipin2, fragment,"2");
            fragmentTransaction.commit();
            view.findViewById(R.id.shipin2).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MonitoringDetails1Activity.class);
                    intent.putExtra("data", items.get(1));
                    intent.putExtra("id",  ((MonitoringPointsActivity)getActivity()).monitorId);
                    getActivity().startActivityForResult(intent,1001);
                }
            });
            // Same rule as slot one, except that the name label is also made visible explicitly.
            if(items.get(1).getMonitorEventsList()!=null && items.get(1).getMonitorEventsList().size()>0)
            {
                alarmIcon2.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.ic_baojing).into(alarmIcon2);
                nameText2.setText(items.get(1).getName());
                nameText2.setVisibility(View.VISIBLE);
            }
            else
            {
                alarmIcon2.setVisibility(View.GONE);
                nameText2.setVisibility(View.GONE);
            }

        }

        if(items.size() >= 3)
        {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            MonitoringPlayFragment fragment = new MonitoringPlayFragment();
            fragment.setItem(items.get(2));
            fragmentTransaction.add(R.id.shipin3, fragment,"3");
            fragmentTransaction.commit();
            view.findViewById(R.id.shipin3).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MonitoringDetails1Activity.class);
                    intent.putExtra("data", items.get(2));
                    intent.putExtra("id",  ((MonitoringPointsActivity)getActivity()).monitorId);
                    getActivity().startActivityForResult(intent,1001);
                }
            });
            if(items.get(2).getMonitorEventsList()!=null && items.get(2).getMonitorEventsList().size()>0)
            {
                alarmIcon3.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.ic_baojing).into(alarmIcon3);
                nameText3.setText(items.get(2).getName());
                nameText3.setVisibility(View.VISIBLE);
            }
            else
            {
                alarmIcon3.setVisibility(View.GONE);
                nameText3.setVisibility(View.GONE);
            }

        }

        if(items.size() == 4)
        {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            MonitoringPlayFragment fragment = new MonitoringPlayFragment();
            fragment.setItem(items.get(3));
            fragmentTransaction.add(R.id.shipin4, fragment,"4");
            fragmentTransaction.commit();
            view.findViewById(R.id.shipin4).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MonitoringDetails1Activity.class);
                    intent.putExtra("data", items.get(3));
                    intent.putExtra("id",  ((MonitoringPointsActivity)getActivity()).monitorId);
                    getActivity().startActivityForResult(intent,1001);
                }
            });
            if(items.get(3).getMonitorEventsList()!=null && items.get(3).getMonitorEventsList().size()>0)
            {
                alarmIcon4.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(getActivity()).load(R.mipmap.ic_baojing).into(alarmIcon4);
                nameText4.setText(items.get(3).getName());
                nameText4.setVisibility(View.VISIBLE);
            }
            else
            {
                alarmIcon4.setVisibility(View.GONE);
                nameText4.setVisibility(View.GONE);
            }

        }
    }
}
