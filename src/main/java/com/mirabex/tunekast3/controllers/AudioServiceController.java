/*
 * Keeps two separate MediaPlayers, one for the radio and one for an episode, so pausing one leaves
 * the other playing. Each play call builds a new player that starts itself once it is prepared.
 */
package com.mirabex.tunekast3.controllers;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the radio and episodes, each on a MediaPlayer of its own.
 */
public class AudioServiceController
{
    private MediaPlayer radioPlayer   = null;
    private MediaPlayer episodePlayer = null;

    public void playRadio(String url) throws IOException
    {
        radioPlayer = play(url);
    }

    public boolean isRadioPlaying()
    {
        // Returns false until the prepared callback has started the player, because prepareAsync
        // returns before preparation ends.
        return radioPlayer != null && radioPlayer.isPlaying();
    }

    public void pauseRadio()
    {
        // Expects playRadio to have run first, since radioPlayer is null until then.
        radioPlayer.pause();
    }

    public void playEpisode(String url) throws IOException
    {
        episodePlayer = play(url);
    }

    public boolean isEpisodePlaying()
    {
        return episodePlayer != null && episodePlayer.isPlaying();
    }

    public void pauseEpisode()
    {
        episodePlayer.pause();
    }

    /** A player that starts url once it is prepared. */
    private MediaPlayer play(String url) throws IOException
    {
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(url);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer preparedPlayer)
            {
                preparedPlayer.start();
            }
        });
        // Preparation runs in the background, so play returns at once; start is then called from
        // onPrepared, not here.
        player.prepareAsync();
        return player;
    }
}
