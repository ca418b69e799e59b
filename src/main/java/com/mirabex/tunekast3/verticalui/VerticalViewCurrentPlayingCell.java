/*
 * Shows the currently playing item's image and, when tapped, broadcasts that item's action, URL,
 * title, description and image details locally. initialize wires the click handling,
 * setDisplayableItem supplies the item it reads, and clearBlockData drops that item so a recycled
 * cell stays inert until a new one arrives.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.CurrentMasterFactory;

public class VerticalViewCurrentPlayingCell extends VerticalItemView
{
    /**
     * Found in initialize; null before then.
     */
    private ImageView                                   imageView;

    private CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem;

    public VerticalViewCurrentPlayingCell(Context context)
    {
        super(context);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public VerticalViewCurrentPlayingCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDisplayableItem(CurrentMasterFactory.CurrentPlayingDisplayableItem displayableItem)
    {
        this.displayableItem = displayableItem;
    }

    @Override
    public void initialize()
    {
        super.initialize();

        imageView = findViewById(R.id.currentMasterImageView);
        // The image is made clickable and given the same listener as the cell, so a tap on either
        // one sends an identical broadcast.
        imageView.setClickable(true);
        setClickable(true);

        OnClickListener onClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no item set, for example right after clearBlockData, a tap sends nothing.
                if (displayableItem != null)
                {
                    Intent intent = new Intent();
                    intent.setAction("com.mirabex.KBERFM.sliderOrCurrentMasterItemClicked");

                    intent.putExtra("action_type", displayableItem.playDisplayableGetCellActionType());
                    intent.putExtra("action_url", displayableItem.playDisplayableGetCellActionUrl());
                    intent.putExtra("line1", displayableItem.playDisplayableGetTitle());
                    // The description becomes line2, the same extra the carousel cell fills with
                    // its next-screen title.
                    intent.putExtra("line2", displayableItem.playDisplayableGetDescription());
                    intent.putExtra("img_url", displayableItem.playDisplayableGetCellImageUrl());
                    intent.putExtra("img_md5", displayableItem.playDisplayableGetCellImageMd5());

                    // The analytics name is attached only when the inherited event exists and is
                    // supported.
                    if (analyticsEvent != null && analyticsEvent.supported())
                    {
                        intent.putExtra("com.mirabex.KBERFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                    }

                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            }
        };
        setOnClickListener(onClickListener);
        imageView.setOnClickListener(onClickListener);
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    @Override
    public void clearBlockData()
    {
        super.clearBlockData();

        // Clearing the item disables the click broadcast until setDisplayableItem is called again.
        displayableItem = null;
    }
}
