/*
 * Builds one carousel block. It adds a HorizontalScrollView holding a row to the vertical list,
 * then inflates one carousel cell per item through the factory. Each cell is filled from its item
 * JSON, has its image sized, and is asked to show its image from the cache. All cells share the
 * block's local id and its CarouselBlockData, and each holds this controller so it can reach the
 * factory.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mirabex.tunekast3.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a carousel block as a horizontal row of cells.
 */
public class CarouselBlockController
{
    private final BlockFactory factory;

    public CarouselBlockController(BlockFactory factory, CarouselBlockData data, int localId, ViewGroup list)
    {
        this.factory = factory;
        Context context = factory.getMainActivity();
        LinearLayout row = new LinearLayout(context);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.addView(row);
        list.addView(scrollView);

        // Each image takes three quarters of the screen's width, at a 2:1 ratio.
        int width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        JSONArray items = data.getItems();
        for (int i = 0; i < items.length(); i++)
        {
            JSONObject item = items.optJSONObject(i);
            VerticalViewCarouselCell cell = (VerticalViewCarouselCell) factory.createCell(
                    R.layout.vertical_view_carousel_cell, row, localId, data, item);
            cell.setTitleText(item.optString("title"));
            // The counter is 1-based, so the first of three items reads 1 / 3.
            cell.setCounterText(i + 1, items.length());
            cell.setUrl(item.optString("url"));
            cell.setDestType(item.optString("dest_type"));
            cell.setLine1(item.optString("title"));
            cell.setNextScreenTitle(item.optString("next_screen_title"));
            cell.setImgUrl(item.optString("img_url"));
            cell.setImgMd5(item.optString("img_md5"));
            // On a 320 px wide screen this gives 320 * 3 / 4 = 240 by 120, because integer
            // division rounds down.
            cell.setImageSize(width, width / 2);
            cell.setPauseAudio(item.optBoolean("pause_audio"));
            cell.showCaptions(data.showCaptions());
            cell.setImageLogicalName(item.optString("img_name"));
            cell.setCarouselController(this);
            row.addView(cell);
            // Runs after addView, once the cell holds its image size, logical name and md5.
            cell.loadImageFromCache();
        }
    }

    public BlockFactory getFactory()
    {
        return factory;
    }
}
