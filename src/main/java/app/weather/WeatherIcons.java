/*
 * Translates weather condition codes and phrases from many separate vocabularies into one shared
 * set of icon names, then turns those names into drawable resource ids, localized labels and
 * fixed-size bitmaps. The static initializer fills all 24 public HashMaps once, when the class is
 * initialized. Each per-source table maps a key to an icon name, and iconDrawableIds and
 * iconLabelIds map that name onward. The labelFor methods chain both steps and fall back to "N/A",
 * while getIconResIdOrDefault falls back to a default drawable. decodeScaledBitmap loads a
 * drawable resource and hands it to scaleBitmap to get a square of a set pixel size.
 */
package app.weather;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.work.impl.utils.futures.by.TMMq;

import com.applovin.impl.privacy.cmp.Fj.OsqP;
import com.applovin.mediation.rtb.ZN.KLlbJdvqkczvEl;
import com.facebook.imagepipeline.producers.Dqq.NylmRTEWlJdcU;
import com.google.android.gms.location.IOe.xDIpBUaOZ;

import catalog.items.ItemStrings;

import config.values.ValueStrings;

import glossary.terms.TermStrings;

import identity.ids.IdStrings;

import java.util.HashMap;

import language.words.WordStrings;

import lookup.codes.CodeStrings;

import marking.markers.MarkerStrings;

import mobi.meldalio.sunrise.widget.chart.omus.ChartStrings;

import naming.names.NameStrings;

import notation.symbols.SymbolStrings;

import parsing.tokens.TokenStrings;

import registry.entries.EntryStrings;

import request.params.ParamStrings;

import schema.fields.FieldStrings;

import com.google.android.gms.common.api.internal.strings.CommonStrings;
import shared.constants.ConstantStrings;
import shared.constants.ExtraStrings;

import store.keys.KeyStrings;

import tagging.tags.TagStrings;

import text.labels.LabelStrings;

import wording.phrases.PhraseStrings;

/**
 * Lookup tables from weather provider condition codes to icon names, and from icon names
 * to drawables and localized labels.
 */
public class WeatherIcons {

    /**
     * Condition phrases used as lookup keys in phraseIcons, and two of them, PHRASE_SLEET and
     * PHRASE_FOG, also in sunnyKeywordIcons. They are lowercase with the words run together, so a
     * lookup only matches text already in that form. PHRASE_SLEET and PHRASE_SNOW hold the same
     * text as ICON_SLEET and ICON_SNOW, so in those tables the key and the resulting icon name
     * read the same.
     */
    private static final String PHRASE_RAIN_AND_THUNDER = "rainandthunder";
    private static final String PHRASE_SLEET = "sleet";
    private static final String PHRASE_SNOW = "snow";
    private static final String PHRASE_HEAVY_RAIN_AND_THUNDER = "heavyrainandthunder";
    private static final String PHRASE_SNOW_AND_THUNDER = "snowandthunder";
    private static final String PHRASE_FOG = "fog";
    private static final String PHRASE_SLEET_THUNDER = "sleetandthunder";
    private static final String PHRASE_LIGHT_RAIN_AND_THUNDER = "lightrainandthunder";
    /**
     * These icon names form the shared vocabulary that the per-source tables produce as values and
     * that iconDrawableIds and iconLabelIds take as keys. A night variant adds -night to the day
     * name. The day forms are irregular: clear and partly cloudy carry a -day suffix, while
     * cloudy, rain, snow, sleet, hail, fog and thunderstorm do not. Some tables write a name as a
     * literal such as "fog" or "cloudy-night" instead of using these constants; the strings are
     * equal, so HashMap lookups treat both spellings the same.
     */
    private static final String ICON_FOG_NIGHT = "fog-night";
    private static final String ICON_CLOUDY_NIGHT = "cloudy-night";
    private static final String ICON_PARTLY_CLOUDY_NIGHT = "partly-cloudy-night";
    /**
     * The day cloudy icon is stored under the bare name cloudy, with no -day suffix, while its
     * night form is cloudy-night. sunnyKeywordIcons, phraseIcons, descriptionIcons, textIconsB and
     * canonicalIcons also use this constant as a key, because their source word reads cloudy, so
     * the same string appears on both sides of those puts.
     */
    private static final String ICON_CLOUDY_DAY = "cloudy";
    private static final String ICON_PARTLY_CLOUDY_DAY = "partly-cloudy-day";
    private static final String ICON_HAIL_NIGHT = "hail-night";
    private static final String ICON_HAIL = "hail";
    private static final String ICON_SNOW_NIGHT = "snow-night";
    private static final String ICON_SNOW = "snow";
    private static final String ICON_SLEET_NIGHT = "sleet-night";
    private static final String ICON_SLEET = "sleet";
    private static final String ICON_RAIN_NIGHT = "rain-night";
    private static final String ICON_RAIN = "rain";
    private static final String ICON_THUNDERSTORM_NIGHT = "thunderstorm-night";
    private static final String ICON_THUNDERSTORM = "thunderstorm";
    private static final String ICON_CLEAR_DAY = "clear-day";
    private static final String ICON_CLEAR_NIGHT = "clear-night";
    /**
     * All the maps in this class are public, static and non-final, so other code can add, replace
     * or remove entries, and every later lookup here sees such a change. This map goes from icon
     * name to drawable resource id and is the table getIconResId reads.
     */
    public static HashMap<String, Integer> iconDrawableIds = new HashMap<>();
    public static HashMap<String, String> sunnyKeywordIcons = new HashMap<>();
    /**
     * Read by labelForCodeB as its first lookup table.
     */
    public static HashMap<String, String> descriptionIcons = new HashMap<>();
    /**
     * Read by labelForCodeA as its first lookup table.
     */
    public static HashMap<String, String> codeIconsA = new HashMap<>();
    /**
     * Read by labelForCodeC as its first lookup table.
     */
    public static HashMap<String, String> codeIconsB = new HashMap<>();
    /**
     * Read by labelForCodeF as its first lookup table.
     */
    public static HashMap<String, String> phraseIcons = new HashMap<>();
    public static HashMap<String, String> prefixedCodeIcons = new HashMap<>();
    public static HashMap<String, String> wordIcons = new HashMap<>();
    public static HashMap<String, String> openWeatherIcons = new HashMap<>();
    /**
     * Read by labelForCodeE as its first lookup table.
     */
    public static HashMap<String, String> stormCodeIcons = new HashMap<>();
    public static HashMap<String, String> metarIcons = new HashMap<>();
    public static HashMap<String, String> metarShortIcons = new HashMap<>();
    /**
     * Read by labelForCodeD as its first lookup table.
     */
    public static HashMap<String, String> codeIconsC = new HashMap<>();
    public static HashMap<String, String> codeIconsD = new HashMap<>();
    public static HashMap<String, String> hourCodeIcons = new HashMap<>();
    public static HashMap<String, String> textIconsB = new HashMap<>();
    public static HashMap<String, String> pCodeIcons = new HashMap<>();
    public static HashMap<String, String> codeIconsF = new HashMap<>();
    public static HashMap<String, String> canonicalIcons = new HashMap<>();
    public static HashMap<String, String> nightCodeIcons = new HashMap<>();
    public static HashMap<String, String> decimalCodeIcons = new HashMap<>();
    /**
     * The second step of every labelFor method: it maps an icon name to the string resource id
     * that is passed to getString.
     */
    public static HashMap<String, Integer> iconLabelIds = new HashMap<>();
    public static HashMap<String, String> weatherApiCodes = new HashMap<>();
    public static HashMap<String, String> canonicalIconNames = new HashMap<>();

