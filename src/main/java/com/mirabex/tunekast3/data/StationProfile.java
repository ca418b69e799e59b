/*
 * Parses the asset once, in the constructor, into a JSONObject; each getter then looks up one
 * top-level key of it.
 */
package com.mirabex.tunekast3.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Scanner;

/**
 * The station profile shipped in assets/station.json: its URLs, fonts, colours and blocks.
 */
public class StationProfile
{
    private final JSONObject json;

    public StationProfile(Context context)
    {
        // The \A delimiter matches only at the start of input, so next() returns the whole file as
        // one token. Try-with-resources closes the scanner together with the asset stream.
        try (Scanner scanner = new Scanner(context.getAssets().open("station.json"), "UTF-8"))
        {
            json = new JSONObject(scanner.useDelimiter("\\A").next());
        }
        catch (IOException | JSONException e)
        {
            // Any read or parse failure stops construction, so every StationProfile holds parsed
            // JSON.
            throw new IllegalStateException("The station profile cannot be read", e);
        }
    }

    public String getWeatherUrl()
    {
        return json.optString("weather_url");
    }

    public String getTrafficUrl()
    {
        return json.optString("traffic_url");
    }

    public JSONArray getFonts()
    {
        return json.optJSONArray("fonts");
    }

    public JSONObject getColors()
    {
        return json.optJSONObject("colors");
    }

    public JSONArray getBlocks()
    {
        // Returns null, not an empty array, when the key is missing or is not an array.
        return json.optJSONArray("blocks");
    }
}
