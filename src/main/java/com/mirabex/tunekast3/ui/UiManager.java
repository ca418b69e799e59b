/*
 * Reads the station profile on each call and keeps no other state.
 */
package com.mirabex.tunekast3.ui;

import android.graphics.Color;

import com.mirabex.tunekast3.data.StationProfile;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import org.json.JSONObject;

/**
 * Hands out the fonts and colours that the station profile sets.
 */
public class UiManager
{
    private final StationProfile stationProfile;

    public UiManager(StationProfile stationProfile)
    {
        this.stationProfile = stationProfile;
    }

    public CustomFont getCustomFont(int index)
    {
        JSONObject font = stationProfile.getFonts().optJSONObject(index);
        // The scale defaults to 1 when the font entry has none.
        return new CustomFont(font.optString("family"), (float) font.optDouble("scale", 1));
    }

    public int asColor(int number)
    {
        // Colours are keyed by the number as text, so asColor(3) reads key "3". Color.parseColor
        // throws IllegalArgumentException on text it cannot parse.
        return Color.parseColor(stationProfile.getColors().optString(String.valueOf(number)));
    }
}
