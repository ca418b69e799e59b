/*
 * Renders a styled "more" link for a block and, once marked ready, broadcasts a menu-item action
 * when tapped. The block type from the inherited data selects the target. Weather and traffic
 * blocks open the station profile's weather or traffic URL under the next-screen title. Every
 * other type uses the destination, URLs, line1 and optional extended data set through the setters.
 * clearBlockData resets readiness and the stored fields, so after reuse the owner must set the
 * fields again and call setReady(true).
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.ui.MenuActions;
import com.mirabex.tunekast3.ui.utils.CustomFont;

import java.io.Serializable;

public class VerticalViewMoreCell extends VerticalItemView
{

    private String       url                    = "";
    private String       srcUrl                 = "";
    private String       destType               = "";
    private String       line1                  = "";
    private String       line2                  = "";
    private String       imgUrl                 = "";
    private String       imgMd5                 = "";
    private String       nextScreenTitle        = "";
    /**
     * Gates the click handler: until setReady(true) is called, taps do nothing.
     */
    private boolean      isReady                = false;
    /**
     * Optional payload that only the generic branch adds to the broadcast; the weather and traffic
     * branches ignore it.
     */
    private Serializable extendedData           = null;

    public VerticalViewMoreCell(Context context)
    {
        super(context);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VerticalViewMoreCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize()
    {
        super.initialize();
        setClickable(true);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checking readiness first stops a cell that was just cleared, or not yet filled,
                // from broadcasting an empty destination.
                if (isReady)
                {
                    // item type 12: weather block
                    if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 12)
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KBERFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KBERFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KBERFM.menuItemExtras", MenuActions.WEATHER_MENU_NAME);
                        intent.putExtra("com.mirabex.KBERFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_WEATHER);

                        // The URL is read from the station profile at tap time, not from the url
                        // field, so setUrl has no effect for this block type.
                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getWeatherUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported())
                        {
                            intent.putExtra("com.mirabex.KBERFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                    // item type 13: traffic block
                    else if (data != null && BlockFactory.getItemTypeFromLocalId(data.getType()) == 13)
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KBERFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KBERFM.USE_NAME", true);
                        intent.putExtra("com.mirabex.KBERFM.menuItemExtras", MenuActions.TRAFFIC_NAME);
                        intent.putExtra("com.mirabex.KBERFM.EXTRA_APP_REF_NAME", MenuActions.EVENT_TRAFFIC);

                        intent.putExtra("nxt_scrn_url", controller.getMainActivity().getStationProfile().getTrafficUrl());
                        intent.putExtra("nxt_scrn_title", nextScreenTitle);

                        if (analyticsEvent != null && analyticsEvent.supported())
                        {
                            intent.putExtra("com.mirabex.KBERFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setAction("com.mirabex.KBERFM.menuItemClicked");
                        intent.putExtra("com.mirabex.KBERFM.USE_NAME", true);
                        // In this branch, destType serves as both the menu item name and the app
                        // reference name.
                        intent.putExtra("com.mirabex.KBERFM.menuItemExtras", destType);
                        intent.putExtra("com.mirabex.KBERFM.EXTRA_APP_REF_NAME", destType);
                        intent.putExtra("nxt_scrn_url", url);
                        intent.putExtra("src_url", srcUrl);

                        // Here line1 becomes the next screen's title; nextScreenTitle is used only
                        // by the weather and traffic branches.
                        intent.putExtra("nxt_scrn_title", line1);
                        // url is sent twice, once as the next-screen URL and once as the view
                        // type.
                        intent.putExtra("view_type", url);

                        if (analyticsEvent != null && analyticsEvent.supported())
                        {
                            intent.putExtra("com.mirabex.KBERFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                        }

                        // The extra is added only when present, so receivers find it missing
                        // rather than mapped to null.
                        if (extendedData != null)
                        {
                            intent.putExtra("EXTENDED_DATA", extendedData);
                        }

                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            }
        });

        TextView moreLabel = findViewById(R.id.vertical_view_more_label);
        // The label uses font index 0 from the UI manager, and that font's scale multiplies the
        // base text size.
        CustomFont labelFont = controller.getUiManager().getCustomFont(0);
        moreLabel.setTypeface(labelFont.getTypeface());
        float baseTextSize = getResources().getDimension(R.dimen.vui_item_more_text_size);
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX. For example, a 20 px base
        // with a scale of 1.2 gives 24 px.
        moreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelFont.getScale() * baseTextSize);
        View moreLine = findViewById(R.id.vertical_view_more_line);
        moreLine.setBackgroundDrawable(new ColorDrawable(controller.getUiManager().asColor(100)));
    }

    public void setExtendedData(Serializable extendedData)
    {
        this.extendedData = extendedData;
    }

    public Serializable getExtendedData()
    {
        return extendedData;
    }

    public String getUrl()
    {
        return url;
    }

    public void setReady(boolean isReady)
    {
        this.isReady = isReady;
    }

    public void setNextScreenTitle(String nextScreenTitle)
    {
        this.nextScreenTitle = nextScreenTitle;
    }

    public void setSrcUrl(String srcUrl)
    {
        this.srcUrl = srcUrl;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getDestType()
    {
        return destType;
    }

    public void setDestType(String destType)
    {
        this.destType = destType;
    }

    public String getLine1()
    {
        return line1;
    }

    public void setLine1(String line1)
    {
        this.line1 = line1;
    }

    /**
     * line2, imgUrl and imgMd5 are stored and returned by getters but are not read by the click
     * handler.
     */
    public String getLine2()
    {
        return line2;
    }

    public void setLine2(String line2)
    {
        this.line2 = line2;
    }

    public String getImgMd5()
    {
        return imgMd5;
    }

    public void setImgMd5(String imgMd5)
    {
        this.imgMd5 = imgMd5;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    @Override
    public void clearBlockData()
    {
        super.clearBlockData();
        // Resetting readiness keeps a recycled cell silent until setReady(true) is called again.
        // nextScreenTitle is not cleared here.
        isReady = false;
        url = "";
        srcUrl = "";
        destType = "";
        line1 = "";
        line2 = "";
        imgUrl = "";
        imgMd5 = "";
        extendedData = null;
    }
}
