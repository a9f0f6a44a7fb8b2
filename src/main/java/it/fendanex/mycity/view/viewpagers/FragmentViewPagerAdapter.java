/*
 * Serves pages from a fragment array fixed at construction: the page count is the array's length,
 * and titles are optional. Only the current page is resumed. When the FragmentManager restores a
 * different fragment under the pager's own tag, instantiateItem removes it, so the array's
 * instance is the one shown.
 */
package it.fendanex.mycity.view.viewpagers;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pages over a fixed array of fragments; titles may be null. */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fm;
    private final Fragment[] fragments;
    private final String[] titles;

    public FragmentViewPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    /** A page that the FragmentManager restored after a recreation is dropped for the one given. */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // This is the tag FragmentPagerAdapter gives its pages: the container's id plus the item
        // id, which is the position unless getItemId is overridden.
        Fragment restored = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
        // The removal is committed at once, so super finds nothing under the tag and adds
        // fragments[position] itself.
        if (restored != null && restored != fragments[position]) fm.beginTransaction().remove(restored).commitNowAllowingStateLoss();
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles[position];
    }
}
