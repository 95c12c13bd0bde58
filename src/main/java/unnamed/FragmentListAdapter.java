package unnamed;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentListAdapter extends bf{
    public List<Fragment> fragments;

    public FragmentListAdapter(bb manager, List<Fragment> fragments){
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
