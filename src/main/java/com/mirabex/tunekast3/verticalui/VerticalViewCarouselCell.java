/*
 * Renders one carousel item as a rounded image with a caption box and a position counter. On tap
 * it broadcasts the item's stored destination locally. A carousel controller fills the cell
 * through the setters, then calls loadImageFromCache, which hands the stored image name, URL and
 * checksum to the vertical UI controller's atlas cache loader. The click handler reads those same
 * fields, so they must be set before the cell is tapped, and clearBlockData empties them for
 * reuse. When pauseAudio is set, a tap also pauses whichever of radio or episode is playing and
 * records that on the shared CarouselBlockData.
 */
package com.mirabex.tunekast3.verticalui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.activities.utils.ColorChanger;
import com.mirabex.tunekast3.views.AutoEllipsizedTextView;
import com.mirabex.tunekast3.views.RoundedImageView;
import com.axhive.logging.LogFactory;

public class VerticalViewCarouselCell extends VerticalItemView
{
    /**
     * These view references are looked up in initialize. Until then they are null, and every
     * method that touches them, except setImageSize, would throw a NullPointerException.
     */
    private TextView                titleView                 = null;
    private TextView                counterView               = null;
    private RoundedImageView        imageView                 = null;
    private LinearLayout            textBoxLayout             = null;

    /**
     * Destination fields that are copied into the click broadcast. Their reset value is the empty
     * string, not null.
     */
    private String                  url                       = "";
    private boolean                 pauseAudio                = false;
    private String                  destType                  = "";
    private String                  nextScreenTitle           = "";
    private String                  line1                     = "";
    private String                  imgUrl                    = "";
    private String                  imgMd5                    = "";

    /**
     * Key for the atlas cache lookup in loadImageFromCache; when it is empty, no image is loaded.
     * clearBlockData does not reset it or carouselController.
     */
    private String                  imageLogicalName          = "";
    private CarouselBlockController carouselController        = null;

