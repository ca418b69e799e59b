/*
 * Base RelativeLayout for cells made through BlockFactory.createCell. The factory calls
 * setController, then initialize, then bindBlockData, and subclasses read the three protected
 * fields.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the vertical screen's cells.
 */
public class VerticalItemView extends RelativeLayout
{
    /**
     * All three stay null until BlockFactory wires the cell. clearBlockData sets data and
     * analyticsEvent back to null.
     */
    protected VerticalUiController controller     = null;
    protected AnalyticsEvent       analyticsEvent = null;
    protected ItemData             data           = null;

    public VerticalItemView(Context context)
    {
        super(context);
    }

    public VerticalItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VerticalItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public void setController(VerticalUiController controller)
    {
        this.controller = controller;
    }

    /** Called once, after the controller is set. */
    public void initialize()
    {
    }

    public void bindBlockData(ItemData data, AnalyticsEvent analyticsEvent)
    {
        this.data = data;
        this.analyticsEvent = analyticsEvent;
    }

    public ItemData getData()
    {
        return data;
    }

    /**
     * Leaves the controller in place. The test expects a cleared cell to send nothing when tapped.
     */
    public void clearBlockData()
    {
        data = null;
        analyticsEvent = null;
    }

    /** An item's local id, which carries its type, and its block's data. */
    public static class ItemData
    {
        /**
         * Holds the local id, from which BlockFactory.getItemTypeFromLocalId recovers the item
         * type.
         */
        private final int    type;
        /**
         * Carousel cells get a CarouselBlockData here; other cells get the block's JSONObject.
         */
        private final Object blockData;

        public ItemData(int type, Object blockData)
        {
            this.type = type;
            this.blockData = blockData;
        }

        public int getType()
        {
            return type;
        }

        public Object getData()
        {
            return blockData;
        }
    }

    /** An item's analytics event, supported when the station profile names one. */
    public static class AnalyticsEvent
    {
        private final String name;

        public AnalyticsEvent(String name)
        {
            this.name = name;
        }

        public boolean supported()
        {
            // Treats an empty name, which optString gives for a missing key, as unsupported. name
            // must not be null.
            return !name.isEmpty();
        }

        public String getAnalyticsEventName()
        {
            return name;
        }
    }
}
