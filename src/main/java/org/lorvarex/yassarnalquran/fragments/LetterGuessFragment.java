/*
 * Runs a letter quiz: four distinct random letters are shown in two rows, one is the hidden
 * answer, and its sound is played for the user to find. A first-try correct tap raises the score;
 * any correct tap plays a confirmation and schedules the next question on mHandler, while a wrong
 * tap shakes the letter and replays the answer sound after 1500 ms. Pending answer sounds are
 * tracked in oLetterPlayerThreadMap and cancelled through killHandlerThread on every tap, pause or
 * hide. setup must have run before the tab is shown, because showing it reads oAnswer and
 * mHandler.
 */
package org.lorvarex.yassarnalquran.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.lorvarex.yassarnalquran.Helper;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.models.Letter;

public class LetterGuessFragment extends Fragment implements View.OnClickListener {

    private final String TAG = LetterGuessFragment.class.getSimpleName();
    private Context mContext;
    /**
     * True until the tab is first shown, so the spoken instruction plays once.
     */
    private boolean first = true;
    private LinearLayout mTop;
    private LinearLayout mBottom;

    private TextView oScore;
    
    private MediaPlayer mPlayer;
    /**
     * Player for the answer letter's sound when replayed from the speaker; mPlayer carries the
     * feedback and instruction clips.
     */
    private MediaPlayer mLetterPlayer;
    
    private Handler mHandler;
    private Runnable mNextQuestion;
    /**
     * Single-entry map from mHandler to the pending answer-sound runnable; null before anything is
     * scheduled and empty after a cancel.
     */
    private HashMap<Handler, Runnable> oLetterPlayerThreadMap;

    private Random oRandom;

    private ArrayList<Letter> oAllLetters;
    private ArrayList<Letter> oCurrentLetters;

    private Letter oAnswer;

    /**
     * True until the first tap on the current question; only a correct tap while it is still true
     * counts.
     */
    private boolean firstGuess;

    /**
     * totalQuestions includes the question on screen, since setupGuessLetters increments it while
     * building one.
     */
    private int totalQuestions = 0, score = 0;

