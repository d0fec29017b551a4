/*
 * Reads and writes the colour list as one JSON array of {name, hex} objects in a private
 * preferences file, through a single instance per application context. loadColors returns a fresh
 * list on each call. Callers may change that list and pass it to saveColors, which rewrites the
 * whole array.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The edge-lighting colours, kept as JSON under "marquee_colors" in "setting_preference". Until
 * some are saved there are two, named "<marquee_color> 1" and "2" (the dialog numbers added
 * colours from 3).
 */
public final class ColorStore {
    private static ColorStore instance;
    private final Context context;

    private ColorStore(Context context) {
        this.context = context;
    }

    public static synchronized ColorStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when handed a different application context, so the instance always holds the
        // context of the latest caller.
        if (instance == null || instance.context != app) {
            instance = new ColorStore(app);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
    }

    public ArrayList<ColorItem> loadColors() {
        ArrayList<ColorItem> colors = new ArrayList<>();
        String json = prefs().getString("marquee_colors", null);
        // Only a missing key gives the defaults; a saved empty array loads as an empty list.
        if (json == null) {
            String name = context.getString(R.string.marquee_color);
            colors.add(item(name + " 1", "#FF00E5FF"));
            colors.add(item(name + " 2", "#FFFF4081"));
            return colors;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                colors.add(item(o.getString("name"), o.getString("hex")));
            }
        } catch (JSONException e) {
            // Malformed or incomplete JSON, such as an entry without "hex", throws rather than
            // falling back to the defaults.
            throw new IllegalStateException(e);
        }
        return colors;
    }

    public void saveColors(List<ColorItem> colors) {
        JSONArray array = new JSONArray();
        try {
            for (ColorItem c : colors) {
                array.put(new JSONObject().put("name", c.getName()).put("hex", c.getHex()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // apply writes to disk in the background. A loadColors call right after still sees the new
        // list, because the preferences object updates in memory first.
        prefs().edit().putString("marquee_colors", array.toString()).apply();
    }

    private static ColorItem item(String name, String hex) {
        ColorItem item = new ColorItem();
        item.setName(name);
        item.setHex(hex);
        return item;
    }
}
