/*
 * Created once per screen, it gives cells shared access to the activity, a Calculations over its
 * resources and a UiManager over its station profile, and it owns the image cache.
 * checkAndLoadImage shows a cached image at once. Otherwise it fetches the URL on a new thread,
 * decodes and caches the bitmap, and posts it back to the view to be shown.
 */
package com.mirabex.tunekast3.verticalui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.axhive.logging.LogFactory;
import com.mirabex.tunekast3.activities.MainActivity;
import com.mirabex.tunekast3.ui.UiManager;
import com.mirabex.tunekast3.ui.utils.Calculations;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Hands the cells the activity, dimensions, fonts and colours, and loads their images.
 */
public class VerticalUiController
{
    private final MainActivity             mainActivity;
    private final Calculations             calculations;
    private final UiManager                uiManager;
    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds at most 32 bitmaps, whatever
     * their size.
     */
    private final LruCache<String, Bitmap> carouselMasterAtlasCache = new LruCache<String, Bitmap>(32);

    public VerticalUiController(MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
        calculations = new Calculations(mainActivity.getResources());
        // Requires the activity's station profile to be set already.
        uiManager = new UiManager(mainActivity.getStationProfile());
    }

    public MainActivity getMainActivity()
    {
        return mainActivity;
    }

    public Calculations getCalculations()
    {
        return calculations;
    }

    public UiManager getUiManager()
    {
        return uiManager;
    }

    public LruCache<String, Bitmap> getCarouselMasterAtlasCache()
    {
        return carouselMasterAtlasCache;
    }

    /**
     * Shows the image cached under logicalName and md5, else the placeholder and, if load is set,
     * fetches, caches and shows it. onLoaded runs once it is shown; a failed fetch is logged.
     */
    public void checkAndLoadImage(String logicalName, final String url, String md5, final ImageView imageView,
                                  final LruCache<String, Bitmap> cache, Drawable placeholder, final Runnable onLoaded,
                                  boolean load)
    {
        // A new md5 for the same logical name makes a new key, so a changed image is fetched again
        // while the old entry waits for LRU eviction.
        final String key = logicalName + "/" + md5;
        Bitmap cached = cache.get(key);
        if (cached != null)
        {
            // A cache hit is shown synchronously on the caller's thread, and onLoaded runs before
            // the method returns.
            show(cached, imageView, onLoaded);
            return;
        }
        if (placeholder != null)
        {
            imageView.setImageDrawable(placeholder);
        }
        if (load)
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // A malformed URL throws MalformedURLException, which is an IOException,
                        // so it is logged like a failed fetch.
                        InputStream in = new URL(url).openStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        if (bitmap == null)
                        {
                            // decodeStream returns null for data it cannot decode; throwing here
                            // sends that case to the same catch that logs.
                            throw new IOException("not an image");
                        }
                        cache.put(key, bitmap);
                        // Views must be changed on the UI thread, so the bitmap is shown through
                        // the view's post.
                        imageView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                show(bitmap, imageView, onLoaded);
                            }
                        });
                    }
                    catch (IOException e)
                    {
                        LogFactory.get().i(VerticalUiController.class, "image not loaded from " + url + ": " + e);
                    }
                }
            }).start();
        }
    }

    private void show(Bitmap bitmap, ImageView imageView, Runnable onLoaded)
    {
        imageView.setImageBitmap(bitmap);
        if (onLoaded != null)
        {
            onLoaded.run();
        }
    }
}
