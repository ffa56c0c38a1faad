/*
 * Checks the first tab: letters sit right to left in rows whose length depends on screen width,
 * and a tap shows that letter large and plays its sound.
 */
package org.lorvarex.yassarnalquran.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.TabTestBase;
import org.robolectric.annotation.Config;

public class AlphabetFragmentTest extends TabTestBase {

    @Test
    public void tappingALetterShowsItLargeAndPlaysItsSound() {
        View view = openTab(0).getView();
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.letters_scroll_view);
        // Eight rows, four in the first and one in the last: seven full rows of four make 28
        // letters, plus one gives 29.
        assertEquals(8, rows.getChildCount());
        assertEquals(4, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(7)).getChildCount());
        ViewGroup first = (ViewGroup) rows.getChildAt(0);
        assertEquals(View.LAYOUT_DIRECTION_RTL, first.getLayoutDirection());
        View letter1 = first.getChildAt(0);
        // In a right-to-left row the first child lies furthest right, so its left edge exceeds the
        // second child's.
        assertTrue(letter1.getLeft() > first.getChildAt(1).getLeft());

        ImageView current = (ImageView) view.findViewById(R.id.current_letter);
        letter1.performClick();
        assertEquals(R.drawable.img_letter_1, shadowOf(current.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.audio_letter_1, lastStartedSound());

        ((ViewGroup) rows.getChildAt(1)).getChildAt(2).performClick();
        // Row 0 holds letters 1 to 4 and row 1 starts at 5, so its child 2 is letter 7.
        assertEquals(R.drawable.img_letter_7, shadowOf(current.getDrawable()).getCreatedFromResId());
        assertEquals(R.raw.audio_letter_7, lastStartedSound());
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void wideScreenShowsRowsOfSeven() {
        ViewGroup rows = (ViewGroup) openTab(0).getView().findViewById(R.id.letters_scroll_view);
        // At w600dp four full rows of seven give 28, and the fifth row holds the one left.
        assertEquals(5, rows.getChildCount());
        assertEquals(7, ((ViewGroup) rows.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) rows.getChildAt(4)).getChildCount());
    }
}
