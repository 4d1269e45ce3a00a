package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import b.n.b.v;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's fragment list as given. f() returns its size and w(position) returns the
 * fragment at that index, so positions must stay within that list.
 */
public class FragmentListAdapter extends v {

    public List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(FragmentManager manager, List<Fragment> fragmentList) {
        super(manager);
        this.fragments = fragmentList;
    }


    @Override
    public int f() {
        return fragments.size();
    }

    @Override
    public Fragment w(int position) {
        return fragments.get(position);
    }
}
