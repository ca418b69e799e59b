/*
 * Builds the app's one screen. onCreate reads the station profile and makes the audio controller,
 * then has a BlockFactory turn the profile's blocks into cells. The cells are stacked in a
 * vertical LinearLayout inside a ScrollView, and they reach the profile and the audio controller
 * through the two getters below.
 */
package com.mirabex.tunekast3.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mirabex.tunekast3.controllers.AudioServiceController;
import com.mirabex.tunekast3.data.StationProfile;
import com.mirabex.tunekast3.verticalui.BlockFactory;
import com.mirabex.tunekast3.verticalui.VerticalUiController;

/**
 * Launcher activity: shows the station profile's blocks as cells in one vertical scrolling list.
 */
public class MainActivity extends Activity
{
    private StationProfile         stationProfile         = null;
    private AudioServiceController audioServiceController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must run before the VerticalUiController below is built, because its constructor
        // calls getStationProfile; if this ran later, UiManager would hold null.
        stationProfile = new StationProfile(this);
        audioServiceController = new AudioServiceController();

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        new BlockFactory(new VerticalUiController(this)).addBlocks(list);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    public StationProfile getStationProfile()
    {
        return stationProfile;
    }

    public AudioServiceController getAudioServiceController()
    {
        return audioServiceController;
    }
}