    public VerticalViewCarouselCell(Context context)
    {
        super(context);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public VerticalViewCarouselCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void initialize()
    {
        super.initialize();

        // Dereferences the inherited controller, so it must be set before initialize runs. The
        // same radius rounds both the caption box background and the image corners, so their
        // shapes match.
        float radius = controller.getCalculations().dimen(R.dimen.n_vertical_cell_image_radius);
        Drawable drawable = ColorChanger.buildRoundedDrawable(getContext(), radius, Color.WHITE, true, true, true, true);

        titleView = (AutoEllipsizedTextView) findViewById(R.id.vertical_view_carousel_title);
        // Left padding is a quarter of the radius in whole pixels, using integer division. For
        // example, a 22 px radius gives 5 px of padding.
        titleView.setPadding(controller.getCalculations().dimenInPixels(R.dimen.n_vertical_cell_image_radius) / 4, 0, 0, 0);

        counterView = findViewById(R.id.vertical_view_carousel_counter);
        textBoxLayout = findViewById(R.id.vertical_view_carousel_text_box);
        textBoxLayout.setBackgroundDrawable(drawable);

        imageView = findViewById(R.id.vertical_view_carousel_image);
        imageView.setRadius(radius);
        clearText();

        setClickable(true);
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setAction("com.mirabex.KBERFM.sliderOrCurrentMasterItemClicked");

                intent.putExtra("action_type", destType);
                intent.putExtra("action_url", url);
                // The analytics name is attached only when the inherited event exists and reports
                // itself as supported.
                if (analyticsEvent != null && analyticsEvent.supported())
                {
                    intent.putExtra("com.mirabex.KBERFM.EXTRA_ANALYTIC_EVENT", analyticsEvent.getAnalyticsEventName());
                }

                // Radio is checked first. If radio is playing, only radio is paused; otherwise a
                // playing episode is paused. Without a carousel controller, nothing is paused.
                if (pauseAudio && carouselController != null)
                {
                    if (carouselController.getFactory().getMainActivity().getAudioServiceController().isRadioPlaying())
                    {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseRadio();
                        // The flag is stored on the block's data, which must be a
                        // CarouselBlockData or the cast throws.
                        if (getData() != null && getData().getData() != null)
                        {
                            ((CarouselBlockData) getData().getData()).setRadioWasPaused(true);
                        }
                    }
                    else if (carouselController.getFactory().getMainActivity().getAudioServiceController().isEpisodePlaying())
                    {
                        carouselController.getFactory().getMainActivity().getAudioServiceController().pauseEpisode();
                        if (getData() != null && getData().getData() != null)
                        {
                            ((CarouselBlockData) getData().getData()).setEpisodeWasPaused(true);
                        }
                    }
                }

                intent.putExtra("line1", line1);
                // line2 carries the next-screen title. If setNextScreenTitle received an empty
                // value, this is the default resource text.
                intent.putExtra("line2", nextScreenTitle);
                intent.putExtra("img_url", imgUrl);
                intent.putExtra("img_md5", imgMd5);

                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }

    public void setTitleText(String text)
    {
        titleView.setText(text);
    }

    /**
     * Shows the values exactly as given, so (3, 10) displays "3 / 10". No offset is applied, so
     * the caller decides whether position counts from one.
     */
    public void setCounterText(int position, int totalItemsCount)
    {
        counterView.setText(position + " / " + totalItemsCount);
    }

    public ImageView getImageView()
    {
        return imageView;
    }

    public TextView getTitleView()
    {
        return titleView;
    }

    public TextView getCounterView()
    {
        return counterView;
    }

    public LinearLayout getTextBoxLayout()
    {
        return textBoxLayout;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setDestType(String destType)
    {
        this.destType = destType;
    }

    public void setLine1(String line1)
    {
        this.line1 = line1;
    }

    public void setNextScreenTitle(String nextScreenTitle)
    {
        // Null or empty input falls back to the default title resource, so line2 in the broadcast
        // is never blank after this setter runs.
        if (TextUtils.isEmpty(nextScreenTitle))
        {
            this.nextScreenTitle = getContext().getString(R.string.default_title_for_web_view_cell);
        }
        else
        {
            this.nextScreenTitle = nextScreenTitle;
        }
    }

    public void setImgMd5(String imgMd5)
    {
        this.imgMd5 = imgMd5;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    /**
     * Ignored before initialize. The cast requires the image's layout params to be RelativeLayout
     * params; otherwise a ClassCastException is thrown.
     */
    public void setImageSize(int width, int height)
    {
        if (imageView != null)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = width;
            params.height = height;
            imageView.setLayoutParams(params);
        }
    }

    public void setPauseAudio(boolean pauseAudio)
    {
        this.pauseAudio = pauseAudio;
    }

    @Override
    public void clearBlockData()
    {
        super.clearBlockData();
        titleView.setText("");
        counterView.setText("");

        url = "";
        destType = "";
        line1 = "";
        imgUrl = "";
        nextScreenTitle = "";
        imgMd5 = "";

        pauseAudio = false;
    }

    public void clearText()
    {
        titleView.setText("");
    }

    public void setCarouselController(CarouselBlockController carouselController)
    {
        this.carouselController = carouselController;
    }

    public void setImageLogicalName(String imageLogicalName)
    {
        this.imageLogicalName = imageLogicalName;
    }

    /**
     * Loads nothing unless a carousel controller is set and the logical name is non-empty. Set
     * imgUrl and imgMd5 first, because they are passed to checkAndLoadImage together with the
     * carousel master atlas cache.
     */
    public void loadImageFromCache()
    {
        if (carouselController != null)
        {
            if (!TextUtils.isEmpty(imageLogicalName))
            {
                final VerticalUiController controller = carouselController.getFactory().verticalUi();
                LogFactory.get().i(VerticalViewCarouselCell.class, "CAROUSEL: loading = " + imageLogicalName);
                controller.checkAndLoadImage(imageLogicalName, imgUrl, imgMd5, imageView, controller.getCarouselMasterAtlasCache(), null, null, true);
            }
        }
    }

    public void showCaptions(boolean show)
    {
        // GONE removes the caption box from layout entirely, rather than leaving an empty gap.
        textBoxLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
