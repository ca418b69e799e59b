/*
 * Wraps Resources to read dimension resources as pixels. dimen keeps the fractional float, while
 * dimenInPixels rounds it to an int size.
 */
package com.mirabex.tunekast3.ui.utils;

import android.content.res.Resources;

/**
 * The app's dimensions in pixels.
 */
public class Calculations
{
    private final Resources resources;

    public Calculations(Resources resources)
    {
        this.resources = resources;
    }

    public float dimen(int id)
    {
        return resources.getDimension(id);
    }

    public int dimenInPixels(int id)
    {
        return resources.getDimensionPixelSize(id);
    }
}
