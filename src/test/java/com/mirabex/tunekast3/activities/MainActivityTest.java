/*
 * Robolectric tests that start MainActivity on the station profile the app reads, then check the
 * cells it builds: their order and texts, their looks, what their taps broadcast, carousel audio
 * pausing, and image caching. start builds the activity, walks its view tree into cells and
 * screen, and registers a local receiver that records into sent. tap clicks a view, runs the main
 * looper and flattens whatever was sent into one string.
 */
package com.mirabex.tunekast3.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mirabex.tunekast3.R;
import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.verticalui.*;
import com.sun.net.httpserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;

/** The jobs of the vertical screen's cells, each run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Prefix on every broadcast action and extra key; tap strips it from both before the strings
     * are compared.
     */
    private static final String K = "com.mirabex.KBERFM.";

    private final List<Intent>           sent   = new ArrayList<Intent>();
    private final List<VerticalItemView> cells  = new ArrayList<VerticalItemView>();
    /**
     * Holds one line per cell: its class name, then the texts of the TextViews inside it.
     */
    private final StringBuilder          screen = new StringBuilder();
    private MainActivity                 activity;

    private void start()
    {
        // setup drives the activity through create, start and resume, so every cell exists before
        // the walk.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        walk(activity.getWindow().getDecorView());
        IntentFilter filter = new IntentFilter(K + "sliderOrCurrentMasterItemClicked");
        filter.addAction(K + "menuItemClicked");
        // Registered after setup, so the receiver records only broadcasts sent by taps in the test
        // body.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                sent.add(intent);
            }
        }, filter);
    }

    /** Collects the cells in their order, and writes each on a line of the screen with its texts. */
    private void walk(View view)
    {
        if (view instanceof VerticalItemView)
        {
            cells.add((VerticalItemView) view);
            screen.append('\n').append(view.getClass().getSimpleName()).append(':');
        }
        // A VerticalItemView is also a ViewGroup, so after its header the walk goes on into its
        // children. TextViews are treated as leaves, and their text is appended.
        if (view instanceof TextView)
        {
            screen.append(' ').append(((TextView) view).getText());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                walk(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private VerticalItemView cell(int index)
    {
        return cells.get(index);
    }

    /** Taps the view; returns the action and extras of what it sent, less their prefix. */
    private String tap(View view)
    {
        sent.clear();
        view.performClick();
        // LocalBroadcastManager delivers through the main looper, so idling the looper is what
        // puts the intents into sent.
        shadowOf(Looper.getMainLooper()).idle();
        // A TreeMap sorts the keys, and the action, stored under the empty key, sorts first. All
        // sent intents merge into one map, and an empty map prints as {}.
        Map<String, Object> extras = new TreeMap<String, Object>();
        for (Intent intent : sent)
        {
            for (String key : intent.getExtras().keySet())
            {
                extras.put(key.replace(K, ""), intent.getExtras().get(key));
            }
            extras.put("", intent.getAction().replace(K, ""));
        }
        return extras.toString();
    }

    @Test
    public void startShowsStationBlocksAsCells()
    {
        start();
        System.out.println(screen);
        // Expects three cells from the carousel block, then the current-playing cell with no text,
        // then three More cells.
        assertEquals("\nVerticalViewCarouselCell: Morning Show 1 / 3\nVerticalViewCarouselCell: Quiet Hour 2 / 3"
                + "\nVerticalViewCarouselCell: Contest 3 / 3\nVerticalViewCurrentPlayingCell:"
                + "\nVerticalViewMoreCell: More\nVerticalViewMoreCell: More\nVerticalViewMoreCell: More", screen.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void carouselItemIsShownAsTheStationSays()
    {
        start();
        VerticalViewCarouselCell cell = (VerticalViewCarouselCell) cell(0);
        // A 16 px radius: 4 px of title padding.
        assertEquals(4, cell.getTitleView().getPaddingLeft());
        GradientDrawable box = (GradientDrawable) cell.getTextBoxLayout().getBackground();
        assertEquals(Color.WHITE, box.getColor().getDefaultColor());
        assertEquals(16f, box.getCornerRadii()[0], 0);
        assertEquals(View.VISIBLE, cell.getTextBoxLayout().getVisibility());

        // Three quarters of the 320 px screen, at 2:1, with round corners.
        ImageView image = cell.getImageView();
        // Follows CarouselBlockController's sizing: 320 * 3 / 4 = 240, and 240 / 2 = 120.
        assertEquals(240, image.getWidth());
        assertEquals(120, image.getHeight());
        Bitmap drawn = Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        // The corner pixel lies outside RoundedImageView's clip, so nothing is drawn there, while
        // the centre pixel shows the expected colour.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(0, 0));
        assertEquals(Color.parseColor("#8899AA"), drawn.getPixel(120, 60));
    }

    @Test
    public void carouselTapSendsTheItem()
    {
        start();
        // line1 and line2 both carry the title here, and the item's analytics key shows up as
        // EXTRA_ANALYTIC_EVENT.
        assertEquals("{=sliderOrCurrentMasterItemClicked, EXTRA_ANALYTIC_EVENT=carousel_morning, action_type=web, "
                + "action_url=https://example.com/morning, img_md5=a1, img_url=http://localhost:18089/morning.png, "
                + "line1=Morning Show, line2=Morning Show}", tap(cell(0)));
        // No next-screen title and no analytics event.
        assertEquals("{=sliderOrCurrentMasterItemClicked, action_type=video, action_url=https://example.com/quiet.mp4, "
                + "img_md5=b2, img_url=http://localhost:18088/quiet.png, line1=Quiet Hour, line2=Details}", tap(cell(1)));
    }

    @Test
    public void carouselTapPausesRadioThenEpisode() throws Exception
    {
        start();
        AudioServiceController audio = activity.getAudioServiceController();
        String url = "https://example.com/live";
        // Registers the URL with ShadowMediaPlayer as a 60000 ms clip with no preparation delay,
        // so prepareAsync can complete.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        audio.playRadio(url);
        audio.playEpisode(url);
        // Runs the onPrepared callbacks, so both players have started before the taps.
        shadowOf(Looper.getMainLooper()).idle();
        // Gets the block's shared CarouselBlockData through the cell's ItemData.
        CarouselBlockData data = (CarouselBlockData) cell(1).getData().getData();

        // The first tap pauses only the radio; the second, with the radio already paused, pauses
        // the episode.
        tap(cell(1));
        assertFalse(audio.isRadioPlaying());
        assertTrue(audio.isEpisodePlaying());
        assertTrue(data.getRadioWasPaused());
        assertFalse(data.getEpisodeWasPaused());
        tap(cell(1));
        assertFalse(audio.isEpisodePlaying());
        assertTrue(data.getEpisodeWasPaused());
    }

    @Test
    public void imagesAreFetchedOnceAndShownFromTheCache() throws Exception
    {
        final AtomicInteger fetches = new AtomicInteger();
        final byte[] png = getClass().getResourceAsStream("/image.png").readAllBytes();
        // Serves image.png to any path on port 18089 and counts each request. The server must be
        // up before start, because cells begin fetching during onCreate.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18089), 0);
        server.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                fetches.incrementAndGet();
                exchange.sendResponseHeaders(200, png.length);
                exchange.getResponseBody().write(png);
                exchange.close();
            }
        });
        server.start();
        start();
        ImageView morning = ((VerticalViewCarouselCell) cell(0)).getImageView();
        ImageView master = ((VerticalViewCurrentPlayingCell) cell(3)).getImageView();
        // Polls for up to 100 x 50 ms = 5 s, idling the main looper each time so the posted show
        // can run.
        for (int i = 0; i < 100 && (morning.getDrawable() == null || master.getDrawable() == null); i++)
        {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both views now show a decoded bitmap of the served image.
        assertEquals(4, ((BitmapDrawable) morning.getDrawable()).getBitmap().getWidth());
        assertEquals(3, ((BitmapDrawable) master.getDrawable()).getBitmap().getHeight());
        // A failed fetch (nothing on 18088) leaves the cell as it was; no logical name, no fetch.
        assertNull(((VerticalViewCarouselCell) cell(1)).getImageView().getDrawable());
        assertNull(((VerticalViewCarouselCell) cell(2)).getImageView().getDrawable());

        // Cleared and then reloaded from the cache, the drawable comes back at once, with no
        // looper idle needed.
        morning.setImageDrawable(null);
        ((VerticalViewCarouselCell) cell(0)).loadImageFromCache();
        assertTrue(morning.getDrawable() instanceof BitmapDrawable);
        Thread.sleep(200);
        server.stop(0);
        // One fetch each for the carousel and current-master images; the reload added none, and
        // the 200 ms wait gives any stray fetch time to be counted.
        assertEquals(2, fetches.get());
    }

    @Test
    public void currentPlayingTapSendsTheCurrentMaster()
    {
        start();
        VerticalViewCurrentPlayingCell cell = (VerticalViewCurrentPlayingCell) cell(3);
        // Tapping the cell and tapping its image view must send the same broadcast.
        for (View tapped : new View[] { cell, cell.getImageView() })
        {
            assertEquals("{=sliderOrCurrentMasterItemClicked, EXTRA_ANALYTIC_EVENT=current_master, action_type=player, "
                    + "action_url=https://example.com/live, img_md5=d4, img_url=http://localhost:18089/master.png, "
                    + "line1=Now Playing, line2=Live on air}", tap(tapped));
        }
        // Once data and analytics are cleared, a tap sends nothing.
        cell.clearBlockData();
        assertEquals("{}", tap(cell));
    }

    @Test
    public void moreCellLooksAsTheStationSays()
    {
        start();
        TextView label = cell(4).findViewById(R.id.vertical_view_more_label);
        assertEquals(Typeface.create("sans-serif-condensed", Typeface.NORMAL), label.getTypeface());
        // Font scale 1.25 of 16 px.
        assertEquals(20f, label.getTextSize(), 0.01);
        ColorDrawable line = (ColorDrawable) cell(4).findViewById(R.id.vertical_view_more_line).getBackground();
        assertEquals(Color.parseColor("#3366CC"), line.getColor());
    }

    @Test
    public void moreTapGoesToWeatherTrafficOrItsDestinationWhenReady()
    {
        start();
        // Weather goes out with its analytics event, while traffic below has none.
        assertEquals("{=menuItemClicked, EXTRA_ANALYTIC_EVENT=more_weather, EXTRA_APP_REF_NAME=weather, USE_NAME=true, "
                + "menuItemExtras=Weather, nxt_scrn_title=Weather, nxt_scrn_url=https://example.com/weather}", tap(cell(4)));
        assertEquals("{=menuItemClicked, EXTRA_APP_REF_NAME=traffic, USE_NAME=true, menuItemExtras=Traffic, "
                + "nxt_scrn_title=Traffic, nxt_scrn_url=https://example.com/traffic}", tap(cell(5)));
        VerticalViewMoreCell events = (VerticalViewMoreCell) cell(6);
        // The events block sends its extended data as EXTENDED_DATA, and its view_type repeats its
        // URL.
        assertEquals("{=menuItemClicked, EXTENDED_DATA=city=Springfield, EXTRA_APP_REF_NAME=events, USE_NAME=true, "
                + "menuItemExtras=events, nxt_scrn_title=Events, nxt_scrn_url=https://example.com/events, "
                + "src_url=https://example.com/events.rss, view_type=https://example.com/events}", tap(events));

        // Not ready after clearBlockData; ready again, it has no extended data.
        events.clearBlockData();
        assertEquals("{}", tap(events));
        events.setReady(true);
        // Every value is empty here.
        assertEquals("{=menuItemClicked, EXTRA_APP_REF_NAME=, USE_NAME=true, menuItemExtras=, nxt_scrn_title=, "
                + "nxt_scrn_url=, src_url=, view_type=}", tap(events));
    }

    @Test
    public void localIdsCarryTheItemType()
    {
        start();
        // A type-12 block at position 2 has local id 212, and 212 % 100 gives 12, so the position
        // part drops out.
        assertEquals(12, BlockFactory.getItemTypeFromLocalId(cell(4).getData().getType()));
        assertEquals(13, BlockFactory.getItemTypeFromLocalId(cell(5).getData().getType()));
    }
}
