/*
 * Plays a memory game of face-down letter tiles. Choosing easy, normal or hard sets 4, 8 or 12
 * pairs; setup picks that many random letters, adds a clone of each, shuffles them and lays them
 * out blank in rows of four. Tapping turns a tile up and plays its sound; the next tap either
 * completes a pair with the same sound, recorded in mCorrectLetters, or shows its face briefly
 * before both tiles turn blank again. Once score reaches gameSize the tiles are removed and the
 * difficulty choice reappears.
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
import java.util.Collections;
import java.util.HashMap;

import org.lorvarex.yassarnalquran.Helper;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.models.Letter;

public class LetterMatchingFragment extends Fragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    private final String TAG = LetterMatchingFragment.class.getSimpleName();
    private Context mContext;
    private MediaPlayer mPlayer;
    
    private ArrayList<Letter> mLetters;
    /**
     * Audio resource ids of the matched pairs; a tile whose id is listed no longer reacts to taps.
     */
    private ArrayList<Integer> mCorrectLetters;
    /**
     * Maps each chosen letter's audio id to its face image, so either tile of a pair can be turned
     * up.
     */
    private HashMap<Integer, Integer> mImageResources;
    
    /**
     * First tile of the pair being turned up, or null when the next tap starts a new pair.
     */
    private Letter mPreviousLetter;
    
    /**
     * score counts matched pairs and gameSize is the number of pairs, so the game ends when they
     * are equal.
     */
    private int score;
    private int gameSize;
    
    private View mView;
    
    public LetterMatchingFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_letter_matching, container, false);
        
        Helper.setFragmentOrientationToPortrait(getActivity());
        
        // setUserVisibleHint may already have set the context before the view is created.
        if (mContext == null) {
            mContext = getActivity();
        }
        
        mView.findViewById(R.id.easy).setOnClickListener(this);
        mView.findViewById(R.id.normal).setOnClickListener(this);
        mView.findViewById(R.id.hard).setOnClickListener(this);

        
        return mView;
    }
    
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            
            if (mContext == null) {
                mContext = getActivity();
            }
            
            // The instruction clip plays on every showing of the tab, not only the first.
            mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, R.raw.audio_find_matching_letters);
            mPlayer.start();

        } else {
            mPlayer = Helper.stopPlayerIfPlaying(mPlayer);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mPlayer = Helper.stopPlayerIfPlaying(mPlayer);
    }

    public void onClick(View v) {

        // The difficulty buttons take the TextView branch; every other view is handled as a Letter
        // tile.
        if (v instanceof TextView) {
            
            String textid = v.getResources().getResourceName(v.getId());
            // getResourceName gives package:id/entry, so splitting at the slash leaves the entry,
            // such as easy.
            textid = textid.split("/")[1];
            
            switch (textid) {
                case "easy":
                    gameSize = 4;
                    break;
    
                case "normal":
                    gameSize = 8;
                    break;
    
                case "hard":
                    gameSize = 12;
                    break;
            }
            
            mView.findViewById(R.id.game_size).setVisibility(View.GONE);
            
            setup();
        } else {

            Letter oLetter = (Letter) v;
            
            // Tiles of an already matched pair are ignored.
            if (mCorrectLetters.contains(oLetter.getAudioResource())) {
                return;
            }
    
            int iLetterAudioRes = oLetter.getAudioResource();
            
            // First tile of a pair: its face and sound are shown, and it is held in
            // mPreviousLetter.
            if (mPreviousLetter == null) {
    
                mPreviousLetter = oLetter;
                
                oLetter.setImageResource(mImageResources.get(iLetterAudioRes));
                mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, oLetter.getAudioResource());
            
                YoYo.with(Techniques.FadeIn).playOn(oLetter);
            } else {
                // Tapping the tile that is already turned up is ignored and keeps it as the first
                // pick.
                if (mPreviousLetter.equals(oLetter)) {
                    return;
                }
                else if (mPreviousLetter.getAudioResource() == oLetter.getAudioResource()) {
    
                    // Same sound means a pair: the second tile is turned up and stays up, as the
                    // first already is.
                    oLetter.setImageResource(mImageResources.get(iLetterAudioRes));
                    score++;
                    
                    // Storing the shared audio id marks both tiles of the pair as done.
                    mCorrectLetters.add(oLetter.getAudioResource());
                    
                    mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, R.raw.audio_correct_tile_match);
                    
                    hasGameEnded();
                }
                
                else {
                    // A mismatch plays the second tile's sound; handleFailedMatch shows its face
                    // for 500 ms and then hides both.
                    mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, oLetter.getAudioResource());
                    handleFailedMatch(500, oLetter, mPreviousLetter, iLetterAudioRes);
                }
                
                // The pair attempt is over either way, so the next tap starts a new pair.
                mPreviousLetter = null;
                YoYo.with(Techniques.FadeIn).playOn(oLetter);
            }
            
            // Starts the clip this tap set up; the early returns above play nothing.
            mPlayer.start();
        }
    }

    private void setup() {
        
        mView.findViewById(R.id.letter_matching_game).setVisibility(View.VISIBLE);
        
        ViewGroup rootView = (ViewGroup) mView.findViewById(R.id.letters_matching_scroll_view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        score = 0;
        
        // A fresh set of 29 tiles at 250 by 250 is built for each game.
        mLetters = Helper.getAllLetters(mContext, this, 250, 250);
        Collections.shuffle(mLetters);
        
        // After the shuffle the first gameSize tiles are a random choice; they are copied into
        // their own list so clones can be appended.
        mLetters = new ArrayList<Letter>(mLetters.subList(0, gameSize));
        
        mCorrectLetters = new ArrayList<Integer>();
        mImageResources = new HashMap<Integer, Integer>();
        
        // Each chosen letter gets a clone so that every tile has a matching pair
        for (Letter letter : new ArrayList<Letter>(mLetters)) {
            try {
                // The loop walks a copy because it appends to mLetters, which would otherwise
                // break the iteration.
                mLetters.add((Letter) letter.clone());
                mImageResources.put(letter.getAudioResource(), letter.getImageResource());
            } catch (CloneNotSupportedException e) {}
        }

        // Shuffling again spreads each pair across the board.
        Collections.shuffle(mLetters);
        
        LinearLayout mTmpContainer = null;
        int perContainer = 4;
        // Twice gameSize tiles: for example hard gives 24 tiles in 6 rows of 4, and easy gives 8
        // in 2 rows.
        int max = mLetters.size();

        for (int i = 0; i < max; i++) {

            if (i % perContainer == 0) {

                if (i != 0) {
                    rootView.addView(mTmpContainer);
                }

                mTmpContainer = new LinearLayout(mContext);
                mTmpContainer.setLayoutParams(lp);
                mTmpContainer.setOrientation(LinearLayout.HORIZONTAL);
            }
            
            if (mTmpContainer != null) {

                // Every tile starts face down.
                mLetters.get(i).setImageResource(R.drawable.img_letter_blank);
                mTmpContainer.addView(mLetters.get(i));
            }

            // The last row is never followed by a new row start, so it is added here.
            if ((i + 1) == max) {
                rootView.addView(mTmpContainer);
            }
        }
    }
    
    private void hasGameEnded() {
        if (score == gameSize) {

            // Detaches every tile from its row before the difficulty choice is shown again.
            Helper.removeLetters(mLetters);

            mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, R.raw.audio_well_done);
            mPlayer.start();
            
            mView.findViewById(R.id.letter_matching_game).setVisibility(View.GONE);
            mView.findViewById(R.id.game_size).setVisibility(View.VISIBLE);
        }
    }
    
    private void handleFailedMatch(int delay, final Letter letter, final Letter previousLetter, final int letterAudioRes){
        
        Handler handler = new Handler();
        // All tiles stay unclickable until the delay has passed, so no third tile can be turned up
        // meanwhile.
        setClickableForAllLetters(false);
        letter.setImageResource(mImageResources.get(letterAudioRes));
        
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Both tiles of the failed pair are turned face down again.
                letter.setImageResource(R.drawable.img_letter_blank);
                previousLetter.setImageResource(R.drawable.img_letter_blank);
                setClickableForAllLetters(true);
            }
        }, delay);
    }
    
    private void setClickableForAllLetters(boolean clickable){
        for (Letter letter : mLetters) {
            letter.setClickable(clickable);
        }
    }
}
