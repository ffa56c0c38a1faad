/*
 * Static helpers shared by the fragments: they look up drawable and raw resources by name, build
 * the 29 letter tiles, and manage MediaPlayer instances so each caller field holds at most one
 * live player. Callers pass their current player in and store the returned one, because
 * setupMediaPlayer and stopPlayerIfPlaying release the old instance. playAfterDelay posts a sound
 * on a Handler and returns the handler and runnable so the caller can cancel it later.
 */
package org.lorvarex.yassarnalquran;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.lorvarex.yassarnalquran.models.Letter;

public class Helper {

    /**
     * Tab titles in pager order; PagerAdapter uses the array length as its page count and each
     * index as a position.
     */
    public static final String[] TAB_NAMES = { "Alphabet", "Alphabet Test", "Matching Game", "About" };

    public static int getResourceId(Context context, String pVariableName, String pResourcename) {
        // getIdentifier returns 0 when no resource of that name and type exists in the app
        // package.
        return context.getResources().getIdentifier(pVariableName, pResourcename, context.getPackageName());
    }

    public static int getDrawableId(Context context, String pVariableName) {
        return getResourceId(context, pVariableName, "drawable");
    }

    public static int getRawId(Context context, String pVariableName) {
        return getResourceId(context, pVariableName, "raw");
    }

    public static ArrayList<Letter> getAllLetters(Context context, View.OnClickListener onClick, int width, int height) {

        ArrayList<Letter> letters = new ArrayList<>();
        int max = 29;

        // Resource names are numbered from 1, so i = 0 gives img_letter_1 and audio_letter_1, and
        // i = 28 gives img_letter_29.
        for (int i = 0; i < max; i++) {

            String imgLetter = String.format("img_letter_%d", i + 1);
            String audioLetter = String.format("audio_letter_%d", i + 1);

            letters.add(new Letter(context, onClick, getDrawableId(context, imgLetter), getRawId(context, audioLetter), width, height));
        }

        return letters;

    }

    public static MediaPlayer setupMediaPlayer(MediaPlayer mPlayer, Context context, int audioResId) {

        // The old player is stopped and released first, so reassigning the caller's field does not
        // leave a live player behind.
        mPlayer = stopPlayerIfPlaying(mPlayer);

        mPlayer = MediaPlayer.create(context, audioResId);

        return mPlayer;
    }

    /**
     * Returns null whether or not a player was passed; callers assign the result back so they
     * never keep a released instance.
     */
    public static MediaPlayer stopPlayerIfPlaying(MediaPlayer mPlayer) {

        if (mPlayer != null) {

            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }

            mPlayer.release();
            mPlayer = null;
        }

        return mPlayer;
    }
    
    public static void createToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static HashMap<Handler, Runnable> playAfterDelay(Handler mHandler, MediaPlayer mLetterPlayer, Context context, int audioResId, long delay) {

        final MediaPlayer mPlayer = mLetterPlayer;
        final Context mContext = context;
        final int mLocalAudioResId = audioResId;
        
        Runnable delayedPlayer = new Runnable() {

            @Override
            public void run() {

                // setupMediaPlayer releases the player captured when the sound was scheduled; the
                // new player lives only in this local variable and is released by the completion
                // listener when it finishes.
                MediaPlayer mLetterPlayer = setupMediaPlayer(mPlayer, mContext, mLocalAudioResId);

                mLetterPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                mLetterPlayer.start();
            }
        };

        mHandler.postDelayed(delayedPlayer, delay);

        // The map has exactly one entry, handler to runnable, which
        // LetterGuessFragment.killHandlerThread uses to cancel the pending sound.
        HashMap<Handler, Runnable> thread = new HashMap<>();
        thread.put(mHandler, delayedPlayer);

        return thread;
    }

    /**
     * Removes the given {@link Letter} objects from their parent views,
     * stopping at the first one that has no parent.
     */
    public static void removeLetters(ArrayList<Letter> oLetters) {

        for (Letter letter : oLetters) {

            if (letter.getParent() == null) {
                break;
            }

            ((ViewGroup) letter.getParent()).removeView(letter);
        }
    }
    
    /**
     * Locks the host activity to portrait; AlphabetFragment switches it to full sensor rotation
     * when its page becomes visible.
     */
    public static void setFragmentOrientationToPortrait(FragmentActivity activity){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
