/*
 * Shows a tappable grid of 29 letter views laid out in rows; tapping one fades its image into the
 * large preview and plays its sound. onCreateView stores the Context in mContext before
 * setupLetters runs, because every row layout and Letter is built with it. All playback goes
 * through the single shared mPlayer, which is stopped on pause or when the fragment stops being
 * visible.
 */
package org.lorvarex.yassarnalquran.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import org.lorvarex.yassarnalquran.Helper;
import org.lorvarex.yassarnalquran.R;
import org.lorvarex.yassarnalquran.models.Letter;

public class AlphabetFragment extends Fragment implements View.OnClickListener {

    private final String TAG = LetterGuessFragment.class.getSimpleName();
    private Context mContext;
    private ImageView mCurrentLetter;
    
    private MediaPlayer mPlayer;

    public AlphabetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alphabet, container, false);
        
        Helper.setFragmentOrientationToPortrait(getActivity());

        mContext = getActivity();

        setupLetters(view);

        return view;
    }
    
    public void onClick(View v) {

        // Casts v to Letter here and below, so only Letter views may use this listener.
        mCurrentLetter = (ImageView) getView().findViewById(R.id.current_letter);
        YoYo.with(Techniques.FadeIn).playOn(mCurrentLetter);
        mCurrentLetter.setImageResource(((Letter) v).getImageResource());

        // The helper's return value replaces mPlayer, so later stop calls act on the player that
        // is actually sounding.
        mPlayer = Helper.setupMediaPlayer(mPlayer, mContext, ((Letter) v).getAudioResource());
        mPlayer.start();
    }

    public void onPause() {
        super.onPause();
        // Reassigned from the helper's result so the field matches the player's state after
        // stopping.
        mPlayer = Helper.stopPlayerIfPlaying(mPlayer);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            Activity act = getActivity();

            if (act != null) {
                act
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }

        } else {
            // When the user pages away from this fragment, any letter audio still playing is
            // stopped.
            mPlayer = Helper.stopPlayerIfPlaying(mPlayer);
        }
    }

    private void setupLetters(View view) {

        ViewGroup rootView = (ViewGroup) view.findViewById(R.id.letters_scroll_view);
        LinearLayout mTmpContainer = null;
        // Rows hold 4 letters, or 7 when the screen is wider than 500dp.
        int perContainer = 4;
        int screenSize = getResources().getConfiguration().screenWidthDp;

        if (screenSize > 500) {
            perContainer = 7;
        }

        int max = 29;

        for (int i = 0; i < max; i++) {

            try {

                // Each multiple of perContainer starts a new row after adding the finished one:
                // with 4 per row, i=4 adds the row holding letters 1 to 4.
                if (i % perContainer == 0) {

                    if (i != 0) {
                        rootView.addView(mTmpContainer);
                    }

                    mTmpContainer = new LinearLayout(mContext);
                    mTmpContainer.setLayoutParams(new LinearLayout.LayoutParams(
                            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                    mTmpContainer.setOrientation(LinearLayout.HORIZONTAL);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // On API 17 and above, each row runs right to left.
                        mTmpContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }
                    
                }

                // Resource names are 1-based, so i=0 loads img_letter_1 and audio_letter_1.
                String imgLetter = String.format("img_letter_%d", i + 1);
                String audioLetter = String.format("audio_letter_%d", i + 1);

                if (mTmpContainer != null) {

                    mTmpContainer.addView(new Letter(mContext, this, Helper.getDrawableId(mContext, imgLetter), Helper.getRawId(mContext, audioLetter)));
                }

                // The last row is added after its final letter; with 4 or 7 per row, i=28 starts a
                // new row, so that row holds only letter 29.
                if ((i + 1) == max) {
                    rootView.addView(mTmpContainer);
                }

            } catch (Exception e) {
            }
        }
    }
}
