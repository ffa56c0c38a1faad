/*
 * Supplies the four tab pages of a view pager, creating one fragment per position and taking the
 * page count and titles from Helper.TAB_NAMES, whose order matches the switch in getItem.
 */
package org.lorvarex.yassarnalquran.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.lorvarex.yassarnalquran.Helper;
import org.lorvarex.yassarnalquran.fragments.AboutFragment;
import org.lorvarex.yassarnalquran.fragments.AlphabetFragment;
import org.lorvarex.yassarnalquran.fragments.LetterGuessFragment;
import org.lorvarex.yassarnalquran.fragments.LetterMatchingFragment;

public class PagerAdapter extends FragmentPagerAdapter {

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * A new fragment is built on each call; a position outside 0 to 3 leaves frag null.
     */
    public Fragment getItem(int position) {

        Fragment frag = null;

        switch (position) {
            case 0:
                frag = new AlphabetFragment();
                break;
                
            case 1:
                frag = new LetterGuessFragment();
                break;

            case 2:
                frag = new LetterMatchingFragment();
                break;

            case 3:
                frag = new AboutFragment();
                break;
        }

        return frag;
    }

    public int getCount() {
        // Four names, so positions 0 to 3, each of which getItem handles.
        return Helper.TAB_NAMES.length;
    }

    public CharSequence getPageTitle(int position) {
        return Helper.TAB_NAMES[position];
    }
}
