package com.mirabex.tunekast3.ui.utils;

import android.graphics.Typeface;

/**
 * A typeface of a font family and the scale its text sizes take.
 */
public class CustomFont
{
    private final Typeface typeface;
    private final float    scale;

    public CustomFont(String family, float scale)
    {
        this.typeface = Typeface.create(family, Typeface.NORMAL);
        this.scale = scale;
    }

    public Typeface getTypeface()
    {
        return typeface;
    }

    public float getScale()
    {
        return scale;
    }
}
