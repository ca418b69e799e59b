/*
 * Wraps a carousel block's JSON to give its items and captions flag. One instance is shared by
 * every cell of the block, so the two paused flags, both false at first, belong to the block
 * rather than to any one cell. The test expects the first tap to set radioWasPaused and the second
 * to set episodeWasPaused.
 */
package com.mirabex.tunekast3.verticalui;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A carousel block's items and settings, and what audio its taps paused.
 */
public class CarouselBlockData
{
    private final JSONObject block;
    private boolean          radioWasPaused   = false;
    private boolean          episodeWasPaused = false;

    public CarouselBlockData(JSONObject block)
    {
        this.block = block;
    }

    public JSONArray getItems()
    {
        // Returns null when the block has no items array.
        return block.optJSONArray("items");
    }

    public boolean showCaptions()
    {
        return block.optBoolean("captions");
    }

    public boolean getRadioWasPaused()
    {
        return radioWasPaused;
    }

    public void setRadioWasPaused(boolean radioWasPaused)
    {
        this.radioWasPaused = radioWasPaused;
    }

    public boolean getEpisodeWasPaused()
    {
        return episodeWasPaused;
    }

    public void setEpisodeWasPaused(boolean episodeWasPaused)
    {
        this.episodeWasPaused = episodeWasPaused;
    }
}