    public LetterGuessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_letter_guess, container, false);
        
        Helper.setFragmentOrientationToPortrait(getActivity());
        
        mContext = getActivity();

        setup(view);

        return view;
    }

    @Override
    public void onClick(View view) {

        // Any tap first silences the answer sound and cancels its pending replay, so it cannot
        // overlap the new feedback.
        mLetterPlayer = Helper.stopPlayerIfPlaying(mLetterPlayer);
        killHandlerThread();

        if (view instanceof Letter) {

            // Letters are compared by audio resource id, so the tapped tile matches when it
            // carries the answer's sound.
            if (((Letter) view).getAudioResource() == oAnswer.getAudioResource()) {

                // A wrong tap clears firstGuess, and so does this one, so a later correct tap on
                // the same question scores nothing.
                if (firstGuess) {
                    score++;
                }
                firstGuess = false;

                mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, R.raw.audio_correct);
                YoYo.with(Techniques.StandUp.getAnimator()).duration(1000).playOn(view);

                // The next question is built once the Bounce duration has passed; a repeated tap
                // replaces the pending one. The answer sound is delayed by the length of the
                // "correct" clip so the two clips do not overlap; like a pending answer sound, it
                // is left out while the tab is hidden or paused, and showing the tab again plays it.
                mHandler.removeCallbacks(mNextQuestion);
                mNextQuestion = new Runnable() {

                    @Override
                    public void run() {
                        // A pending sound of the old answer is cancelled. The old letters are
                        // detached first, because setupGuessLetters adds views to mTop and mBottom
                        // again.
                        killHandlerThread();
                        Helper.removeLetters(oCurrentLetters);
                        setupGuessLetters();
                        if (isResumed() && getUserVisibleHint()) {
                            // mPlayer is null once the "correct" clip was stopped by a hide or pause.
                            oLetterPlayerThreadMap = Helper.playAfterDelay(mHandler, mLetterPlayer, mContext, oAnswer.getAudioResource(), mPlayer == null ? 0 : mPlayer.getDuration());
                        }
                    }
                };
                mHandler.postDelayed(mNextQuestion, Techniques.Bounce.getAnimator().getDuration());

            } else {

                firstGuess = false;

                YoYo.with(Techniques.Shake).playOn(view);

                mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, R.raw.audio_wrong_try_again);
                // The answer sound follows the wrong-answer clip after 1500 ms.
                oLetterPlayerThreadMap = Helper.playAfterDelay(mHandler, mLetterPlayer, mContext, oAnswer.getAudioResource(), 1500);
            }

            // Both branches have just replaced mPlayer with a feedback clip, which starts here.
            mPlayer.start();

        } else {
            // A tap that is not a Letter comes from the speaker image and replays the answer at
            // once.
            mLetterPlayer = Helper.setupMediaPlayer(mLetterPlayer, mContext, oAnswer.getAudioResource());
            mLetterPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPlayer = Helper.stopPlayerIfPlaying(mPlayer);
        mLetterPlayer = Helper.stopPlayerIfPlaying(mLetterPlayer);
        killHandlerThread();
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
        if (isVisibleToUser) {
            
            if (first) {
                first = false;
                mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, R.raw.audio_can_you_find_the_right_letter);
                mPlayer.start();
            }
            
            // Each time the tab is shown the answer sound is scheduled 1800 ms later, which on the
            // first showing follows the instruction.
            oLetterPlayerThreadMap = Helper.playAfterDelay(mHandler, mLetterPlayer, mContext, oAnswer.getAudioResource(), 1800);
            
        } else {
            mPlayer = Helper.stopPlayerIfPlaying(mPlayer);
            mLetterPlayer = Helper.stopPlayerIfPlaying(mLetterPlayer);
            killHandlerThread();
        }
    }

    private void setup(View view) {

        oScore = (TextView) view.findViewById(R.id.letter_guuess_score);
        
        view.findViewById(R.id.img_speaker).setOnClickListener(this);

        oRandom = new Random();
        mHandler = new Handler();
        mTop = (LinearLayout) view.findViewById(R.id.top_letters);
        mBottom = (LinearLayout) view.findViewById(R.id.bottom_letters);

        // All 29 tiles are built once at 350 by 350 and reused; each question moves four of them
        // into the rows.
        oAllLetters = Helper.getAllLetters(mContext, this, 350, 350);

        setupGuessLetters();
    }

    private void setupGuessLetters() {

        firstGuess = true;
        totalQuestions++;
        
        // For example, on the third question after two first-try answers this shows "Question: 3"
        // and "Score: 2" on two lines.
        oScore.setText(String.format("Question: %d\nScore: %d", totalQuestions, score));

        if (oCurrentLetters == null) {
            oCurrentLetters = new ArrayList<Letter>();
        } else {
            oCurrentLetters.clear();
        }

        // Draws that hit a tile already chosen are repeated until four different tiles are held.
        while (oCurrentLetters.size() < 4) {
            Letter current = oAllLetters.get(oRandom.nextInt(oAllLetters.size()));

            if (!oCurrentLetters.contains(current)) {
                oCurrentLetters.add(current);
            }
        }

        // The first two go in the top row and the other two in the bottom row; removeLetters must
        // have detached them beforehand, since a view can have only one parent.
        mTop.addView(oCurrentLetters.get(0));
        mTop.addView(oCurrentLetters.get(1));

        mBottom.addView(oCurrentLetters.get(2));
        mBottom.addView(oCurrentLetters.get(3));

        // The answer is one of the four shown, each equally likely.
        oAnswer = oCurrentLetters.get(oRandom.nextInt(4));
    }
    
    private void killHandlerThread(){
        // Only the runnable stored under mHandler is removed; clearing the map makes a second call
        // do nothing.
        if (oLetterPlayerThreadMap != null && !oLetterPlayerThreadMap.isEmpty()) {
            mHandler.removeCallbacks(oLetterPlayerThreadMap.get(mHandler));
            oLetterPlayerThreadMap.clear();
        }
    }
    
}
