/*
 * Checks the third tab's memory game: choosing a size hides the size picker and shows blank tiles
 * in rows. Two tapped tiles with different sounds show their images, block other taps, then turn
 * blank after 500 ms, while matched tiles stay shown. Once every tile is matched the well-done
 * sound plays, the grid empties and the picker returns.
 */
package org.lorvarex.yassarnalquran.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.TabTestBase;
import org.lorvarex.yassarnalquran.models.Letter;

public class LetterMatchingFragmentTest extends TabTestBase {

    private View view;

    @Test
    public void findingEveryPairEndsTheGame() {
        view = openTab(2).getView();
        assertEquals(R.raw.audio_find_matching_letters, lastStartedSound());
        view.findViewById(R.id.easy).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.game_size).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.letter_matching_game).getVisibility());
        // Easy gives two rows holding eight tiles, all blank at first.
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.letters_matching_scroll_view)).getChildCount());
        List<Letter> tiles = tiles();
        assertEquals(8, tiles.size());
        for (Letter tile : tiles) {
            assertEquals(R.drawable.img_letter_blank, shown(tile));
        }

        Letter first = tiles.get(0);
        // Takes tile 1 unless it shares tile 0's sound, then tile 2, so the two taps are a
        // mismatch unless three tiles share a sound.
        Letter other = tiles.get(1).getAudioResource() != first.getAudioResource() ? tiles.get(1) : tiles.get(2);
        first.performClick();
        assertEquals(first.getAudioResource(), lastStartedSound());
        other.performClick();
        assertEquals(first.getImageResource(), shown(first));
        assertEquals(other.getImageResource(), shown(other));
        // While a mismatched pair is face up, the other tiles take no clicks.
        assertFalse(tiles.get(3).isClickable());
        idleFor(500);
        assertEquals(R.drawable.img_letter_blank, shown(first));
        assertEquals(R.drawable.img_letter_blank, shown(other));
        assertTrue(tiles.get(3).isClickable());

        // Tiles already matched stay face up and are skipped; each blank tile is tapped, then
        // every other tile with its sound.
        for (Letter tile : tiles) {
            if (shown(tile) != R.drawable.img_letter_blank) {
                continue;
            }
            tile.performClick();
            for (Letter pair : tiles) {
                if (pair != tile && pair.getAudioResource() == tile.getAudioResource()) {
                    pair.performClick();
                    assertEquals(tile.getImageResource(), shown(pair));
                }
            }
        }
        assertEquals(R.raw.audio_well_done, lastStartedSound());
        // After the last match the rows are removed, so tiles() finds none.
        assertEquals(0, tiles().size());
        assertEquals(View.VISIBLE, view.findViewById(R.id.game_size).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.letter_matching_game).getVisibility());

        view.findViewById(R.id.normal).performClick();
        // Normal gives 16 tiles, twice easy's eight.
        assertEquals(16, tiles().size());
        assertNotEquals(View.GONE, view.findViewById(R.id.letter_matching_game).getVisibility());
    }

    private List<Letter> tiles() {
        List<Letter> tiles = new ArrayList<>();
        ViewGroup rows = (ViewGroup) view.findViewById(R.id.letters_matching_scroll_view);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                tiles.add((Letter) row.getChildAt(i));
            }
        }
        return tiles;
    }

    private int shown(Letter tile) {
        // Reads the resource id the tile's current drawable was created from, which tells a
        // face-up tile from a blank one.
        return shadowOf(tile.getDrawable()).getCreatedFromResId();
    }
}
