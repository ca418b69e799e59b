/*
 * Clips every draw, background and image alike, to a rounded rectangle the size of the view. With
 * the default radius of 0, the clip is just the plain bounds.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn clipped to rounded corners.
 */
public class RoundedImageView extends ImageView
{
    private final Path clip   = new Path();
    private float      radius = 0;

    public RoundedImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setRadius(float radius)
    {
        this.radius = radius;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas)
    {
        // The path is reused across draws, so it is reset first; without the reset, each draw
        // would add another rectangle to it.
        clip.reset();
        clip.addRoundRect(0, 0, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.draw(canvas);
    }
}
