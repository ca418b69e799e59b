/*
 * Walks the profile's blocks in order and adds each block's cells to the list. A carousel block
 * goes to a CarouselBlockController, which adds a horizontal row. A current-master block becomes a
 * current-playing cell whose image is then loaded. Any other type becomes a More cell filled from
 * the block's keys. createCell is the shared step that inflates, wires and binds every cell.
 */
package com.mirabex.tunekast3.verticalui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the cells of the station profile's blocks. An item's local id is its block's position x 100
 * + its item type: 1 carousel, 2 current master, else a More cell (12 weather, 13 traffic).
 */
public class BlockFactory
{
    private static final int           CAROUSEL       = 1;
    private static final int           CURRENT_MASTER = 2;

    private final VerticalUiController controller;

    public BlockFactory(VerticalUiController controller)
    {
        this.controller = controller;
    }

    public MainActivity getMainActivity()
    {
        return controller.getMainActivity();
    }

    public VerticalUiController verticalUi()
    {
        return controller;
    }

    /**
     * Reverses the encoding in addBlocks, for example 412 % 100 = 12. This holds only while types
     * stay below 100, since a larger type would spill into the position digits.
     */
    public static int getItemTypeFromLocalId(int localId)
    {
        return localId % 100;
    }

    /** Adds the cells of the station profile's blocks to the list. */
    public void addBlocks(ViewGroup list)
    {
        JSONArray blocks = getMainActivity().getStationProfile().getBlocks();
        for (int i = 0; i < blocks.length(); i++)
        {
            JSONObject block = blocks.optJSONObject(i);
            int type = block.optInt("type");
            // Position 2 with type 12 gives 212. Every cell that one carousel block makes gets
            // this same id.
            int localId = i * 100 + type;
            if (type == CAROUSEL)
            {
                new CarouselBlockController(this, new CarouselBlockData(block), localId, list);
            }
            else if (type == CURRENT_MASTER)
            {
                // For this block type, the block serves both as the bound block data and as the
                // item whose analytics key is read.
                VerticalViewCurrentPlayingCell cell = (VerticalViewCurrentPlayingCell) createCell(
                        R.layout.vertical_view_current_playing_cell, list, localId, block, block);
                CurrentMasterFactory.CurrentPlayingDisplayableItem item = CurrentMasterFactory.create(block);
                cell.setDisplayableItem(item);
                list.addView(cell);
                // Uses the shared cache with no placeholder and no callback. Because load is true,
                // a cache miss starts a fetch that finishes after the cell is already in the list.
                controller.checkAndLoadImage(block.optString("img_name"), item.playDisplayableGetCellImageUrl(),
                        item.playDisplayableGetCellImageMd5(), cell.getImageView(),
                        controller.getCarouselMasterAtlasCache(), null, null, true);
            }
            else
            {
                VerticalViewMoreCell cell = (VerticalViewMoreCell) createCell(R.layout.vertical_view_more_cell, list,
                        localId, block, block);
                cell.setNextScreenTitle(block.optString("next_screen_title"));
                cell.setDestType(block.optString("dest_type"));
                cell.setUrl(block.optString("url"));
                cell.setSrcUrl(block.optString("src_url"));
                cell.setLine1(block.optString("line1"));
                cell.setLine2(block.optString("line2"));
                cell.setImgUrl(block.optString("img_url"));
                cell.setImgMd5(block.optString("img_md5"));
                if (block.has("extended"))
                {
                    cell.setExtendedData(block.optString("extended"));
                }
                cell.setReady(true);
                list.addView(cell);
            }
        }
    }

    /** Inflates a cell, hands it the controller, initializes it and binds the item. */
    VerticalItemView createCell(int layout, ViewGroup parent, int localId, Object blockData, JSONObject item)
    {
        // Inflated against parent to get its layout params but not attached, so each caller adds
        // the cell itself.
        VerticalItemView cell = (VerticalItemView) LayoutInflater.from(getMainActivity()).inflate(layout, parent, false);
        cell.setController(controller);
        cell.initialize();
        // ItemData's first field receives the local id, not the bare type. An item without an
        // analytics key yields an empty name, so its AnalyticsEvent is unsupported.
        cell.bindBlockData(new VerticalItemView.ItemData(localId, blockData),
                new VerticalItemView.AnalyticsEvent(item.optString("analytics")));
        return cell;
    }
}
