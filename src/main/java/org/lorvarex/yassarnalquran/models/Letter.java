/*
 * Shows a drawable as an Android image view and keeps an audio resource id alongside it for
 * callers to read. Both constructors store the ids and a size (250 by 250 unless given), then call
 * setup, which builds LinearLayout parameters from that size, attaches the click listener, shows
 * the image and adds padding.
 */
package org.lorvarex.yassarnalquran.models;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Letter extends ImageView implements Cloneable {
    private final int IMAGE_RESOURCE;
    private final int AUDIO_RESOURCE;
    private int width;
    private int height;

    public Letter(Context context, OnClickListener onClickListener, int imageResource, int audioResource) {
        super(context);
        this.IMAGE_RESOURCE = imageResource;
        this.AUDIO_RESOURCE = audioResource;
        this.width = 250;
        this.height = 250;
        // Must come after the width and height assignments, because setup builds the layout
        // parameters from them.
        setup(onClickListener, imageResource);
    }

    public Letter(Context context, OnClickListener onClickListener, int imageResource, int audioResource, int width, int height) {
        super(context);
        this.IMAGE_RESOURCE = imageResource;
        this.AUDIO_RESOURCE = audioResource;
        this.width = width;
        this.height = height;
        setup(onClickListener, imageResource);

    }

    private void setup(OnClickListener onClickListener, int imageResource) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        // Weight 1 gives this view a share of the parent LinearLayout's spare space.
        param.weight = 1;
        param.gravity = Gravity.TOP;
        setLayoutParams(param);

        setOnClickListener(onClickListener);

        setImageResource(imageResource);
        setPadding(10, 10, 10, 10);
    }

    public int getImageResource() {
        return IMAGE_RESOURCE;
    }

    public int getAudioResource() {
        return AUDIO_RESOURCE;
    }

    public Object clone() throws CloneNotSupportedException {
        // Works because this class implements Cloneable.
        return super.clone();
    }

}
