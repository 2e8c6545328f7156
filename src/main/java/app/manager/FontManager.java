/*
 * Loads font files from the app's assets by short key and caches each Typeface. init must be
 * called with a Context before getInstance returns anything other than null.
 */
package app.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import app.strings.keys.DailyKeys;

import java.util.HashMap;

public class FontManager {
    private static FontManager instance;
    /**
     * Static, so loaded fonts survive across instances; a key is loaded from assets at most once.
     */
    private static HashMap<String, Typeface> typefaceCache = new HashMap<>();
    /**
     * Maps keys to asset paths; the "digit" path comes from DailyKeys instead of a literal.
     */
    private static HashMap<String, String> fontPaths = new HashMap<>();
    private Context context;

    static {
        fontPaths.put("weather", "fonts/weathericons.ttf");
        fontPaths.put("thin", "fonts/SF-Pro-Display-Thin.otf");
        fontPaths.put("light", "fonts/SF-Pro-Display-Light.otf");
        fontPaths.put("ultralight", "fonts/SF-Pro-Display-Ultralight.otf");
        fontPaths.put("regular", "fonts/SF-Pro-Display-Regular.otf");
        fontPaths.put("medium", "fonts/SF-Pro-Display-Medium.otf");
        fontPaths.put("digit", DailyKeys.digitFont);
        fontPaths.put("digitbold", "fonts/HW-digit-Bold.otf");
        fontPaths.put("digitmedium", "fonts/HW-digit-Medium.otf");
    }

    private FontManager(Context context) {
        this.context = context;
    }

    public static FontManager getInstance() {
        return instance;
    }

    /**
     * Later calls are ignored, so the Context from the first call is kept.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new FontManager(context);
        }
    }

    /**
     * On the first request for a key, the font is read from its asset path and cached; later calls
     * return the cached object.
     */
    public Typeface getTypeface(String key) {
        AssetManager am = context.getAssets();

        if (!typefaceCache.containsKey(key)) {
            Typeface typeface = Typeface.createFromAsset(am, fontPaths.get(key));
            typefaceCache.put(key, typeface);
        }
        return typefaceCache.get(key);
    }

}
