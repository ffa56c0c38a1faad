/*
 * Checks that the pager has one page per Helper.TAB_NAMES entry, titled in that order, and that
 * opening each page builds its fragment's view.
 */
package org.lorvarex.yassarnalquran.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.lorvarex.yassarnalquran.Helper;
import org.lorvarex.yassarnalquran.TabTestBase;

public class MainActivityTest extends TabTestBase {

    @Test
    public void startPagesThroughAllFourTabs() {
        assertEquals(Helper.TAB_NAMES.length, pager.getAdapter().getCount());
        for (int i = 0; i < Helper.TAB_NAMES.length; i++) {
            assertEquals(Helper.TAB_NAMES[i], pager.getAdapter().getPageTitle(i));
            // openTab pages forward from the current item, so each pass moves one step as i
            // ascends.
            assertNotNull("page " + i + " is built", openTab(i).getView());
        }
    }
}