    static {
        // The block runs once, at class initialization. Static initializers run in textual order,
        // so the map fields above already hold empty HashMaps when these puts run. This first
        // table maps four-digit numeric codes, as text, to icon names, and every value is a day
        // form, so it alone never yields a -night name. Keys match only as exact text: "1000"
        // gives clear-day, but "1000.0" finds nothing and get returns null.
        weatherApiCodes.put("1000", ICON_CLEAR_DAY);
        weatherApiCodes.put("1003", ICON_PARTLY_CLOUDY_DAY);
        weatherApiCodes.put("1006", ICON_CLOUDY_DAY);
        weatherApiCodes.put("1009", ICON_CLOUDY_DAY);
        weatherApiCodes.put("1030", "fog");
        weatherApiCodes.put("1063", ICON_RAIN);
        weatherApiCodes.put("1066", ICON_SNOW);
        weatherApiCodes.put("1069", ICON_SLEET);
        weatherApiCodes.put("1072", ICON_RAIN);
        weatherApiCodes.put("1087", ICON_THUNDERSTORM);
        weatherApiCodes.put("1114", ICON_SNOW);
        weatherApiCodes.put("1117", ICON_SNOW);
        weatherApiCodes.put("1135", "fog");
        weatherApiCodes.put("1147", "fog");
        weatherApiCodes.put("1150", ICON_RAIN);
        weatherApiCodes.put("1153", ICON_RAIN);
        weatherApiCodes.put("1168", ICON_RAIN);
        weatherApiCodes.put("1171", ICON_RAIN);
        weatherApiCodes.put("1180", ICON_RAIN);
        weatherApiCodes.put("1183", ICON_RAIN);
        weatherApiCodes.put("1186", ICON_RAIN);
        weatherApiCodes.put("1189", ICON_RAIN);
        weatherApiCodes.put("1192", ICON_RAIN);
        weatherApiCodes.put("1195", ICON_RAIN);
        weatherApiCodes.put("1198", ICON_RAIN);
        weatherApiCodes.put("1201", ICON_RAIN);
        weatherApiCodes.put("1204", ICON_SLEET);
        weatherApiCodes.put("1207", ICON_SLEET);
        weatherApiCodes.put("1210", ICON_SNOW);
        weatherApiCodes.put("1213", ICON_SNOW);
        weatherApiCodes.put("1216", ICON_SNOW);
        weatherApiCodes.put("1219", ICON_SNOW);
        weatherApiCodes.put("1222", ICON_SNOW);
        weatherApiCodes.put("1225", ICON_SNOW);
        weatherApiCodes.put("1237", ICON_HAIL);
        weatherApiCodes.put("1240", ICON_RAIN);
        weatherApiCodes.put("1243", ICON_RAIN);
        weatherApiCodes.put("1246", ICON_RAIN);
        weatherApiCodes.put("1249", ICON_SLEET);
        weatherApiCodes.put("1252", ICON_SLEET);
        weatherApiCodes.put("1255", ICON_SNOW);
        weatherApiCodes.put("1258", ICON_SNOW);
        weatherApiCodes.put("1261", ICON_HAIL);
        weatherApiCodes.put("1264", ICON_HAIL);
        weatherApiCodes.put("1273", ICON_THUNDERSTORM);
        weatherApiCodes.put("1276", ICON_THUNDERSTORM);
        weatherApiCodes.put("1279", ICON_THUNDERSTORM);
        weatherApiCodes.put("1282", ICON_THUNDERSTORM);

        // Folds names onto a smaller set: the night forms of partly cloudy and clear map to their
        // day forms, and each other key maps to itself. It holds nine keys and none for sleet,
        // hail, thunderstorm, tornado or cloudy-night, so get returns null for those.
        // canonicalIcons further down covers a partly different set.
        canonicalIconNames.put("snow", ICON_SNOW);
        canonicalIconNames.put("rain", ICON_RAIN);
        canonicalIconNames.put("fog", "fog");
        canonicalIconNames.put("wind", "wind");
        canonicalIconNames.put("cloudy", ICON_CLOUDY_DAY);
        canonicalIconNames.put("partly-cloudy-day", ICON_PARTLY_CLOUDY_DAY);
        canonicalIconNames.put("partly-cloudy-night", ICON_PARTLY_CLOUDY_DAY);
        canonicalIconNames.put(ICON_CLEAR_DAY, ICON_CLEAR_DAY);
        canonicalIconNames.put("clear-night", ICON_CLEAR_DAY);

        // Twenty-two entries, a day name and a night name for each of eleven conditions. They
        // include wind-night and tornado-night, which iconLabelIds lacks. Any name missing here,
        // such as partly-cloudy without a suffix or the empty name some tables produce, has no
        // drawable, and getIconResId throws for it.
        iconDrawableIds.put(ICON_CLEAR_DAY, IconRes.clearDay);
        iconDrawableIds.put("clear-night", IconRes.clearNight);
        iconDrawableIds.put(ICON_RAIN, IconRes.rain);
        iconDrawableIds.put("rain-night", IconRes.rainNight);
        iconDrawableIds.put(ICON_SNOW, IconRes.snow);
        iconDrawableIds.put("snow-night", IconRes.snowNight);
        iconDrawableIds.put(ICON_SLEET, IconRes.sleet);
        iconDrawableIds.put("sleet-night", IconRes.sleetNight);
        iconDrawableIds.put("wind", IconRes.wind);
        iconDrawableIds.put("wind-night", IconRes.windNight);
        iconDrawableIds.put("fog", IconRes.fog);
        iconDrawableIds.put(ICON_FOG_NIGHT, IconRes.fogNight);
        iconDrawableIds.put(ICON_CLOUDY_DAY, IconRes.cloudy);
        iconDrawableIds.put(ICON_CLOUDY_NIGHT, IconRes.cloudyNight);
        iconDrawableIds.put(ICON_PARTLY_CLOUDY_DAY, IconRes.partlyCloudyDay);
        iconDrawableIds.put(ICON_PARTLY_CLOUDY_NIGHT, IconRes.partlyCloudyNight);
        iconDrawableIds.put(ICON_HAIL, IconRes.hail);
        iconDrawableIds.put(ICON_HAIL_NIGHT, IconRes.hailNight);
        iconDrawableIds.put(ICON_THUNDERSTORM, IconRes.thunderstorm);
        iconDrawableIds.put(ICON_THUNDERSTORM_NIGHT, IconRes.thunderstormNight);
        iconDrawableIds.put("tornado", IconRes.tornado);
        iconDrawableIds.put("tornado-night", IconRes.tornadoNight);

        // Keywords come in pairs: the bare word gives the day icon, and the same word with an nt_
        // prefix gives its night variant. For example "rain" gives rain and "nt_rain" gives
        // rain-night. Each literal nt_ key maps to a -night name. Three keys come from string
        // constants in other classes; their values follow the same day and night pattern, one
        // giving snow-night, one partly-cloudy-day and one partly-cloudy-night.
        sunnyKeywordIcons.put("sunny", ICON_CLEAR_DAY);
        sunnyKeywordIcons.put("nt_sunny", ICON_CLEAR_NIGHT);
        sunnyKeywordIcons.put("clear", ICON_CLEAR_DAY);
        sunnyKeywordIcons.put("nt_clear", ICON_CLEAR_NIGHT);
        sunnyKeywordIcons.put("rain", ICON_RAIN);
        sunnyKeywordIcons.put("nt_rain", ICON_RAIN_NIGHT);
        sunnyKeywordIcons.put("chancerain", ICON_RAIN);
        sunnyKeywordIcons.put("nt_chancerain", ICON_RAIN_NIGHT);
        sunnyKeywordIcons.put("chancesnow", ICON_SNOW);
        sunnyKeywordIcons.put("nt_chancesnow", ICON_SNOW_NIGHT);
        sunnyKeywordIcons.put("snow", ICON_SNOW);
        sunnyKeywordIcons.put("nt_snow", ICON_SNOW_NIGHT);
        sunnyKeywordIcons.put("chanceflurries", ICON_SNOW);
        sunnyKeywordIcons.put("nt_chanceflurries", ICON_SNOW_NIGHT);
        sunnyKeywordIcons.put("flurries", ICON_SNOW);
        sunnyKeywordIcons.put(CommonStrings.sunnyKeywordSnowNightKey, ICON_SNOW_NIGHT);
        sunnyKeywordIcons.put("nt_chancesleet", ICON_SLEET_NIGHT);
        sunnyKeywordIcons.put("chancesleet", ICON_SLEET);
        sunnyKeywordIcons.put(PHRASE_SLEET, ICON_SLEET);
        sunnyKeywordIcons.put("nt_sleet", ICON_SLEET_NIGHT);
        sunnyKeywordIcons.put(PHRASE_FOG, "fog");
        sunnyKeywordIcons.put("nt_fog", ICON_FOG_NIGHT);
        sunnyKeywordIcons.put("hazy", "fog");
        sunnyKeywordIcons.put("nt_hazy", ICON_FOG_NIGHT);
        sunnyKeywordIcons.put(ICON_CLOUDY_DAY, ICON_CLOUDY_DAY);
        sunnyKeywordIcons.put("nt_cloudy", ICON_CLOUDY_NIGHT);
        sunnyKeywordIcons.put("mostlycloudy", ICON_CLOUDY_DAY);
        sunnyKeywordIcons.put("nt_mostlycloudy", ICON_CLOUDY_NIGHT);
        sunnyKeywordIcons.put(TermStrings.sunnyKeywordPartlyCloudyKey, ICON_PARTLY_CLOUDY_DAY);
        sunnyKeywordIcons.put("nt_mostlysunny", ICON_PARTLY_CLOUDY_NIGHT);
        sunnyKeywordIcons.put("partlycloudy", ICON_PARTLY_CLOUDY_DAY);
        sunnyKeywordIcons.put(ConstantStrings.sunnyKeywordPartlyCloudyNightKey, ICON_PARTLY_CLOUDY_NIGHT);
        sunnyKeywordIcons.put("partlysunny", ICON_PARTLY_CLOUDY_DAY);
        sunnyKeywordIcons.put("nt_partlysunny", ICON_PARTLY_CLOUDY_NIGHT);
        sunnyKeywordIcons.put("tstorms", ICON_THUNDERSTORM);
        sunnyKeywordIcons.put("nt_tstorms", ICON_THUNDERSTORM_NIGHT);
        sunnyKeywordIcons.put("chancetstorms", ICON_THUNDERSTORM);
        sunnyKeywordIcons.put("nt_chancetstorms", ICON_THUNDERSTORM_NIGHT);

        // Numeric codes as text, with literal keys from "0" to "47", mapped to day icon names
        // only. Three keys come from constants in other classes. Several distinct codes share one
        // icon: "1" to "4" all give thunderstorm, "21" to "24" give wind, and "0" gives tornado.
        codeIconsA.put("0", "tornado");
        codeIconsA.put("1", ICON_THUNDERSTORM);
        codeIconsA.put("2", ICON_THUNDERSTORM);
        codeIconsA.put("3", ICON_THUNDERSTORM);
        codeIconsA.put("4", ICON_THUNDERSTORM);
        codeIconsA.put("5", ICON_SLEET);
        codeIconsA.put("6", ICON_SLEET);
        codeIconsA.put("7", ICON_SLEET);
        codeIconsA.put("8", ICON_RAIN);
        codeIconsA.put("9", ICON_RAIN);
        codeIconsA.put(WordStrings.codeARainKey, ICON_RAIN);
        codeIconsA.put("11", ICON_RAIN);
        codeIconsA.put("12", ICON_RAIN);
        codeIconsA.put("13", ICON_RAIN);
        codeIconsA.put("14", ICON_SNOW);
        codeIconsA.put("15", ICON_SNOW);
        codeIconsA.put("16", ICON_SNOW);
        codeIconsA.put("17", ICON_HAIL);
        codeIconsA.put("18", ICON_SLEET);
        codeIconsA.put("19", "fog");
        codeIconsA.put("20", "fog");
        codeIconsA.put("21", "wind");
        codeIconsA.put("22", "wind");
        codeIconsA.put("23", "wind");
        codeIconsA.put("24", "wind");
        codeIconsA.put("25", ICON_CLOUDY_DAY);
        codeIconsA.put("26", ICON_CLOUDY_DAY);
        codeIconsA.put("27", ICON_CLOUDY_DAY);
        codeIconsA.put("28", ICON_CLOUDY_DAY);
        codeIconsA.put(ValueStrings.codeAPartlyCloudyKey, ICON_PARTLY_CLOUDY_DAY);
        codeIconsA.put("30", ICON_PARTLY_CLOUDY_DAY);
        codeIconsA.put("31", ICON_CLEAR_DAY);
        codeIconsA.put("32", ICON_CLEAR_DAY);
        codeIconsA.put("33", ICON_CLEAR_DAY);
        codeIconsA.put("34", ICON_CLEAR_DAY);
        codeIconsA.put("35", ICON_RAIN);
        codeIconsA.put("36", ICON_CLEAR_DAY);
        codeIconsA.put("37", ICON_THUNDERSTORM);
        codeIconsA.put("38", ICON_THUNDERSTORM);
        codeIconsA.put("39", ICON_RAIN);
        codeIconsA.put("40", ICON_RAIN);
        codeIconsA.put(IdStrings.codeASnowKey, ICON_SNOW);
        codeIconsA.put("42", ICON_SNOW);
        codeIconsA.put("43", ICON_SNOW);
        codeIconsA.put("45", ICON_RAIN);
        codeIconsA.put("46", ICON_SNOW);
        codeIconsA.put("47", ICON_THUNDERSTORM);

        // Another numeric table, with literal keys from "1" to "44" and gaps, also mapped to day
        // icons only. A number carries a different meaning here than in codeIconsA: "42" gives
        // thunderstorm here but snow there. Looking a code up in the wrong table therefore yields
        // a wrong icon rather than null.
        codeIconsB.put("1", ICON_CLEAR_DAY);
        codeIconsB.put("2", ICON_CLEAR_DAY);
        codeIconsB.put("3", ICON_PARTLY_CLOUDY_DAY);
        codeIconsB.put("4", ICON_PARTLY_CLOUDY_DAY);
        codeIconsB.put("5", ICON_CLOUDY_DAY);
        codeIconsB.put("6", ICON_CLOUDY_DAY);
        codeIconsB.put("7", ICON_CLOUDY_DAY);
        codeIconsB.put("8", ICON_CLOUDY_DAY);
        codeIconsB.put("11", "fog");
        codeIconsB.put("12", ICON_RAIN);
        codeIconsB.put("13", ICON_RAIN);
        codeIconsB.put("14", ICON_RAIN);
        codeIconsB.put("15", ICON_THUNDERSTORM);
        codeIconsB.put("16", ICON_THUNDERSTORM);
        codeIconsB.put("17", ICON_THUNDERSTORM);
        codeIconsB.put("18", ICON_RAIN);
        codeIconsB.put("19", ICON_SNOW);
        codeIconsB.put("20", ICON_SNOW);
        codeIconsB.put("21", ICON_SNOW);
        codeIconsB.put("22", ICON_SNOW);
        codeIconsB.put(FieldStrings.codeBSnowKey, ICON_SNOW);
        codeIconsB.put("24", ICON_SNOW);
        codeIconsB.put("25", ICON_SLEET);
        codeIconsB.put("26", ICON_SLEET);
        codeIconsB.put(EntryStrings.codeBSleetKey, ICON_SLEET);
        codeIconsB.put("30", ICON_CLEAR_DAY);
        codeIconsB.put("31", ICON_CLEAR_DAY);
        codeIconsB.put("32", "wind");
        codeIconsB.put("33", "clear-day");
        codeIconsB.put("34", ICON_PARTLY_CLOUDY_DAY);
        codeIconsB.put("35", ICON_PARTLY_CLOUDY_DAY);
        codeIconsB.put("36", ICON_PARTLY_CLOUDY_DAY);
        codeIconsB.put("37", ICON_CLOUDY_DAY);
        codeIconsB.put("38", ICON_CLOUDY_DAY);
        codeIconsB.put("39", ICON_RAIN);
        codeIconsB.put("40", ICON_RAIN);
        codeIconsB.put("41", ICON_THUNDERSTORM);
        codeIconsB.put("42", ICON_THUNDERSTORM);
        codeIconsB.put("43", ICON_SNOW);
        codeIconsB.put("44", ICON_SNOW);

        // Run-together lowercase phrases mapped to day icon names; no value is a night variant.
        // Thunder is settled by the precipitation word. Phrases with rain and thunder give
        // thunderstorm, while phrases with snow or sleet and thunder give snow or sleet. So
        // "snowandthunder" yields snow, and its label is the snow text, not the thunderstorm text.
        phraseIcons.put("clearsky", ICON_CLEAR_DAY);
        phraseIcons.put("fair", ICON_CLEAR_DAY);
        phraseIcons.put("partlycloudy", ICON_PARTLY_CLOUDY_DAY);
        phraseIcons.put(ICON_CLOUDY_DAY, ICON_CLOUDY_DAY);
        phraseIcons.put("rainshowers", ICON_RAIN);
        phraseIcons.put("rainshowersandthunder", ICON_THUNDERSTORM);
        phraseIcons.put("sleetshowers", ICON_SLEET);
        phraseIcons.put("snowshowers", ICON_SNOW);
        phraseIcons.put("rain", ICON_RAIN);
        phraseIcons.put("heavyrain", ICON_RAIN);
        phraseIcons.put(PHRASE_HEAVY_RAIN_AND_THUNDER, ICON_THUNDERSTORM);
        phraseIcons.put(PHRASE_SLEET, ICON_SLEET);
        phraseIcons.put(PHRASE_SNOW, ICON_SNOW);
        phraseIcons.put(PHRASE_SNOW_AND_THUNDER, ICON_SNOW);
        phraseIcons.put(PHRASE_FOG, "fog");
        phraseIcons.put("sleetshowersandthunder", ICON_SLEET);
        phraseIcons.put("snowshowersandthunder", ICON_SNOW);
        phraseIcons.put(PHRASE_RAIN_AND_THUNDER, ICON_THUNDERSTORM);
        phraseIcons.put(PHRASE_SLEET_THUNDER, ICON_SLEET);
        phraseIcons.put("lightrainshowersandthunder", ICON_THUNDERSTORM);
        phraseIcons.put("heavyrainshowersandthunder", ICON_THUNDERSTORM);
        phraseIcons.put("lightssleetshowersandthunder", ICON_SLEET);
        phraseIcons.put("heavysleetshowersandthunder", ICON_SLEET);
        phraseIcons.put("lightssnowshowersandthunder", ICON_SNOW);
        phraseIcons.put("heavysnowshowersandthunder", ICON_SNOW);
        phraseIcons.put(PHRASE_LIGHT_RAIN_AND_THUNDER, ICON_THUNDERSTORM);
        phraseIcons.put("lightsleetandthunder", ICON_SLEET);
        phraseIcons.put("heavysleetandthunder", ICON_SLEET);
        phraseIcons.put("lightsnowandthunder", ICON_SNOW);
        phraseIcons.put("heavysnowandthunder", ICON_SNOW);
        phraseIcons.put("lightrainshowers", ICON_RAIN);
        phraseIcons.put("heavyrainshowers", ICON_RAIN);
        phraseIcons.put("lightsleetshowers", ICON_SLEET);
        phraseIcons.put("heavysleetshowers", ICON_SLEET);
        phraseIcons.put("lightsnowshowers", ICON_SNOW);
        phraseIcons.put("heavysnowshowers", ICON_SNOW);
        phraseIcons.put("lightrain", ICON_RAIN);
        phraseIcons.put("lightsleet", ICON_SLEET);
        phraseIcons.put("heavysleet", ICON_SLEET);
        phraseIcons.put("lightsnow", ICON_SNOW);
        phraseIcons.put("heavysnow", ICON_SNOW);

        // Numeric codes with literal keys from "0" to "35", plus "53", mapped to day icons. Here
        // "0" gives clear-day and "33" gives tornado, unlike the same numbers in codeIconsA. Two
        // keys come from constants in other classes, and both map to thunderstorm.
        codeIconsC.put("0", ICON_CLEAR_DAY);
        codeIconsC.put("1", ICON_PARTLY_CLOUDY_DAY);
        codeIconsC.put("2", ICON_CLOUDY_DAY);
        codeIconsC.put("3", ICON_RAIN);
        codeIconsC.put("4", ICON_THUNDERSTORM);
        codeIconsC.put("5", ICON_HAIL);
        codeIconsC.put("6", ICON_SLEET);
        codeIconsC.put("7", ICON_RAIN);
        codeIconsC.put("8", ICON_RAIN);
        codeIconsC.put("9", ICON_RAIN);
        codeIconsC.put("10", ICON_THUNDERSTORM);
        codeIconsC.put("11", ICON_RAIN);
        codeIconsC.put("12", ICON_RAIN);
        codeIconsC.put("13", ICON_SNOW);
        codeIconsC.put("14", ICON_SNOW);
        codeIconsC.put("15", ICON_SNOW);
        codeIconsC.put("16", ICON_SNOW);
        codeIconsC.put("17", ICON_SNOW);
        codeIconsC.put("18", "fog");
        codeIconsC.put("19", ICON_HAIL);
        codeIconsC.put("20", ICON_THUNDERSTORM);
        codeIconsC.put("21", ICON_RAIN);
        codeIconsC.put("22", ICON_RAIN);
        codeIconsC.put("23", ICON_RAIN);
        codeIconsC.put(ChartStrings.codeCThunderstormKey, ICON_THUNDERSTORM);
        codeIconsC.put("25", ICON_THUNDERSTORM);
        codeIconsC.put("26", ICON_SNOW);
        codeIconsC.put("27", ICON_SNOW);
        codeIconsC.put("28", ICON_SNOW);
        codeIconsC.put("29", ICON_THUNDERSTORM);
        codeIconsC.put("30", ICON_THUNDERSTORM);
        codeIconsC.put(ValueStrings.codeCThunderstormKey, ICON_THUNDERSTORM);
        codeIconsC.put("32", ICON_THUNDERSTORM);
        codeIconsC.put("33", "tornado");
        codeIconsC.put("34", ICON_SNOW);
        codeIconsC.put("35", "fog");
        codeIconsC.put("53", "fog");

        // Twenty entries. The day and night form of each condition share one string resource, so
        // clear-night resolves to the same StringRes.clearDay text as clear-day. wind-night and
        // tornado-night have no entry, so labelForIcon returns "N/A" for them even though
        // iconDrawableIds holds a drawable for each.
        iconLabelIds.put(ICON_CLEAR_DAY, StringRes.clearDay);
        iconLabelIds.put(ICON_CLEAR_NIGHT, StringRes.clearDay);
        iconLabelIds.put(ICON_RAIN, StringRes.rain);
        iconLabelIds.put(ICON_RAIN_NIGHT, StringRes.rain);
        iconLabelIds.put(ICON_SNOW, StringRes.snow);
        iconLabelIds.put(ICON_SNOW_NIGHT, StringRes.snow);
        iconLabelIds.put(ICON_SLEET, StringRes.sleet);
        iconLabelIds.put(ICON_SLEET_NIGHT, StringRes.sleet);
        iconLabelIds.put("wind", StringRes.wind);
        iconLabelIds.put("fog", StringRes.fog);
        iconLabelIds.put("fog-night", StringRes.fog);
        iconLabelIds.put(ICON_CLOUDY_DAY, StringRes.cloudy);
        iconLabelIds.put(ICON_CLOUDY_NIGHT, StringRes.cloudy);
        iconLabelIds.put(ICON_PARTLY_CLOUDY_DAY, StringRes.partlyCloudy);
        iconLabelIds.put(ICON_PARTLY_CLOUDY_NIGHT, StringRes.partlyCloudy);
        iconLabelIds.put(ICON_HAIL, StringRes.hail);
        iconLabelIds.put(ICON_HAIL_NIGHT, StringRes.hail);
        iconLabelIds.put(ICON_THUNDERSTORM, StringRes.thunderstorm);
        iconLabelIds.put(ICON_THUNDERSTORM_NIGHT, StringRes.thunderstorm);
        iconLabelIds.put("tornado", StringRes.tornado);

        // Underscore-joined lowercase descriptions mapped to icon names. Keys with a night_ prefix
        // still give day icons; night_clear is the only one that gives clear-night. So
        // "night_tstorms" yields thunderstorm. Some keys, such as rain_early and
        // snow_changing_to_rain, are put more than once with the same value. A later put replaces
        // an earlier one, so to change such a mapping, edit the last put for that key.
        descriptionIcons.put("sunny", ICON_CLEAR_DAY);
        descriptionIcons.put("clear", ICON_CLEAR_DAY);
        descriptionIcons.put("mostly_sunny", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("mostly_clear", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("passing_clounds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("more_sun_than_clouds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("scattered_clouds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("partly_cloudy", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("a_mixture_of_sun_and_clouds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("breaks_of_sun_late", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("afternoon_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("morning_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("partly_sunny", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("high_level_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("decreasing_cloudiness", ICON_CLOUDY_DAY);
        descriptionIcons.put("clearing skies", ICON_CLOUDY_DAY);
        descriptionIcons.put("high_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("rain_early", ICON_RAIN);
        descriptionIcons.put("heavy_rain_early", ICON_RAIN);
        descriptionIcons.put("strong_thunderstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("severe_thunderstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("strong_thunderstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("thundershowers", ICON_THUNDERSTORM);
        descriptionIcons.put("thunderstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("tstorms_early", ICON_THUNDERSTORM);
        descriptionIcons.put("isolated_tstorms_late", ICON_THUNDERSTORM);
        descriptionIcons.put("scattered_tstorms_late", ICON_THUNDERSTORM);
        descriptionIcons.put("tstorms_late", ICON_THUNDERSTORM);
        descriptionIcons.put("tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put(KLlbJdvqkczvEl.sCaXcnNXIFm, "fog");
        descriptionIcons.put("more_clouds_than_sun", "cloudy");
        descriptionIcons.put(TermStrings.descriptionCloudyKey, "cloudy");
        descriptionIcons.put("scattered_showers", ICON_RAIN);
        descriptionIcons.put("light_showers", ICON_RAIN);
        descriptionIcons.put("passing_showers", ICON_RAIN);
        descriptionIcons.put("rain_showers", ICON_RAIN);
        descriptionIcons.put("showers", ICON_RAIN);
        descriptionIcons.put("a_few_showers", ICON_RAIN);
        descriptionIcons.put(ValueStrings.descriptionThunderstormKey, ICON_THUNDERSTORM);
        descriptionIcons.put("isolated_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("a_few_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("scattered_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("hazy_sunshine", "fog");
        descriptionIcons.put("haze", "fog");
        descriptionIcons.put("smoke", "fog");
        descriptionIcons.put("low_level_haze", "fog");
        descriptionIcons.put("early_fog_followed_by_sunny_skies", "fog");
        descriptionIcons.put("early_fog", "fog");
        descriptionIcons.put("light_fog", "fog");
        descriptionIcons.put("fog", "fog");
        descriptionIcons.put("dense_fog", "fog");
        descriptionIcons.put("night_haze", "fog");
        descriptionIcons.put("night_smoke", "fog");
        descriptionIcons.put("night_low_level_haze", "fog");
        descriptionIcons.put("night_widely_scattered_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("night_isolated_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("night_a_few_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("night_scattered_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("night_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("night_clear", ICON_CLEAR_NIGHT);
        descriptionIcons.put("mostly_cloudy", ICON_CLOUDY_DAY);
        descriptionIcons.put(ICON_CLOUDY_DAY, ICON_CLOUDY_DAY);
        descriptionIcons.put("overcast", ICON_CLOUDY_DAY);
        descriptionIcons.put("low_clouds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put(ICON_HAIL, ICON_HAIL);
        descriptionIcons.put(ICON_SLEET, ICON_SLEET);
        descriptionIcons.put("light_mixture_of_precip", ICON_SLEET);
        descriptionIcons.put("icy_mix", ICON_SLEET);
        descriptionIcons.put("mixture_of_precip", ICON_SLEET);
        descriptionIcons.put("heavy_mixture_of_precip", ICON_SLEET);
        descriptionIcons.put("snow_changing_to_rain", ICON_SLEET);
        descriptionIcons.put("snow_changing_to_an_icy_mix", ICON_SLEET);
        descriptionIcons.put("an_icy_mix_changing_to_snow", ICON_SLEET);
        descriptionIcons.put("an_icy_mix_changing_to_rain", ICON_SLEET);
        descriptionIcons.put("snow_changing_to_rain", ICON_SLEET);
        descriptionIcons.put("snow_changing_to_an_icy_mix", ICON_SLEET);
        descriptionIcons.put(MarkerStrings.descriptionSleetKey, ICON_SLEET);
        descriptionIcons.put("an_icy_mix_changing_to_rain", ICON_SLEET);
        descriptionIcons.put("rain_changing_to_snow", ICON_SLEET);
        descriptionIcons.put("rain_changing_to_an_icy_mix", ICON_SLEET);
        descriptionIcons.put("light_icy_mix_early", ICON_SLEET);
        descriptionIcons.put("icy_mix_early", ICON_SLEET);
        descriptionIcons.put("light_icy_mix_late", ICON_SLEET);
        descriptionIcons.put("icy_mix_late", ICON_SLEET);
        descriptionIcons.put("snow_rain_mix", ICON_SLEET);
        descriptionIcons.put("scattered_flurries", ICON_RAIN);
        descriptionIcons.put("snow_flurries", ICON_SNOW);
        descriptionIcons.put("light_snow_showers", ICON_SNOW);
        descriptionIcons.put("snow_showers", ICON_SNOW);
        descriptionIcons.put("light_snow", ICON_SNOW);
        descriptionIcons.put("flurries_early", ICON_SNOW);
        descriptionIcons.put("snow_showers_early", ICON_SNOW);
        descriptionIcons.put("light_snow_early", ICON_SNOW);
        descriptionIcons.put("flurries_late", ICON_SNOW);
        descriptionIcons.put("snow_showers_late", ICON_SNOW);
        descriptionIcons.put("light_snow_late", ICON_SNOW);
        descriptionIcons.put("night_decreasing_cloudiness", ICON_CLOUDY_DAY);
        descriptionIcons.put("night_clearing_skies", ICON_CLOUDY_DAY);
        descriptionIcons.put("night_high_level_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("night_high_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("night_scattered_showers", ICON_RAIN);
        descriptionIcons.put("night_a_few_showers", ICON_RAIN);
        descriptionIcons.put("night_light_showers", ICON_RAIN);
        descriptionIcons.put("night_passing_showers", ICON_RAIN);
        descriptionIcons.put("night_rain_showers", ICON_RAIN);
        descriptionIcons.put("night_sprinkles", ICON_RAIN);
        descriptionIcons.put("night_showers", ICON_RAIN);
        descriptionIcons.put("night_mostly_clear", ICON_CLEAR_DAY);
        descriptionIcons.put("night_passing_clouds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("night_scattered_clouds", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put("night_partly_cloudy", ICON_PARTLY_CLOUDY_DAY);
        descriptionIcons.put(ChartStrings.descriptionCloudyKey, ICON_CLOUDY_DAY);
        descriptionIcons.put("night_afternoon_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("night_broken_clouds", ICON_CLOUDY_DAY);
        descriptionIcons.put("night_mostly_cloudy", ICON_CLOUDY_DAY);
        descriptionIcons.put("light_freezing_rain", ICON_SLEET);
        descriptionIcons.put("freezing_rain", ICON_SLEET);
        descriptionIcons.put("heavy_rain", ICON_RAIN);
        descriptionIcons.put("lots_of_rain", ICON_RAIN);
        descriptionIcons.put("tons_of_rain", ICON_RAIN);
        descriptionIcons.put("heavy_rain_early", ICON_RAIN);
        descriptionIcons.put("heavy_rain_late", ICON_RAIN);
        descriptionIcons.put("flash_floods", ICON_RAIN);
        descriptionIcons.put("flood", ICON_RAIN);
        descriptionIcons.put("drizzle", ICON_RAIN);
        descriptionIcons.put("sprinkles", ICON_RAIN);
        descriptionIcons.put("light_rain", ICON_RAIN);
        descriptionIcons.put("sprinkles_early", ICON_RAIN);
        descriptionIcons.put("light_rain_early", ICON_RAIN);
        descriptionIcons.put("sprinkles_late", ICON_RAIN);
        descriptionIcons.put(LabelStrings.descriptionRainKey, ICON_RAIN);
        descriptionIcons.put("rain", ICON_RAIN);
        descriptionIcons.put("numerous_showers", ICON_RAIN);
        descriptionIcons.put("showery", ICON_RAIN);
        descriptionIcons.put("showers_early", ICON_RAIN);
        descriptionIcons.put("rain_early", ICON_RAIN);
        descriptionIcons.put("showers_late", ICON_RAIN);
        descriptionIcons.put("rain_late", ICON_RAIN);
        descriptionIcons.put("snow", ICON_SNOW);
        descriptionIcons.put("moderate_snow", ICON_SNOW);
        descriptionIcons.put("snow_early", ICON_SNOW);
        descriptionIcons.put(NylmRTEWlJdcU.IoCNsm, ICON_SNOW);
        descriptionIcons.put("heavy_snow", ICON_SNOW);
        descriptionIcons.put("heavy_snow_early", ICON_SNOW);
        descriptionIcons.put("heavy_snow_late", ICON_SNOW);
        descriptionIcons.put("tornado", "tornado");
        descriptionIcons.put("tropical_storm", ICON_THUNDERSTORM);
        descriptionIcons.put("hurricane", ICON_THUNDERSTORM);
        descriptionIcons.put("sandstorm", ICON_THUNDERSTORM);
        descriptionIcons.put("duststorm", ICON_THUNDERSTORM);
        descriptionIcons.put("snowstorm", ICON_SNOW);
        descriptionIcons.put("blizzard", ICON_SNOW);
        descriptionIcons.put("night_thunderstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("severe_tstorms", ICON_THUNDERSTORM);
        descriptionIcons.put("night_severe_tstorms", ICON_THUNDERSTORM);

        // Keys are a two-digit number plus d or n. Each d key gives a day icon and each n key
        // gives the matching night icon, for example "10n" gives rain-night and "50n" gives
        // fog-night. "03" and "04" both give the cloudy pair. A number not listed, such as "05d",
        // makes get return null.
        openWeatherIcons.put("01d", ICON_CLEAR_DAY);
        openWeatherIcons.put("01n", ICON_CLEAR_NIGHT);
        openWeatherIcons.put("02d", ICON_PARTLY_CLOUDY_DAY);
        openWeatherIcons.put("02n", ICON_PARTLY_CLOUDY_NIGHT);
        openWeatherIcons.put("03d", ICON_CLOUDY_DAY);
        openWeatherIcons.put("03n", "cloudy-night");
        openWeatherIcons.put("04d", ICON_CLOUDY_DAY);
        openWeatherIcons.put("04n", "cloudy-night");
        openWeatherIcons.put("09d", ICON_RAIN);
        openWeatherIcons.put("09n", ICON_RAIN_NIGHT);
        openWeatherIcons.put("10d", ICON_RAIN);
        openWeatherIcons.put("10n", ICON_RAIN_NIGHT);
        openWeatherIcons.put("11d", ICON_THUNDERSTORM);
        openWeatherIcons.put("11n", ICON_THUNDERSTORM_NIGHT);
        openWeatherIcons.put("13d", ICON_SNOW);
        openWeatherIcons.put("13n", ICON_SNOW_NIGHT);
        openWeatherIcons.put("50d", "fog");
        openWeatherIcons.put("50n", "fog-night");

        // Keys are d or n followed by three digits, and the letter picks the day or night form.
        // Each literal n key gives a -night name except "n240", which gives the day thunderstorm
        // name, while "n340" gives thunderstorm-night. Where the middle digit is 1 to 3, a last
        // digit 0 gives rain and 1 or 2 gives snow. Two keys come from constants in other classes,
        // mapped to cloudy-night and thunderstorm-night.
        prefixedCodeIcons.put("d000", ICON_CLEAR_DAY);
        prefixedCodeIcons.put("n000", ICON_CLEAR_NIGHT);
        prefixedCodeIcons.put("d100", ICON_CLEAR_DAY);
        prefixedCodeIcons.put("n100", ICON_CLEAR_NIGHT);
        prefixedCodeIcons.put("d200", ICON_PARTLY_CLOUDY_DAY);
        prefixedCodeIcons.put("n200", ICON_PARTLY_CLOUDY_NIGHT);
        prefixedCodeIcons.put("d210", ICON_RAIN);
        prefixedCodeIcons.put("n210", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d211", ICON_SNOW);
        prefixedCodeIcons.put("n211", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d212", ICON_SNOW);
        prefixedCodeIcons.put("n212", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d220", ICON_RAIN);
        prefixedCodeIcons.put("n220", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d221", ICON_SNOW);
        prefixedCodeIcons.put("n221", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d222", ICON_SNOW);
        prefixedCodeIcons.put("n222", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d240", ICON_THUNDERSTORM);
        prefixedCodeIcons.put("n240", ICON_THUNDERSTORM);
        prefixedCodeIcons.put("d300", ICON_CLOUDY_DAY);
        prefixedCodeIcons.put(NylmRTEWlJdcU.AfIh, "cloudy-night");
        prefixedCodeIcons.put("d310", ICON_RAIN);
        prefixedCodeIcons.put("n310", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d311", ICON_SNOW);
        prefixedCodeIcons.put("n311", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d312", ICON_SNOW);
        prefixedCodeIcons.put("n312", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d320", ICON_RAIN);
        prefixedCodeIcons.put("n320", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d321", ICON_SNOW);
        prefixedCodeIcons.put("n321", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d322", ICON_SNOW);
        prefixedCodeIcons.put("n322", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d340", ICON_THUNDERSTORM);
        prefixedCodeIcons.put("n340", "thunderstorm-night");
        prefixedCodeIcons.put("d400", ICON_CLOUDY_DAY);
        prefixedCodeIcons.put("n400", "cloudy-night");
        prefixedCodeIcons.put("d410", ICON_RAIN);
        prefixedCodeIcons.put("n410", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d411", ICON_SNOW);
        prefixedCodeIcons.put("n411", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d412", ICON_SNOW);
        prefixedCodeIcons.put("n412", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d420", ICON_RAIN);
        prefixedCodeIcons.put("n420", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d421", ICON_SNOW);
        prefixedCodeIcons.put("n421", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d422", ICON_SNOW);
        prefixedCodeIcons.put("n422", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d430", ICON_RAIN);
        prefixedCodeIcons.put("n430", ICON_RAIN_NIGHT);
        prefixedCodeIcons.put("d431", ICON_SNOW);
        prefixedCodeIcons.put("n431", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d432", ICON_SNOW);
        prefixedCodeIcons.put("n432", ICON_SNOW_NIGHT);
        prefixedCodeIcons.put("d440", ICON_THUNDERSTORM);
        prefixedCodeIcons.put(SymbolStrings.prefixedCodeThunderstormNightKey, "thunderstorm-night");
        prefixedCodeIcons.put("d500", ICON_PARTLY_CLOUDY_DAY);
        prefixedCodeIcons.put("n500", ICON_PARTLY_CLOUDY_NIGHT);
        prefixedCodeIcons.put("d600", "fog");
        prefixedCodeIcons.put("n600", "fog-night");

        // Lowercase words, often with trailing letters, mapped to icon names. A trailing n usually
        // selects a night form, as "snown" gives snow-night, but not always: "clearn", "hazyn" and
        // "hotn" give cloudy-night, "rainn" gives the day rain icon, and "flurries" gives cloudy.
        // The keys "rainandsnow" and "rainandsnown" are each put twice with the same value, so the
        // later put leaves the table unchanged.
        wordIcons.put("blizzard", ICON_SNOW);
        wordIcons.put("blizzardn", ICON_SNOW_NIGHT);
        wordIcons.put("blowingsnow", ICON_SNOW);
        wordIcons.put("blowingsnown", ICON_SNOW_NIGHT);
        wordIcons.put("clear", ICON_CLEAR_DAY);
        wordIcons.put("clearn", "cloudy-night");
        wordIcons.put("clearw", ICON_CLEAR_DAY);
        wordIcons.put("clearwn", "cloudy-night");
        wordIcons.put("cloudy", ICON_CLOUDY_DAY);
        wordIcons.put("cloudyn", "cloudy-night");
        wordIcons.put("cloudyw", ICON_CLOUDY_DAY);
        wordIcons.put("cloudywn", "cloudy-night");
        wordIcons.put("cold", ICON_CLEAR_DAY);
        wordIcons.put("coldn", ICON_CLEAR_NIGHT);
        wordIcons.put("fair", ICON_CLEAR_DAY);
        wordIcons.put("fairn", ICON_CLEAR_NIGHT);
        wordIcons.put("dust", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("dustn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("drizzle", ICON_RAIN);
        wordIcons.put("drizzlen", ICON_RAIN_NIGHT);
        wordIcons.put("fdrizzle", ICON_RAIN);
        wordIcons.put("fdrizzlen", ICON_RAIN_NIGHT);
        wordIcons.put("flurries", ICON_CLOUDY_DAY);
        wordIcons.put("flurriesn", "cloudy-night");
        wordIcons.put("flurriesw", ICON_CLOUDY_DAY);
        wordIcons.put("flurrieswn", "cloudy-night");
        wordIcons.put("fog", "fog");
        wordIcons.put("fogn", "fog-night");
        wordIcons.put("freezingrain", ICON_RAIN);
        wordIcons.put("freezingrainn", ICON_RAIN_NIGHT);
        wordIcons.put("hazy", ICON_CLEAR_DAY);
        wordIcons.put("hazyn", "cloudy-night");
        wordIcons.put("hot", ICON_CLEAR_DAY);
        wordIcons.put("hotn", "cloudy-night");
        wordIcons.put("mcloudy", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudyn", "cloudy-night");
        wordIcons.put("mcloudyr", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudyrn", "cloudy-night");
        wordIcons.put("mcloudyrw", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudyrwn", "cloudy-night");
        wordIcons.put("mcloudys", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudysf", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudysn", "cloudy-night");
        wordIcons.put("mcloudysfw", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudysfwn", "cloudy-night");
        wordIcons.put("mcloudysw", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudyswn", "cloudy-night");
        wordIcons.put("mcloudyt", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudytn", "cloudy-night");
        wordIcons.put("mcloudytw", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudytwn", "cloudy-night");
        wordIcons.put("mcloudyw", ICON_CLOUDY_DAY);
        wordIcons.put("mcloudywn", "cloudy-night");
        // This key, a constant from another class, maps to the empty string. That name has no
        // entry in iconDrawableIds, so getIconResIdOrDefault returns the default drawable for it,
        // and a TextUtils.isEmpty check treats it as no icon.
        wordIcons.put(CodeStrings.wordEmptyIconKey, "");
        wordIcons.put("pcloudy", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudyn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("pcloudyr", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudyrn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("pcloudyrw", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudys", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudysf", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudysfn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("pcloudysfw", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudysfwn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("pcloudyt", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudytn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("pcloudytw", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudytwn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("pcloudyw", ICON_PARTLY_CLOUDY_DAY);
        wordIcons.put("pcloudywn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("plcoudyrwn", ICON_PARTLY_CLOUDY_NIGHT);
        wordIcons.put("rain", ICON_RAIN);
        wordIcons.put(NameStrings.wordRainKey, ICON_RAIN);
        wordIcons.put("rainandsnown", ICON_RAIN_NIGHT);
        wordIcons.put("rainn", ICON_RAIN);
        wordIcons.put("raintosnow", ICON_RAIN);
        wordIcons.put(TMMq.JxArFf, ICON_RAIN_NIGHT);
        wordIcons.put("rainandsnow", ICON_RAIN);
        wordIcons.put("rainw", ICON_RAIN);
        wordIcons.put("showers", ICON_RAIN);
        wordIcons.put("showersn", ICON_RAIN_NIGHT);
        // The word sleet gives rain in this table, while sunnyKeywordIcons and phraseIcons map the
        // same word to the sleet icon.
        wordIcons.put(ICON_SLEET, ICON_RAIN);
        wordIcons.put("sleetn", ICON_RAIN_NIGHT);
        wordIcons.put("sleetsnow", ICON_RAIN);
        wordIcons.put("sleetsnown", ICON_RAIN_NIGHT);
        wordIcons.put("smoke", ICON_CLOUDY_DAY);
        wordIcons.put("smoken", "cloudy-night");
        wordIcons.put(ICON_SNOW, ICON_SNOW);
        wordIcons.put("snown", ICON_SNOW_NIGHT);
        wordIcons.put("snowshowers", ICON_SNOW);
        wordIcons.put("snowshowersn", ICON_SNOW_NIGHT);
        wordIcons.put("snowtorain", ICON_SNOW);
        wordIcons.put("snowtorainn", ICON_SNOW_NIGHT);
        wordIcons.put("rainandsnow", ICON_RAIN);
        wordIcons.put("rainandsnown", ICON_RAIN_NIGHT);
        wordIcons.put("sunny", ICON_CLEAR_DAY);
        wordIcons.put("sunnyn", ICON_CLEAR_NIGHT);
        wordIcons.put("sunnyw", ICON_CLEAR_DAY);
        wordIcons.put("tstorm", ICON_THUNDERSTORM);
        wordIcons.put("tstormn", "thunderstorm-night");
        wordIcons.put(CommonStrings.wordThunderstormKey, ICON_THUNDERSTORM);
        wordIcons.put("tstormsn", "thunderstorm-night");
        wordIcons.put("wind", "wind");
        wordIcons.put("wintrymix", "wind");
        wordIcons.put("wintrymixn", "wind");

        // Keys are a letter, two digits and d or n. Every value is a day icon name, so the
        // trailing d or n never changes the result to a night form. Among the literal keys, t
        // gives thunderstorm, d, r and f give rain, s gives snow except s05 which gives sleet, a
        // gives fog, and c gives clear-day, partly-cloudy-day or cloudy.
        stormCodeIcons.put("t01d", ICON_THUNDERSTORM);
        stormCodeIcons.put("t01n", ICON_THUNDERSTORM);
        stormCodeIcons.put("t02d", ICON_THUNDERSTORM);
        stormCodeIcons.put("t02n", ICON_THUNDERSTORM);
        stormCodeIcons.put("t03d", ICON_THUNDERSTORM);
        stormCodeIcons.put("t03n", ICON_THUNDERSTORM);
        stormCodeIcons.put("t04d", ICON_THUNDERSTORM);
        stormCodeIcons.put("t04n", ICON_THUNDERSTORM);
        stormCodeIcons.put("t05d", ICON_THUNDERSTORM);
        stormCodeIcons.put("t05n", ICON_THUNDERSTORM);
        stormCodeIcons.put("d01d", ICON_RAIN);
        stormCodeIcons.put("d01n", ICON_RAIN);
        stormCodeIcons.put("d02d", ICON_RAIN);
        stormCodeIcons.put("d02n", ICON_RAIN);
        stormCodeIcons.put("d03d", ICON_RAIN);
        stormCodeIcons.put("d04n", ICON_RAIN);
        stormCodeIcons.put("r01d", ICON_RAIN);
        stormCodeIcons.put("r01n", ICON_RAIN);
        stormCodeIcons.put("r02d", ICON_RAIN);
        stormCodeIcons.put(TMMq.JLmltWjLoBw, ICON_RAIN);
        stormCodeIcons.put("r03d", ICON_RAIN);
        stormCodeIcons.put("r03n", ICON_RAIN);
        stormCodeIcons.put("f01d", ICON_RAIN);
        stormCodeIcons.put(ParamStrings.stormCodeRainKey, ICON_RAIN);
        stormCodeIcons.put("r04d", ICON_RAIN);
        stormCodeIcons.put("r04n", ICON_RAIN);
        stormCodeIcons.put("r05d", ICON_RAIN);
        stormCodeIcons.put("r05n", ICON_RAIN);
        stormCodeIcons.put("r06d", ICON_RAIN);
        stormCodeIcons.put("r06n", ICON_RAIN);
        stormCodeIcons.put("s01d", ICON_SNOW);
        stormCodeIcons.put("s01n", ICON_SNOW);
        stormCodeIcons.put("s02d", ICON_SNOW);
        stormCodeIcons.put("s02n", ICON_SNOW);
        stormCodeIcons.put("s03d", ICON_SNOW);
        stormCodeIcons.put("s03n", ICON_SNOW);
        stormCodeIcons.put("s04d", ICON_SNOW);
        stormCodeIcons.put("s04n", ICON_SNOW);
        stormCodeIcons.put("s05d", ICON_SLEET);
        stormCodeIcons.put("s05n", ICON_SLEET);
        stormCodeIcons.put(TMMq.zQhbuspexmoMzn, ICON_SNOW);
        stormCodeIcons.put("s06n", ICON_SNOW);
        stormCodeIcons.put("a01d", "fog");
        stormCodeIcons.put(IdStrings.stormCodeFogKey, "fog");
        stormCodeIcons.put("a02d", "fog");
        stormCodeIcons.put("a02n", "fog");
        stormCodeIcons.put("a03d", "fog");
        stormCodeIcons.put("a03n", "fog");
        stormCodeIcons.put("a04d", "fog");
        stormCodeIcons.put("a04n", "fog");
        stormCodeIcons.put("a05d", "fog");
        stormCodeIcons.put("a05n", "fog");
        stormCodeIcons.put("a06d", "fog");
        stormCodeIcons.put("a06n", "fog");
        stormCodeIcons.put("c01d", ICON_CLEAR_DAY);
        stormCodeIcons.put(TokenStrings.stormCodeClearKey, ICON_CLEAR_DAY);
        stormCodeIcons.put("c02d", ICON_PARTLY_CLOUDY_DAY);
        stormCodeIcons.put("c02n", ICON_PARTLY_CLOUDY_DAY);
        stormCodeIcons.put("c03d", ICON_PARTLY_CLOUDY_DAY);
        stormCodeIcons.put("c03n", ICON_PARTLY_CLOUDY_DAY);
        stormCodeIcons.put("c04d", ICON_CLOUDY_DAY);
        stormCodeIcons.put("c04n", ICON_CLOUDY_DAY);

        // Short lowercase codes, with combinations joined by an underscore, mapped to day icon
        // names only. In a combined key the first word does not decide the result: "rain_fzra"
        // gives hail while "snow_fzra" gives snow. Three keys come from constants in other classes
        // and map to wind, and a fourth maps to thunderstorm.
        metarIcons.put("skc", ICON_CLEAR_DAY);
        metarIcons.put("few", ICON_CLEAR_DAY);
        metarIcons.put("sct", ICON_PARTLY_CLOUDY_DAY);
        metarIcons.put("bkn", ICON_CLOUDY_DAY);
        metarIcons.put("ovc", ICON_CLOUDY_DAY);
        metarIcons.put(IdStrings.metarWindKey, "wind");
        metarIcons.put(EntryStrings.metarWindKey, "wind");
        metarIcons.put(KeyStrings.metarWindKey, "wind");
        metarIcons.put("wind_bkn", "wind");
        metarIcons.put("wind_ovc", "wind");
        metarIcons.put("snow", ICON_SNOW);
        metarIcons.put("rain_snow", ICON_RAIN);
        metarIcons.put("rain_sleet", ICON_SLEET);
        metarIcons.put("snow_sleet", ICON_SNOW);
        metarIcons.put("fzra", ICON_HAIL);
        metarIcons.put("rain_fzra", ICON_HAIL);
        metarIcons.put("snow_fzra", ICON_SNOW);
        metarIcons.put("sleet", ICON_SLEET);
        metarIcons.put("rain", ICON_RAIN);
        metarIcons.put("rain_showers", ICON_RAIN);
        metarIcons.put("rain_showers_hi", ICON_RAIN);
        metarIcons.put("tsra", ICON_THUNDERSTORM);
        metarIcons.put(TagStrings.metarThunderstormKey, ICON_THUNDERSTORM);
        metarIcons.put("tsra_hi", ICON_THUNDERSTORM);
        metarIcons.put("tornado", "tornado");
        metarIcons.put("hurricane", "tornado");
        metarIcons.put("tropical_storm", ICON_THUNDERSTORM);
        metarIcons.put("dust", "fog");
        metarIcons.put("smoke", "fog");
        metarIcons.put("haze", "fog");
        metarIcons.put("hot", ICON_CLEAR_DAY);
        metarIcons.put("cold", ICON_CLEAR_DAY);
        metarIcons.put("blizzard", "fog");
        metarIcons.put("fog", "fog");

        // Short codes where an n prefix selects the night form: "sct" gives partly-cloudy-day and
        // "nsct" gives partly-cloudy-night. A few n keys still give a day name: "nip" gives hail,
        // "nto" gives tornado and "nwind" gives wind. The same code can differ from metarIcons,
        // since "bkn" gives partly-cloudy-day here but cloudy there, and "fzra" gives snow here
        // but hail there.
        metarShortIcons.put("hot", ICON_CLEAR_DAY);
        metarShortIcons.put("nhot", ICON_CLEAR_NIGHT);
        metarShortIcons.put("skc", ICON_CLEAR_DAY);
        metarShortIcons.put("nskc", ICON_CLEAR_NIGHT);
        metarShortIcons.put("bkn", ICON_PARTLY_CLOUDY_DAY);
        metarShortIcons.put("nbkn", ICON_PARTLY_CLOUDY_NIGHT);
        metarShortIcons.put("blizzard", "fog");
        metarShortIcons.put("nblizzard", "fog-night");
        metarShortIcons.put("bg", "fog");
        metarShortIcons.put("nbg", "fog-night");
        metarShortIcons.put("fg", "fog");
        metarShortIcons.put("nfg", "fog-night");
        metarShortIcons.put("du", "fog");
        metarShortIcons.put("ndu", "fog-night");
        metarShortIcons.put("few", ICON_CLEAR_DAY);
        metarShortIcons.put("nfew", ICON_CLEAR_NIGHT);
        metarShortIcons.put("fu", ICON_CLOUDY_DAY);
        metarShortIcons.put("nfu", "cloudy-night");
        metarShortIcons.put("pcloudy", ICON_CLOUDY_DAY);
        metarShortIcons.put("tcu", ICON_CLOUDY_DAY);
        metarShortIcons.put("fzra", ICON_SNOW);
        metarShortIcons.put("nfzra", "snow-night");
        metarShortIcons.put("shwrs", ICON_RAIN);
        metarShortIcons.put("nshwrs", ICON_RAIN_NIGHT);
        metarShortIcons.put("tsra", ICON_THUNDERSTORM);
        metarShortIcons.put("ntsra", "thunderstorm-night");
        metarShortIcons.put("ip", ICON_HAIL);
        metarShortIcons.put("nip", ICON_HAIL);
        metarShortIcons.put("ra", ICON_RAIN);
        metarShortIcons.put("ra1", ICON_RAIN);
        metarShortIcons.put("nra", ICON_RAIN_NIGHT);
        metarShortIcons.put("raip", ICON_HAIL);
        metarShortIcons.put("nraip", ICON_HAIL_NIGHT);
        metarShortIcons.put("mix", ICON_SNOW);
        metarShortIcons.put("nmix", ICON_SNOW_NIGHT);
        metarShortIcons.put("ovc", ICON_CLOUDY_DAY);
        metarShortIcons.put("novc", "cloudy-night");
        metarShortIcons.put("rasn", ICON_SLEET);
        metarShortIcons.put("nrasn", ICON_SLEET_NIGHT);
        metarShortIcons.put("sct", ICON_PARTLY_CLOUDY_DAY);
        metarShortIcons.put("nsct", ICON_PARTLY_CLOUDY_NIGHT);
        metarShortIcons.put("scttsra", "thunderstorm");
        metarShortIcons.put("nscttsra", "thunderstorm-night");
        metarShortIcons.put("shra", ICON_RAIN);
        metarShortIcons.put("nshra", ICON_RAIN_NIGHT);
        metarShortIcons.put("sn", ICON_SNOW);
        metarShortIcons.put("nsn", ICON_SNOW_NIGHT);
        metarShortIcons.put("to", "tornado");
        metarShortIcons.put("nto", "tornado");
        // "tsra" and "ntsra" were already put above with these values, as "du" and "ndu" are
        // further down. A later put replaces the earlier one, so the table is unchanged, but an
        // edit must go to the last put for the key.
        metarShortIcons.put("tsra", ICON_THUNDERSTORM);
        metarShortIcons.put("ntsra", "thunderstorm-night");
        metarShortIcons.put("wind", "wind");
        metarShortIcons.put("nwind", "wind");
        metarShortIcons.put("sctfg", "fog");
        metarShortIcons.put("nsctfg", "fog-night");
        metarShortIcons.put("hishwrs", ICON_RAIN);
        metarShortIcons.put("nhishwrs", ICON_RAIN_NIGHT);
        metarShortIcons.put("hinshwrs", ICON_RAIN_NIGHT);
        metarShortIcons.put("tropstormnoh", ICON_THUNDERSTORM);
        metarShortIcons.put("ntropstormnoh", "thunderstorm-night");
        metarShortIcons.put("hitsra", ICON_THUNDERSTORM);
        metarShortIcons.put("nhitsra", "thunderstorm-night");
        metarShortIcons.put("hintsra", "thunderstorm-night");
        metarShortIcons.put(NameStrings.metarShortSleetKey, ICON_SLEET);
        metarShortIcons.put("nfzrara", "sleet-night");
        metarShortIcons.put("svrtsra", "tornado");
        metarShortIcons.put("nsvrtsra", "tornado-night");
        metarShortIcons.put("dust", "fog");
        metarShortIcons.put(xDIpBUaOZ.NNlcrFA, "fog-night");
        metarShortIcons.put("du", "fog");
        metarShortIcons.put("ndu", "fog-night");
        metarShortIcons.put("mist", "fog");
        metarShortIcons.put("nmist", "fog-night");
        metarShortIcons.put("br", "fog");
        metarShortIcons.put("nbr", "fog-night");
        metarShortIcons.put("smoke", "fog");
        metarShortIcons.put("nsmoke", "fog-night");
        metarShortIcons.put("hazy", "fog");
        metarShortIcons.put("nhazy", "fog-night");
        metarShortIcons.put("cold", ICON_CLEAR_DAY);
        metarShortIcons.put("ncold", ICON_CLEAR_NIGHT);

        // Numeric codes with literal keys from "1" to "27", mapped to day icons. "7" gives fog,
        // "11" and "21" give thunderstorm, and the codes from "22" on give sleet and then snow.
        // One key comes from a constant in another class and maps to sleet.
        codeIconsD.put("1", ICON_CLEAR_DAY);
        codeIconsD.put("2", ICON_CLEAR_DAY);
        codeIconsD.put("3", ICON_PARTLY_CLOUDY_DAY);
        codeIconsD.put("4", ICON_PARTLY_CLOUDY_DAY);
        codeIconsD.put("5", ICON_CLOUDY_DAY);
        codeIconsD.put("6", ICON_CLOUDY_DAY);
        codeIconsD.put("7", "fog");
        codeIconsD.put("8", ICON_RAIN);
        codeIconsD.put("9", ICON_RAIN);
        codeIconsD.put("10", ICON_RAIN);
        codeIconsD.put("11", ICON_THUNDERSTORM);
        codeIconsD.put("12", ICON_RAIN);
        codeIconsD.put("13", ICON_SLEET);
        codeIconsD.put("14", ICON_SLEET);
        codeIconsD.put("15", ICON_SNOW);
        codeIconsD.put("16", ICON_SNOW);
        codeIconsD.put("17", ICON_SNOW);
        codeIconsD.put("18", ICON_RAIN);
        codeIconsD.put("19", ICON_RAIN);
        codeIconsD.put("20", ICON_RAIN);
        codeIconsD.put("21", ICON_THUNDERSTORM);
        codeIconsD.put(ValueStrings.codeDSleetKey, ICON_SLEET);
        codeIconsD.put("23", ICON_SLEET);
        codeIconsD.put("24", ICON_SLEET);
        codeIconsD.put("25", ICON_SNOW);
        codeIconsD.put("26", ICON_SNOW);
        codeIconsD.put("27", ICON_SNOW);

        // Two-digit, zero-padded codes as text, so the entry "07" is found only by the exact text
        // "07". "41", "42" and "48" give tornado, "43" and "45" give wind, and "44" maps to an
        // empty icon name, which has no drawable and no label.
        hourCodeIcons.put("00", ICON_CLEAR_DAY);
        hourCodeIcons.put("01", ICON_CLEAR_DAY);
        hourCodeIcons.put("02", ICON_PARTLY_CLOUDY_DAY);
        hourCodeIcons.put("03", ICON_PARTLY_CLOUDY_DAY);
        hourCodeIcons.put("04", ICON_CLOUDY_DAY);
        hourCodeIcons.put("05", ICON_CLOUDY_DAY);
        hourCodeIcons.put("06", ICON_RAIN);
        hourCodeIcons.put("07", ICON_SNOW);
        hourCodeIcons.put("08", ICON_SNOW);
        hourCodeIcons.put("09", ICON_THUNDERSTORM);
        hourCodeIcons.put("10", ICON_CLOUDY_DAY);
        hourCodeIcons.put("11", ICON_RAIN);
        hourCodeIcons.put("12", ICON_RAIN);
        hourCodeIcons.put("13", ICON_RAIN);
        hourCodeIcons.put("14", ICON_RAIN);
        hourCodeIcons.put("15", ICON_SNOW);
        hourCodeIcons.put("16", ICON_SNOW);
        hourCodeIcons.put("17", ICON_SNOW);
        hourCodeIcons.put("18", ICON_SNOW);
        hourCodeIcons.put("19", ICON_THUNDERSTORM);
        hourCodeIcons.put("20", "fog");
        hourCodeIcons.put("21", "fog");
        hourCodeIcons.put("22", ICON_PARTLY_CLOUDY_DAY);
        hourCodeIcons.put("23", "fog");
        hourCodeIcons.put("24", "fog");
        hourCodeIcons.put("25", ICON_SNOW);
        hourCodeIcons.put("26", ICON_SNOW);
        hourCodeIcons.put("27", ICON_RAIN);
        hourCodeIcons.put("28", ICON_RAIN);
        hourCodeIcons.put("30", ICON_CLEAR_DAY);
        hourCodeIcons.put("31", ICON_CLEAR_DAY);
        hourCodeIcons.put("32", ICON_PARTLY_CLOUDY_DAY);
        hourCodeIcons.put("33", ICON_PARTLY_CLOUDY_DAY);
        hourCodeIcons.put("34", ICON_CLOUDY_DAY);
        hourCodeIcons.put(FieldStrings.hourCodeCloudyKey, ICON_CLOUDY_DAY);
        hourCodeIcons.put("36", ICON_RAIN);
        hourCodeIcons.put(CommonStrings.hourCodeSnowKey, ICON_SNOW);
        hourCodeIcons.put("38", ICON_SNOW);
        hourCodeIcons.put("39", ICON_THUNDERSTORM);
        hourCodeIcons.put("40", ICON_SNOW);
        hourCodeIcons.put("41", "tornado");
        hourCodeIcons.put("42", "tornado");
        hourCodeIcons.put("43", "wind");
        hourCodeIcons.put("44", "");
        hourCodeIcons.put("45", "wind");
        hourCodeIcons.put("46", ICON_THUNDERSTORM);
        hourCodeIcons.put("47", ICON_THUNDERSTORM);
        hourCodeIcons.put("48", "tornado");

        // Underscore-joined lowercase words mapped to day icons. "frost" maps to an empty name.
        // The same word can land differently across tables: "hazy" gives cloudy here, fog in
        // sunnyKeywordIcons and metarShortIcons, and clear-day in wordIcons.
        textIconsB.put("sunny", ICON_CLEAR_DAY);
        textIconsB.put("clear", ICON_CLEAR_DAY);
        textIconsB.put("mostly_sunny", ICON_PARTLY_CLOUDY_DAY);
        textIconsB.put("partly_cloudy", ICON_PARTLY_CLOUDY_DAY);
        textIconsB.put(ICON_CLOUDY_DAY, ICON_CLOUDY_DAY);
        textIconsB.put("hazy", ICON_CLOUDY_DAY);
        textIconsB.put("light_rain", ICON_RAIN);
        textIconsB.put("light_shower", ICON_RAIN);
        textIconsB.put(OsqP.ENOVymcNqmjCXJ, "wind");
        textIconsB.put("fog", "fog");
        textIconsB.put("shower", ICON_RAIN);
        textIconsB.put(ICON_RAIN, ICON_RAIN);
        textIconsB.put("heavy_shower", ICON_RAIN);
        textIconsB.put("dusty", "fog");
        textIconsB.put("frost", "");
        textIconsB.put("snow", ICON_SNOW);
        textIconsB.put("storm", ICON_THUNDERSTORM);
        textIconsB.put("cyclone", "tornado");

        // Keys are p, a number and then j or n. Among the literal keys, j gives the day icon and n
        // the night icon, as "p16j" gives thunderstorm and "p16n" gives thunderstorm-night. By
        // those keys, numbers 4 to 8 give fog, 9 to 15 rain, 17, 18 and 21 to 23 snow, 19 and 20
        // sleet, and 24 to 29 thunderstorm.
        pCodeIcons.put("p1j", "clear-day");
        pCodeIcons.put("p1n", "clear-night");
        pCodeIcons.put("p2j", "partly-cloudy-day");
        pCodeIcons.put("p2n", "partly-cloudy-night");
        pCodeIcons.put("p3j", "cloudy");
        pCodeIcons.put(TagStrings.pCodeCloudyNightKey, "cloudy-night");
        pCodeIcons.put("p4j", "fog");
        pCodeIcons.put("p4n", "fog-night");
        pCodeIcons.put("p5j", "fog");
        pCodeIcons.put(NylmRTEWlJdcU.TvYuCPVVZpRE, "fog-night");
        pCodeIcons.put("p6j", "fog");
        pCodeIcons.put("p6n", "fog-night");
        pCodeIcons.put("p7j", "fog");
        pCodeIcons.put("p7n", "fog-night");
        pCodeIcons.put("p8j", "fog");
        pCodeIcons.put("p8n", "fog-night");
        pCodeIcons.put("p9j", "rain");
        pCodeIcons.put("p9n", "rain-night");
        pCodeIcons.put("p10j", "rain");
        pCodeIcons.put("p10n", "rain-night");
        pCodeIcons.put("p11j", "rain");
        pCodeIcons.put("p11n", "rain-night");
        pCodeIcons.put(CommonStrings.pCodeRainKey, "rain");
        pCodeIcons.put("p12n", "rain-night");
        pCodeIcons.put("p13j", "rain");
        pCodeIcons.put("p13n", "rain-night");
        pCodeIcons.put("p14j", "rain");
        pCodeIcons.put("p14n", "rain-night");
        pCodeIcons.put("p15j", "rain");
        pCodeIcons.put("p15n", "rain-night");
        pCodeIcons.put("p16j", "thunderstorm");
        pCodeIcons.put("p16n", "thunderstorm-night");
        pCodeIcons.put("p17j", "snow");
        pCodeIcons.put(ItemStrings.pCodeSnowNightKey, "snow-night");
        pCodeIcons.put("p18j", "snow");
        pCodeIcons.put("p18n", "snow-night");
        pCodeIcons.put("p19j", "sleet");
        pCodeIcons.put("p19n", "sleet-night");
        pCodeIcons.put("p20j", "sleet");
        pCodeIcons.put("p20n", "sleet-night");
        pCodeIcons.put("p21j", "snow");
        pCodeIcons.put("p21n", "snow-night");
        pCodeIcons.put("p22j", "snow");
        pCodeIcons.put("p22n", "snow-night");
        pCodeIcons.put("p23j", "snow");
        pCodeIcons.put("p23n", "snow-night");
        pCodeIcons.put(MarkerStrings.pCodeThunderstormKey, "thunderstorm");
        pCodeIcons.put("p24n", "thunderstorm-night");
        pCodeIcons.put("p25j", "thunderstorm");
        pCodeIcons.put("p25n", "thunderstorm-night");
        pCodeIcons.put("p26j", "thunderstorm");
        pCodeIcons.put("p26n", "thunderstorm-night");
        pCodeIcons.put("p27j", "thunderstorm");
        pCodeIcons.put("p27n", "thunderstorm-night");
        pCodeIcons.put("p28j", "thunderstorm");
        pCodeIcons.put("p28n", "thunderstorm-night");
        pCodeIcons.put("p29j", "thunderstorm");
        pCodeIcons.put("p29n", "thunderstorm-night");

        // Numeric codes with literal keys from "1" to "40", mapped to day icons. "4" is the only
        // cloudy code; "5" and "6" return to partly-cloudy-day. Among the literal keys, 7 to 17
        // give rain, 18 to 25 snow, 26 to 38 sleet, "39" thunderstorm and "40" fog.
        codeIconsF.put("1", ICON_CLEAR_DAY);
        codeIconsF.put("2", ICON_PARTLY_CLOUDY_DAY);
        codeIconsF.put("3", ICON_PARTLY_CLOUDY_DAY);
        codeIconsF.put("4", ICON_CLOUDY_DAY);
        codeIconsF.put("5", ICON_PARTLY_CLOUDY_DAY);
        codeIconsF.put("6", ICON_PARTLY_CLOUDY_DAY);
        codeIconsF.put("7", ICON_RAIN);
        codeIconsF.put("8", ICON_RAIN);
        codeIconsF.put("9", ICON_RAIN);
        codeIconsF.put(PhraseStrings.codeFRainKey, ICON_RAIN);
        codeIconsF.put("11", ICON_RAIN);
        codeIconsF.put("12", ICON_RAIN);
        codeIconsF.put("13", ICON_RAIN);
        codeIconsF.put("14", ICON_RAIN);
        codeIconsF.put("15", ICON_RAIN);
        codeIconsF.put("16", ICON_RAIN);
        codeIconsF.put("17", ICON_RAIN);
        codeIconsF.put("18", ICON_SNOW);
        codeIconsF.put("19", ICON_SNOW);
        codeIconsF.put("20", ICON_SNOW);
        codeIconsF.put("21", ICON_SNOW);
        codeIconsF.put("22", ICON_SNOW);
        codeIconsF.put("23", ICON_SNOW);
        codeIconsF.put("24", ICON_SNOW);
        codeIconsF.put("25", ICON_SNOW);
        codeIconsF.put("26", ICON_SLEET);
        codeIconsF.put("27", ICON_SLEET);
        codeIconsF.put("28", ICON_SLEET);
        codeIconsF.put(ExtraStrings.codeFSleetKey, ICON_SLEET);
        codeIconsF.put("30", ICON_SLEET);
        codeIconsF.put("31", ICON_SLEET);
        codeIconsF.put("32", ICON_SLEET);
        codeIconsF.put("33", ICON_SLEET);
        codeIconsF.put("34", ICON_SLEET);
        codeIconsF.put("35", ICON_SLEET);
        codeIconsF.put("36", ICON_SLEET);
        codeIconsF.put("37", ICON_SLEET);
        codeIconsF.put("38", ICON_SLEET);
        codeIconsF.put("39", ICON_THUNDERSTORM);
        codeIconsF.put("40", "fog");

        // Twelve keys. Only clear-night and partly-cloudy-night are night forms here, and both
        // fold to their day forms. cloudy-night, rain-night, the other night names and tornado are
        // absent, so get returns null for them. Unlike canonicalIconNames, this table covers
        // sleet, hail and thunderstorm.
        canonicalIcons.put(ICON_CLEAR_DAY, ICON_CLEAR_DAY);
        canonicalIcons.put(ICON_CLEAR_NIGHT, ICON_CLEAR_DAY);
        canonicalIcons.put(ICON_PARTLY_CLOUDY_DAY, ICON_PARTLY_CLOUDY_DAY);
        canonicalIcons.put(ICON_PARTLY_CLOUDY_NIGHT, ICON_PARTLY_CLOUDY_DAY);
        canonicalIcons.put(ICON_CLOUDY_DAY, ICON_CLOUDY_DAY);
        canonicalIcons.put("fog", "fog");
        canonicalIcons.put("wind", "wind");
        canonicalIcons.put(ICON_RAIN, ICON_RAIN);
        canonicalIcons.put(ICON_SLEET, ICON_SLEET);
        canonicalIcons.put(ICON_SNOW, ICON_SNOW);
        canonicalIcons.put(ICON_HAIL, ICON_HAIL);
        canonicalIcons.put(ICON_THUNDERSTORM, ICON_THUNDERSTORM);

        // Each literal code appears bare and with an n suffix, and both give the same day icon:
        // "23" and "23n" both give rain. No value is a night name. Codes 11 to 17 give clear or
        // cloud icons, 23 to 26 and 43 to 46 rain, 33 to 36 and 71 to 74 snow, 51 to 54 and 61 to
        // 64 thunderstorm, and 81 to 83 fog.
        nightCodeIcons.put("11", ICON_CLEAR_DAY);
        nightCodeIcons.put("11n", ICON_CLEAR_DAY);
        nightCodeIcons.put("12", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("12n", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("13", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("13n", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put(LabelStrings.nightCodePartlyCloudyKey, ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("14n", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("15", ICON_CLOUDY_DAY);
        nightCodeIcons.put(ParamStrings.nightCodeCloudyKey, ICON_CLOUDY_DAY);
        nightCodeIcons.put("16", ICON_CLOUDY_DAY);
        nightCodeIcons.put("16n", ICON_CLOUDY_DAY);
        nightCodeIcons.put("17", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("17n", ICON_PARTLY_CLOUDY_DAY);
        nightCodeIcons.put("23", ICON_RAIN);
        nightCodeIcons.put("23n", ICON_RAIN);
        nightCodeIcons.put("24", ICON_RAIN);
        nightCodeIcons.put("24n", ICON_RAIN);
        nightCodeIcons.put("25", ICON_RAIN);
        nightCodeIcons.put(LabelStrings.nightCodeRainKey, ICON_RAIN);
        nightCodeIcons.put("26", ICON_RAIN);
        nightCodeIcons.put("26n", ICON_RAIN);
        nightCodeIcons.put("33", ICON_SNOW);
        nightCodeIcons.put("33n", ICON_SNOW);
        nightCodeIcons.put("34", ICON_SNOW);
        nightCodeIcons.put("34n", ICON_SNOW);
        nightCodeIcons.put("35", ICON_SNOW);
        nightCodeIcons.put("35n", ICON_SNOW);
        nightCodeIcons.put("36", ICON_SNOW);
        nightCodeIcons.put("36n", ICON_SNOW);
        nightCodeIcons.put("43", ICON_RAIN);
        nightCodeIcons.put("43n", ICON_RAIN);
        nightCodeIcons.put("44", ICON_RAIN);
        nightCodeIcons.put("44n", ICON_RAIN);
        nightCodeIcons.put("45", ICON_RAIN);
        nightCodeIcons.put("45n", ICON_RAIN);
        nightCodeIcons.put("46", ICON_RAIN);
        nightCodeIcons.put("46n", ICON_RAIN);
        nightCodeIcons.put("51", ICON_THUNDERSTORM);
        nightCodeIcons.put("51n", ICON_THUNDERSTORM);
        nightCodeIcons.put("52", ICON_THUNDERSTORM);
        nightCodeIcons.put("52n", ICON_THUNDERSTORM);
        nightCodeIcons.put("53", ICON_THUNDERSTORM);
        nightCodeIcons.put("53n", ICON_THUNDERSTORM);
        nightCodeIcons.put("54", ICON_THUNDERSTORM);
        nightCodeIcons.put("54n", ICON_THUNDERSTORM);
        nightCodeIcons.put("61", ICON_THUNDERSTORM);
        nightCodeIcons.put("61n", ICON_THUNDERSTORM);
        nightCodeIcons.put("62", ICON_THUNDERSTORM);
        nightCodeIcons.put("62n", ICON_THUNDERSTORM);
        nightCodeIcons.put("63", ICON_THUNDERSTORM);
        nightCodeIcons.put("63n", ICON_THUNDERSTORM);
        nightCodeIcons.put("64", ICON_THUNDERSTORM);
        nightCodeIcons.put("64n", ICON_THUNDERSTORM);
        nightCodeIcons.put("71", ICON_SNOW);
        nightCodeIcons.put("71n", ICON_SNOW);
        nightCodeIcons.put("72", ICON_SNOW);
        nightCodeIcons.put("72n", ICON_SNOW);
        nightCodeIcons.put(xDIpBUaOZ.cgZREOt, ICON_SNOW);
        nightCodeIcons.put("73n", ICON_SNOW);
        nightCodeIcons.put("74", ICON_SNOW);
        nightCodeIcons.put("74n", ICON_SNOW);
        nightCodeIcons.put("81", "fog");
        nightCodeIcons.put("81n", "fog");
        nightCodeIcons.put("82", "fog");
        nightCodeIcons.put("82n", "fog");
        nightCodeIcons.put("83", "fog");
        nightCodeIcons.put("83n", "fog");

        // Codes are listed both as integer text and with a ".0" suffix, so a value that was
        // formatted as a double still matches. String.valueOf(61.0) gives "61.0", which finds rain
        // just as "61" does. Every value is a day icon name.
        decimalCodeIcons.put("0", ICON_CLEAR_DAY);
        decimalCodeIcons.put("0.0", ICON_CLEAR_DAY);
        decimalCodeIcons.put("1", ICON_CLEAR_DAY);
        decimalCodeIcons.put("1.0", ICON_CLEAR_DAY);
        decimalCodeIcons.put("2", ICON_PARTLY_CLOUDY_DAY);
        decimalCodeIcons.put("2.0", ICON_PARTLY_CLOUDY_DAY);
        decimalCodeIcons.put("3", ICON_CLOUDY_DAY);
        decimalCodeIcons.put("3.0", ICON_CLOUDY_DAY);
        decimalCodeIcons.put("45", "fog");
        decimalCodeIcons.put("45.0", "fog");
        decimalCodeIcons.put("48", "fog");
        decimalCodeIcons.put("48.0", "fog");
        decimalCodeIcons.put("51", ICON_RAIN);
        decimalCodeIcons.put("51.0", ICON_RAIN);
        decimalCodeIcons.put("53", ICON_RAIN);
        decimalCodeIcons.put("53.0", ICON_RAIN);
        decimalCodeIcons.put("55", ICON_RAIN);
        decimalCodeIcons.put("55.0", ICON_RAIN);
        decimalCodeIcons.put("56", ICON_RAIN);
        decimalCodeIcons.put("56.0", ICON_RAIN);
        decimalCodeIcons.put("57", ICON_RAIN);
        decimalCodeIcons.put("57.0", ICON_RAIN);
        decimalCodeIcons.put("61", ICON_RAIN);
        decimalCodeIcons.put("63", ICON_RAIN);
        decimalCodeIcons.put("65", ICON_RAIN);
        decimalCodeIcons.put("61.0", ICON_RAIN);
        decimalCodeIcons.put("63.0", ICON_RAIN);
        decimalCodeIcons.put(NylmRTEWlJdcU.VwvQFDOWICT, ICON_RAIN);
        decimalCodeIcons.put("66", ICON_RAIN);
        decimalCodeIcons.put("67", ICON_RAIN);
        decimalCodeIcons.put("66.0", ICON_RAIN);
        decimalCodeIcons.put("67.0", ICON_RAIN);
        decimalCodeIcons.put("71", ICON_SNOW);
        decimalCodeIcons.put("73", ICON_SNOW);
        decimalCodeIcons.put("75", ICON_SNOW);
        decimalCodeIcons.put("77", ICON_SNOW);
        decimalCodeIcons.put("71.0", ICON_SNOW);
        decimalCodeIcons.put(TermStrings.decimalCodeSnowKey, ICON_SNOW);
        decimalCodeIcons.put("75.0", ICON_SNOW);
        decimalCodeIcons.put("77.0", ICON_SNOW);
        decimalCodeIcons.put("80", ICON_RAIN);
        decimalCodeIcons.put("81", ICON_RAIN);
        decimalCodeIcons.put("82", ICON_RAIN);
        decimalCodeIcons.put("80.0", ICON_RAIN);
        decimalCodeIcons.put("81.0", ICON_RAIN);
        decimalCodeIcons.put("82.0", ICON_RAIN);
        decimalCodeIcons.put("85", ICON_SLEET);
        decimalCodeIcons.put("86", ICON_SLEET);
        decimalCodeIcons.put("85.0", ICON_SLEET);
        decimalCodeIcons.put("86.0", ICON_SLEET);
        decimalCodeIcons.put("95", ICON_THUNDERSTORM);
        decimalCodeIcons.put("96", ICON_THUNDERSTORM);
        decimalCodeIcons.put("99", ICON_THUNDERSTORM);
        decimalCodeIcons.put("95.0", ICON_THUNDERSTORM);
        decimalCodeIcons.put("96.0", ICON_THUNDERSTORM);
        decimalCodeIcons.put("99.0", ICON_THUNDERSTORM);
    }

    /**
     * Returns its argument unchanged, null included, with no lookup or localization.
     */
    public static String passThrough(String label) {
        return label;
    }

    /**
     * Decodes the drawable resource res and returns it redrawn by scaleBitmap into a square whose
     * side is the pixel size of the DrawableIds.drawableId dimension. decodeResource may already
     * resize the image for the screen density, so the final scale step is what fixes the output
     * size. For example, a 48dp dimension on a density-2.0 screen gives a 96 by 96 bitmap,
     * whatever the size of the source image.
     */
    public static Bitmap decodeScaledBitmap(int res) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder for a mutable bitmap. Afterwards it is only read, as the source that
        // scaleBitmap draws into a new bitmap.
        options.inMutable = true;
        // The resources come from the context held by WeatherConfig.requireInstance(), so callers
        // pass only a resource id, not a Context.
        Resources resources = WeatherConfig.requireInstance().getContext().getResources();
        Bitmap original = BitmapFactory.decodeResource(resources, res, options);
        // getDimensionPixelSize converts the dimension to whole pixels, rounding, and gives at
        // least one pixel for a nonzero size. The same value is used for width and height, so the
        // result is square.
        int size = resources.getDimensionPixelSize(DrawableIds.drawableId);
        return scaleBitmap(original, size, size);
    }

    // Draws the source scaled around the center of a new ARGB_8888 bitmap of the given size.
    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        // The output is a new bitmap of exactly the requested size; the source is only drawn from
        // and is not changed.
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        // Separate x and y factors stretch the source to fill the target, so the aspect ratio is
        // not kept: a 100 by 50 source drawn into 60 by 60 gets scaleX 0.6 and scaleY 1.2. Casting
        // to float before dividing matters, because integer division would give 0 for any
        // downscale.
        float scaleX = (float) newWidth / source.getWidth();
        float scaleY = (float) newHeight / source.getHeight();
        // The pivot is the target's center, so scaling leaves that point fixed and grows or
        // shrinks everything around it.
        float px = newWidth / 2.0f;
        float py = newHeight / 2.0f;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, px, py);
        Canvas canvas = new Canvas(result);
        // setMatrix replaces the canvas transform, which is the identity on a new canvas, so the
        // drawBitmap call below is scaled about the pivot.
        canvas.setMatrix(matrix);

        // Places the unscaled source with its center on the pivot, and the matrix then spreads it
        // to the edges. With a 48 by 48 source into 96 by 96, the scale is 2, the pivot is (48,
        // 48), and left and top are 24. The matrix maps x to 48 + (x - 48) * 2, so the source
        // edges at 24 and 72 land at 0 and 96. The 100 by 50 case gives left -20 and top 5, which
        // both map to 0, with the far edges mapping to 60.
        float left = px - source.getWidth() / 2;
        float top = py - source.getHeight() / 2;

        // FILTER_BITMAP_FLAG turns on bitmap filtering, so pixels are smoothed when the matrix
        // scales the source rather than sampled from the nearest pixel.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, left, top, paint);

        return result;
    }

    /**
     * Returns the drawable id for an exact icon name, for example IconRes.cloudy for "cloudy".
     * HashMap.get returns null for a name it lacks, and unboxing that null to int throws
     * NullPointerException. getIconResIdOrDefault is the variant that catches this and returns a
     * default.
     */
    public static int getIconResId(String key) {
        return iconDrawableIds.get(key);
    }

    /**
     * Resolves an icon name straight to its label. An empty or null name, or a name with no
     * iconLabelIds entry, gives the untranslated text "N/A". "clear-night" returns the clear-day
     * label text, since both share StringRes.clearDay, while "wind-night" returns "N/A" even
     * though a wind-night drawable exists.
     */
    public static String labelForIcon(String icon) {
        String label = "N/A";
        // containsKey is checked before get, so a null Integer is never unboxed when the id is
        // passed to Context.getString(int).
        if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
            label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
        }
        return label;
    }

    /**
     * Maps a code through codeIconsA and then through iconLabelIds to the localized label. It
     * returns "N/A" for an empty or null code, a code not in the table, an empty icon name, or an
     * icon with no label. For example "0" gives tornado and then the StringRes.tornado text, and
     * "21" gives wind and the wind text.
     */
    public static String labelForCodeA(String code) {
        String label = "N/A";
        if (!TextUtils.isEmpty(code)) {
            // get returns null for an unknown code. TextUtils.isEmpty accepts null, so the next
            // check covers both null and an empty icon name without a separate test.
            String icon = codeIconsA.get(code);
            if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
                label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
            }
        }
        return label;
    }

    /**
     * The same two-step lookup as labelForCodeA, but the first table is descriptionIcons, so the
     * input is an underscore-joined description. "dense_fog" yields fog and the fog label, and
     * "night_clear" yields clear-night, whose label is the clear-day text.
     */
    public static String labelForCodeB(String code) {
        String label = "N/A";
        if (!TextUtils.isEmpty(code)) {
            String icon = descriptionIcons.get(code);
            if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
                label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
            }
        }
        return label;
    }

    /**
     * The same two-step lookup, with codeIconsB as the first table, so the number is read in that
     * table's numbering. "42" yields thunderstorm and the thunderstorm label, whereas
     * labelForCodeA("42") gives the snow label through codeIconsA.
     */
    public static String labelForCodeC(String code) {
        String label = "N/A";
        if (!TextUtils.isEmpty(code)) {
            String icon = codeIconsB.get(code);
            if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
                label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
            }
        }
        return label;
    }

    /**
     * The same two-step lookup, with codeIconsC as the first table. "33" yields tornado and the
     * tornado label, and "53" yields fog and the fog label.
     */
    public static String labelForCodeD(String code) {
        String label = "N/A";
        if (!TextUtils.isEmpty(code)) {
            String icon = codeIconsC.get(code);
            if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
                label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
            }
        }
        return label;
    }

    /**
     * The same two-step lookup, with stormCodeIcons as the first table. "s05n" yields sleet and
     * the sleet label, and "c04n" yields cloudy and the cloudy label. Because that table holds
     * only day names, the trailing d or n does not change the result.
     */
    public static String labelForCodeE(String code) {
        String label = "N/A";
        if (!TextUtils.isEmpty(code)) {
            String icon = stormCodeIcons.get(code);
            if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
                label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
            }
        }
        return label;
    }

    /**
     * The same two-step lookup, with phraseIcons as the first table. "heavysnowandthunder" yields
     * snow and returns the snow label, not the thunderstorm one.
     */
    public static String labelForCodeF(String code) {
        String label = "N/A";
        if (!TextUtils.isEmpty(code)) {
            String icon = phraseIcons.get(code);
            if (!TextUtils.isEmpty(icon) && iconLabelIds.containsKey(icon)) {
                label = WeatherConfig.requireInstance().getContext().getString(iconLabelIds.get(icon));
            }
        }
        return label;
    }

    /**
     * Returns the drawable for an icon name, or IconRes.defaultIcon when getIconResId throws. For
     * a missing name, for null (HashMap.get accepts a null key and returns null) and for the empty
     * name that some tables produce, that exception is the NullPointerException from unboxing. So
     * "fog-night" gives IconRes.fogNight, while "" or "partly-cloudy" gives the default.
     */
    public static int getIconResIdOrDefault(String icon) {
        int resId;
        try {
            resId = WeatherIcons.getIconResId(icon);
        } catch (Exception e) {
            resId = IconRes.defaultIcon;
        }
        return resId;
    }
}
