/*
 * Opens the fourth tab, index 3, and checks that the first child of its root view shows the
 * about_text string.
 */
package org.lorvarex.yassarnalquran.fragments;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.TabTestBase;

public class AboutFragmentTest extends TabTestBase {

    @Test
    public void lastTabShowsTheAboutText() {
        ViewGroup view = (ViewGroup) openTab(3).getView();
        // getText returns a CharSequence, hence the toString before comparing.
        assertEquals(activity.getString(R.string.about_text), ((TextView) view.getChildAt(0)).getText().toString());
    }
}
