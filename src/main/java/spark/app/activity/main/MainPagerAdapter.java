/*
 * Supplies the main screen's three fixed pages and keeps a lookup of the page fragments currently
 * attached, so other code can reach a live page by its position. An entry is added when the pager
 * instantiates a page and removed when it destroys one, so a position missing from the lookup has
 * no live fragment.
 */
package spark.app.activity.main;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import spark.app.activity.main.fragments.book.BookFragment;
import spark.app.activity.main.fragments.find.FindFragment;
import spark.app.activity.main.fragments.pay.PayFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private SparseArray<BaseMainFragment> mRegisteredFragments = new SparseArray<>();
    private int selectedTabPosition;

    MainPagerAdapter(FragmentManager fragmentManager, int selectedTabPosition) {
        // Only the visible page is moved to resumed; the other attached pages are held below that
        // state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.selectedTabPosition = selectedTabPosition;
    }

    @Override
    public Fragment getItem(int position) {
        BaseMainFragment fragment;
        switch (position) {
            case 0:
                fragment = new FindFragment();
                break;

            case 1:
                // The pay page is told whether it was the selected tab when the adapter was built;
                // for example, it gets true when selectedTabPosition is 1.
                fragment = PayFragment.newInstance(selectedTabPosition == position);
                break;

            case 2:
                fragment = BookFragment.newInstance();
                break;

            default:
                throw new IllegalArgumentException("Expected position in range 0-2 (inclusive)");
        }
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may hand back a fragment restored from saved state rather than a new one
        // from getItem, so the lookup records whatever it returns.
        BaseMainFragment fragment = (BaseMainFragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    BaseMainFragment getRegisteredFragment(int position) {
        return mRegisteredFragments.get(position);
    }

    @NonNull
    SparseArray<BaseMainFragment> getRegisteredFragments() {
        // Returns the adapter's own array, so callers see later additions and removals.
        return mRegisteredFragments;
    }
}
