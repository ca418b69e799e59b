/*
 * Exposes the current-master block as a CurrentPlayingDisplayableItem. create returns an anonymous
 * view of the block, and each of its getters reads one key of the block with optString.
 */
package com.mirabex.tunekast3.controllers;

import org.json.JSONObject;

/**
 * Makes the current-master item from the station profile's current-master block.
 */
public class CurrentMasterFactory
{
    /** What the current-playing cell shows and sends. */
    public interface CurrentPlayingDisplayableItem
    {
        /**
         * A tap sends the action type and URL. The image URL and md5 go to image loading, which
         * BlockFactory keys by the block's img_name together with this md5.
         */
        String playDisplayableGetCellActionType();
        String playDisplayableGetCellActionUrl();
        String playDisplayableGetTitle();
        String playDisplayableGetDescription();
        String playDisplayableGetCellImageUrl();
        String playDisplayableGetCellImageMd5();
    }

    /**
     * Each getter reads the captured block on every call, so later edits to the block show
     * through. A missing key gives an empty string rather than null.
     */
    public static CurrentPlayingDisplayableItem create(final JSONObject block)
    {
        return new CurrentPlayingDisplayableItem()
        {
            @Override
            public String playDisplayableGetCellActionType()
            {
                return block.optString("action_type");
            }

            @Override
            public String playDisplayableGetCellActionUrl()
            {
                return block.optString("action_url");
            }

            @Override
            public String playDisplayableGetTitle()
            {
                return block.optString("title");
            }

            @Override
            public String playDisplayableGetDescription()
            {
                return block.optString("description");
            }

            @Override
            public String playDisplayableGetCellImageUrl()
            {
                return block.optString("img_url");
            }

            @Override
            public String playDisplayableGetCellImageMd5()
            {
                return block.optString("img_md5");
            }
        };
    }
}
