/*
 * Checks the second tab's quiz: four different letters are shown, the speaker replays the answer's
 * sound, and a correct tap plays the correct sound, then after a delay moves to the next question.
 * Only a first tap that is right adds a point; a wrong tap plays a retry prompt and replays the
 * answer.
 */
package org.lorvarex.yassarnalquran.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.TabTestBase;
import org.lorvarex.yassarnalquran.models.Letter;

public class LetterGuessFragmentTest extends TabTestBase {

    private View view;

    @Test
    public void rightFirstTapScoresAndWrongTapScoresNothing() {
        view = openTab(1).getView();
        assertEquals(R.raw.audio_can_you_find_the_right_letter, lastStartedSound());
        assertEquals("Question: 1\nScore: 0", score());
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            shown.add(shownLetter(i).getAudioResource());
        }
        assertEquals(4, shown.size());
        // After 1800 ms the last started sound should be a shown letter's, which the speaker tap
        // must repeat.
        idleFor(1800);
        int answer = lastStartedSound();
        assertEquals(answer, speakerAnswer().getAudioResource());

        speakerAnswer().performClick();
        assertEquals(R.raw.audio_correct, lastStartedSound());
        // Score and question change 1000 ms after the correct sound; the next answer sounds in the
        // following 1000 ms.
        idleFor(1000);
        assertEquals("Question: 2\nScore: 1", score());
        idleFor(1000);
        int next = lastStartedSound();
        Letter right = speakerAnswer();
        assertEquals(next, right.getAudioResource());

        // Uses tile 1 if the answer is tile 0, otherwise tile 0, so this tap is always wrong.
        Letter wrong = shownLetter(right == shownLetter(0) ? 1 : 0);
        wrong.performClick();
        assertEquals(R.raw.audio_wrong_try_again, lastStartedSound());
        idleFor(1500);
        assertEquals(right.getAudioResource(), lastStartedSound());
        right.performClick();
        idleFor(1000);
        // The question advances but the score stays 1, since this question was first answered
        // wrongly.
        assertEquals("Question: 3\nScore: 1", score());
    }

    @Test
    public void secondRightTapScoresNothingAndBuildsOneQuestion() {
        view = openTab(1).getView();
        Letter right = speakerAnswer();
        right.performClick();
        // A second tap on the same answer adds no point and starts no second question.
        right.performClick();
        idleFor(3000);
        assertEquals("Question: 2\nScore: 1", score());
    }

    @Test
    public void leavingTheTabBeforeTheNextQuestionBuildsItWithoutItsSound() {
        view = openTab(1).getView();
        speakerAnswer().performClick();
        openTab(2);
        int created = players.size();
        idleFor(3000);
        assertEquals("Question: 2\nScore: 1", score());
        // With the tab left, the next question is still built, but no new player was created for
        // its sound.
        assertEquals(created, players.size());
    }

    private String score() {
        return ((TextView) view.findViewById(R.id.letter_guuess_score)).getText().toString();
    }

    private Letter shownLetter(int i) {
        // Indices 0 and 1 are the top row, 2 and 3 the bottom; i % 2 picks the child within the
        // row.
        int row = i < 2 ? R.id.top_letters : R.id.bottom_letters;
        return (Letter) ((ViewGroup) view.findViewById(row)).getChildAt(i % 2);
    }

    /** Taps the speaker and returns the shown letter whose sound it starts. */
    private Letter speakerAnswer() {
        view.findViewById(R.id.img_speaker).performClick();
        for (int i = 0; i < 4; i++) {
            if (shownLetter(i).getAudioResource() == lastStartedSound()) {
                return shownLetter(i);
            }
        }
        throw new AssertionError("the speaker plays no shown letter");
    }
}
