/*
 * Feeds a view pager with fragments looked up by position in a caller-supplied list, held by
 * reference; a null list gives zero pages.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter{
    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager manager, List<Fragment> fragments){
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
