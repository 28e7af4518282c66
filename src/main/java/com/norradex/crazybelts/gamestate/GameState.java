/*
 * Keeps the player's saved progress and settings in memory and rebuilds them from a JSON string.
 * initialize first stores a reference costume list. It then fills the data map and the airport
 * list with defaults. Last, it overlays whatever the JSON contains, so any key or level missing
 * from the saved text keeps its default. The JSON pass replaces the costume, wallpaper and
 * equipped lists whole, but it updates airports and levels in place by matching airport names and
 * level numbers.
 */
package com.norradex.crazybelts.gamestate;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.norradex.crazybelts.CrazyBelts;

import java.util.HashMap;

/**
 * A new instance has empty collections. Callers must run initialize, or the default initializers,
 * before reading data or airports. updateCostumesWithJson also depends on the defaultCostumes list
 * that initialize sets up.
 */
public class GameState {

    /**
     * Values are boxed Integer, Boolean, Float or String objects, or libGDX Arrays, so readers
     * cast them by key. The JSON loader stores the same types that the defaults use, which keeps
     * those casts valid after a load.
     */
    public HashMap<String, Object> data;
    //data fields
    /*
    "miles", as Integer
    "sawIntro" as Boolean
    "language", as String
    "sound", as Float
    "music", as Float

    "VIPTutorial", as Boolean
    "InfiniteTutorial", as Boolean
    "BiohazardTutorial", as Boolean;
    "VIPTutorialInfinite", as Boolean;
    "BiohazardTutorialInfinite", as Boolean;

    "boostersActive", as Boolean
    "boostersActiveIntro", as Boolean
    "boosterJohnny", as Integer
    "boosterColor", as Integer
    "boosterBullet", as Integer
    "tutorialJohnny", as Boolean
    "tutorialColor", as Boolean
    "tutorialBullet", as Boolean
    "boostersUsageRate", as Array<BoostersUsageRate> with size = nLevels

    "costumes", as Array<DutyFreeCostume>
    "wallpapers", as Array<DutyFreeWallpaper>
    "costumesEquipped", as Array<Integer>

    "wasInFacebook", as Boolean
    "facebookLikeCrazyBelts", as Boolean
    "facebookLikeJemchicomac", as Boolean
    "twitterLikeCrazyBelts", as Boolean
    "twitterLikeJemchicomac", as Boolean

    "showStartupAds", as Boolean
    "ads", as Boolean

    "facebookInvitation", as Boolean;

     */

    public Array<AirportState> airports;
    //states of airports

    private Array<DutyFreeCostume> defaultCostumes;

    public GameState() {
        data = new HashMap<String, Object>();
        airports = new Array<AirportState>();
    }

    public void initialize(CrazyBelts game, String startString) {
        // This list must exist before any JSON merge, because updateCostumesWithJson reads it to
        // repair out-of-range heights.
        defaultCostumes = generateCostumesList();

        // Defaults go in first so the overlay only has to touch the keys it contains. A null
        // startString leaves pure defaults, as on a first run.
        initializeDataAsDefault(game);
        initializeAirportsAsDefault();
        if (startString!=null) {
            updateGamestateWithJson(game, startString);
        }
    }

    /**
     * Clears the map and refills every listed key with its starting value. game must already have
     * a languageManager, because its current code becomes the default language.
     */
    public void initializeDataAsDefault(CrazyBelts game) {
        data.clear();

        // When CrazyBelts.UNLOCKED is set, the player starts with 50000 miles; otherwise with 0.
        data.put("miles", new Integer(CrazyBelts.UNLOCKED?50000:0));
        data.put("sawIntro", new Boolean(false));
        data.put("language", game.languageManager.getCurrentLanguageCode());
        data.put("music", new Float(1.0f));
        data.put("sound", new Float(1.0f));

        data.put("VIPTutorial", new Boolean(false));
        data.put("InfiniteTutorial", new Boolean(false));
        data.put("BiohazardTutorial", new Boolean(false));
        data.put("VIPTutorialInfinite", new Boolean(false));
        data.put("BiohazardTutorialInfinite", new Boolean(false));

        data.put("boostersActive", new Boolean(false));
        data.put("boostersActiveIntro", new Boolean(false));
        data.put("boosterJohnny", new Integer(3));
        data.put("boosterColor", new Integer(3));
        data.put("boosterBullet", new Integer(3));
        data.put("tutorialJohnny", new Boolean(false));
        data.put("tutorialColor", new Boolean(false));
        data.put("tutorialBullet", new Boolean(false));

        // One entry per level. initializeAirportsAsDefault creates levels 0 through 60, which is
        // 61 entries, so this count must change whenever the airports or levelsPerAirport change.
        Array<BoostersUsageRate> boostersUsageRate = new Array<BoostersUsageRate>();
        int n =0;
        while (n< 61) {
            boostersUsageRate.add(new BoostersUsageRate());
            n++;
        }
        data.put("boostersUsageRate", boostersUsageRate);

        // Writes both the costumes key and the wallpapers key.
        initializeDutyFreeObjectsAsDefault();

        // Three slots, each -1, which is the same value the loader puts in place of unreadable
        // entries.
        Array<Integer> costumesEquipped = new Array<Integer>();
        n=0;
        while (n<3) {
            costumesEquipped.add(-1);
            n++;
        }
        data.put("costumesEquipped", costumesEquipped);

        data.put("wasInFacebook", new Boolean(false));
        data.put("facebookLikeCrazyBelts", false);
        data.put("facebookLikeJemchicomac", false);
        data.put("twitterLikeCrazyBelts", false);
        data.put("twitterLikeJemchicomac", false);
        data.put("showStartupAds", false);

        // ads is the only flag here that starts as true, and the loader also uses true as its
        // fallback for it.
        data.put("ads", true);

        data.put("facebookInvitation", new Boolean(false));
    }

    /**
     * Rebuilds the airports in a fixed order: infinite, lhr, jfk, mad, syd, pek. Level numbers are
     * unique across the whole list, so the loader can match levels by number.
     */
    public void initializeAirportsAsDefault() {
        airports.clear();

        int levelsPerAirport = 12;

        int i=0;

        // The infinite airport gets a single level, numbered 0.
        airports.add(new AirportState("infinite", false));
        airports.get(i).levels.add(new LevelState(0, true));

        i++;

        // lhr gets levels 1 to 12. Level 1 is created with true, and levels 2 to 12 follow
        // CrazyBelts.UNLOCKED.
        airports.add(new AirportState("lhr", true));
        airports.get(i).levels.add(new LevelState(1, true));
        int n=1;

        while (n< levelsPerAirport) {
            airports.get(i).levels.add(new LevelState(n+1, CrazyBelts.UNLOCKED));
            n++;
        }

        airports.add(new AirportState("jfk", CrazyBelts.UNLOCKED));
        airports.add(new AirportState("mad", CrazyBelts.UNLOCKED));
        airports.add(new AirportState("syd", CrazyBelts.UNLOCKED));
        airports.add(new AirportState("pek", CrazyBelts.UNLOCKED));

        // The remaining airports sit at indices 2 to 5 and get level numbers n+1+(j-1)*12. For
        // example, jfk (j=2) gets 13 to 24 and pek (j=5) gets 49 to 60. The outer loop walks level
        // positions, so each airport's list still ends up in ascending order.
        n=0;
        while (n<levelsPerAirport) {
            int j=2;
            while (j<airports.size) {
                airports.get(j).levels.add(new LevelState(n+1+(j-1)*levelsPerAirport, CrazyBelts.UNLOCKED));
                j++;
            }
            n++;
        }
    }

    /**
     * Each call builds a new list of new costume objects, so defaultCostumes and the list stored
     * in data never share instances. Changes made to the stored costumes therefore leave the
     * reference copy alone.
     */
    private Array<DutyFreeCostume> generateCostumesList() {
        Array<DutyFreeCostume> costumes = new Array<DutyFreeCostume>();
        //height is 0 for facialHair, 1 for glasses, 2 for hats

        costumes.add(new DutyFreeCostume("strippedHat", 2, new Vector2(0, 0.73f), 3f,
                new Vector2(0.25f, 1.6f), new Vector2(0.4f, 0.95f), new Vector2(0.25f, 0.95f), new Vector2(0.25f, 0.95f), new Vector2(0.9f, 0.95f), new Vector2(0.25f, 0.95f)));

        // The second argument is the height that updateCostumesWithJson later checks against the
        // range 0 to 2.
        costumes.add(new DutyFreeCostume("santaClausHat", 2, new Vector2(-0.1f, 0.4f), 2.4f,
                new Vector2(0.25f, 0.8f), new Vector2(0.4f, 1.2f), new Vector2(0.25f, 0.8f), new Vector2(0.25f, 0.8f), new Vector2(0.5f, 0.02f), new Vector2(0.25f, 0.8f)));

        costumes.add(new DutyFreeCostume("reindeerHorns", 2, new Vector2(0.1f, 0.7f), 2f,
                new Vector2(0.2f, 1.3f), new Vector2(0.5f, 0.8f), new Vector2(0.5f, 0.8f), new Vector2(0.5f, 0.8f), new Vector2(0.7f, 0.6f), new Vector2(0.5f, 0.8f)));

        costumes.add(new DutyFreeCostume("christmasDecoration", 2, new Vector2(-0.13f, 0.56f), 2.3f,
                new Vector2(0.05f, 0.9f), new Vector2(0.05f, 0.73f), new Vector2(0.05f, 0.73f), new Vector2(0.05f, 0.73f), new Vector2(0.4f, 0.2f), new Vector2(0.05f, 0.73f)));

        costumes.add(new DutyFreeCostume("socks", 1, new Vector2(0.7f, 0.2f), 2.2f,
                new Vector2(1.7f, 0.35f), new Vector2(0.8f, 0.45f), new Vector2(0.8f, 0.45f), new Vector2(0.8f, 0.45f), new Vector2(1.7f, -0.7f), new Vector2(1.6f, 0.3f)));

        costumes.add(new DutyFreeCostume("scarf", 1, new Vector2(-0.01f, -0.2f), 3.2f,
                new Vector2(0.35f, -0.2f), new Vector2(0.35f, -0.2f), new Vector2(0.35f, -0.2f), new Vector2(0.35f, -0.2f), new Vector2(0.35f, -0.2f), new Vector2(0.46f, -0.2f)));

        costumes.add(new DutyFreeCostume("reindeerNose", 1, new Vector2(0.44f, 0.2f), 2.2f,
                new Vector2(1.14f, 0.5f), new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.2f), new Vector2(1.25f, 0.01f), new Vector2(1.18f, 0.47f)));

        costumes.add(new DutyFreeCostume("santaClausBeard", 0, new Vector2(0.305f, -0.36f), 2f,
                new Vector2(0.8f, -1f), new Vector2(0.5f, -0.2f), new Vector2(0.5f, -0.2f), new Vector2(0.5f, -0.2f),new Vector2(1.05f, -2f), new Vector2(0.5f, -0.2f)));

        costumes.add(new DutyFreeCostume("peakedBeard", 0, new Vector2(0.24f, -0.17f), 2f,
                new Vector2(0.6f, -0.5f), new Vector2(0.5f, 0f), new Vector2(0.5f, 0f), new Vector2(0.5f, 0f),new Vector2(0.91f, -1.45f), new Vector2(0.5f, 0f)));

        costumes.add(new DutyFreeCostume("raybanSunglasses", 1, new Vector2(0.253f, 0.17f), 2f,
                new Vector2(0.68f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.96f, -0.15f), new Vector2(0.75f, 0.4f)));

        costumes.add(new DutyFreeCostume("rimmedGlasses", 1, new Vector2(0.168f, 0.17f), 2f,
                new Vector2(0.49f, 0.4f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.85f, -0.2f), new Vector2(0.6f, 0.4f)));

        costumes.add(new DutyFreeCostume("redSunglasses", 1, new Vector2(0.18f, 0.213f), 2f,
                new Vector2(0.5f, 0.4f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.85f, -0.15f), new Vector2(0.6f, 0.43f)));

        costumes.add(new DutyFreeCostume("pinkRibbonHat", 2, new Vector2(0.1f, 0.73f), 2f,
                new Vector2(0.4f, 1.5f), new Vector2(0.5f, 1.00f), new Vector2(0.5f, 1f), new Vector2(0.5f, 1f),new Vector2(0.75f, 0.7f), new Vector2(0.5f, 1.00f)));

        costumes.add(new DutyFreeCostume("pinkHat", 2, new Vector2(0.18f, 0.73f), 2f,
                new Vector2(0.5f, 1.5f), new Vector2(0.5f, 1.00f), new Vector2(0.5f, 1f), new Vector2(0.5f, 1f),new Vector2(0.75f, 0.7f), new Vector2(0.5f, 1.00f)));

        costumes.add(new DutyFreeCostume("topper", 2, new Vector2(0.18f, 0.73f), 2f,
                new Vector2(0.5f, 1.5f), new Vector2(0.5f, 1.00f), new Vector2(0.5f, 1f), new Vector2(0.5f, 1f),new Vector2(0.75f, 0.7f), new Vector2(0.5f, 1.00f)));

        costumes.add(new DutyFreeCostume("bowler", 2, new Vector2(0.15f, 0.73f), 2f,
                new Vector2(0.5f, 1.5f), new Vector2(0.5f, 1.00f), new Vector2(0.5f, 1f), new Vector2(0.5f, 1f),new Vector2(0.75f, 0.7f), new Vector2(0.5f, 1.00f)));

        costumes.add(new DutyFreeCostume("circledGlasses", 1, new Vector2(0.262f, 0.23f), 1.8f,
                new Vector2(0.65f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.95f, -0.15f), new Vector2(0.73f, 0.43f)));

        costumes.add(new DutyFreeCostume("lenslessGlasses", 1, new Vector2(0.235f, 0.23f), 2f,
                new Vector2(0.61f, 0.4f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.92f, -0.15f), new Vector2(0.72f, 0.43f)));

        costumes.add(new DutyFreeCostume("highPeakGlasses", 1, new Vector2(0.25f, 0.24f), 2f,
                new Vector2(0.65f, 0.46f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.5f, 0.3f), new Vector2(0.95f, -0.13f), new Vector2(0.73f, 0.43f)));

        costumes.add(new DutyFreeCostume("moustache1", 0, new Vector2(0.372f, 0.1f), 2f,
                new Vector2(1.0f, 0.15f), new Vector2(0.5f, 0.15f), new Vector2(0.5f, 0.15f), new Vector2(0.5f, 0.15f), new Vector2(1.16f, -0.45f), new Vector2(0.5f, 0.15f)));

        costumes.add(new DutyFreeCostume("moustache2", 0, new Vector2(0.37f, 0.2f), 2f,
                new Vector2(0.98f, 0.28f), new Vector2(0.5f, 0.15f), new Vector2(0.5f, 0.15f), new Vector2(0.5f, 0.15f), new Vector2(1.14f, -0.22f), new Vector2(0.5f, 0.15f)));

        costumes.add(new DutyFreeCostume("moustache3", 0, new Vector2(0.37f, 0.23f), 2f,
                new Vector2(1.0f, 0.4f), new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.2f), new Vector2(1.16f, -0.15f), new Vector2(0.5f, 0.2f)));

        costumes.add(new DutyFreeCostume("moustache4", 0, new Vector2(0.385f, 0.21f), 2f,
                new Vector2(1.0f, 0.4f), new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.2f), new Vector2(0.5f, 0.2f), new Vector2(1.16f, -0.15f), new Vector2(0.5f, 0.2f)));

        return costumes;
    }

    /**
     * Resets the costumes and wallpapers keys without touching any other key. Wallpapers are built
     * from a key alone, so their other fields come from the one-argument DutyFreeWallpaper
     * constructor.
     */
    public void initializeDutyFreeObjectsAsDefault() {
        data.put("costumes", generateCostumesList());

        Array<DutyFreeWallpaper> wallpapers = new Array<DutyFreeWallpaper>();

        wallpapers.add(new DutyFreeWallpaper("spaceWallpaper"));
        wallpapers.add(new DutyFreeWallpaper("londonWallpaper"));
        wallpapers.add(new DutyFreeWallpaper("newYorkWallpaper"));
        wallpapers.add(new DutyFreeWallpaper("sidneyWallpaper"));
        wallpapers.add(new DutyFreeWallpaper("madridWallpaper"));

        data.put("wallpapers", wallpapers);
    }

    public void updateGamestateWithJson(CrazyBelts game, String startString) {
        JsonReader jsonReader = new JsonReader();

        // libGDX JsonReader throws on malformed text, and it does so before any field of this
        // state has been changed.
        JsonValue json = jsonReader.parse(startString);

        updateGamestateWithJson(game,json);
    }

    /**
     * Requires top-level data and airports members. Defaults are filled in only when the
     * collections are empty, so calling this on a live state merges into the current values rather
     * than resetting them.
     */
    private void updateGamestateWithJson(CrazyBelts game, JsonValue json) {
        if (data.isEmpty())initializeDataAsDefault(game);
        if (airports.size==0) initializeAirportsAsDefault();

        // Each child of data is a named object whose value member holds the setting. The getter's
        // default applies when value is absent, and names matching no branch are skipped. The
        // tests are separate ifs, so each entry is checked against every key.
        JsonValue jsonData = json.get("data");
        int i=0;
        while (i<jsonData.size) {
            String dataName = jsonData.get(i).name;
            // For example, {"miles":{"value":1200}} stores the Integer 1200, while {"miles":{}}
            // stores 0.
            if (dataName.equals("miles"))data.put(dataName, jsonData.get(i).getInt("value", 0));

            if (dataName.equals("sawIntro"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            if (dataName.equals("language"))data.put(dataName, jsonData.get(i).getString("value", game.languageManager.getCurrentLanguageCode()));

            if (dataName.equals("music"))data.put(dataName, jsonData.get(i).getFloat("value", 1.0f));

            if (dataName.equals("sound"))data.put(dataName, jsonData.get(i).getFloat("value", 1.0f));

            if (dataName.equals("VIPTutorial"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            if (dataName.equals("InfiniteTutorial"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            if (dataName.equals("BiohazardTutorial"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            if (dataName.equals("VIPTutorialInfinite"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            if (dataName.equals("BiohazardTutorialInfinite"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            if (dataName.equals("boostersActive"))data.put(dataName, jsonData.get(i).getBoolean("value", false));
            if (dataName.equals("boostersActiveIntro"))data.put(dataName, jsonData.get(i).getBoolean("value", false));
            if (dataName.equals("boosterJohnny"))data.put(dataName, jsonData.get(i).getInt("value", 3));
            if (dataName.equals("boosterColor"))data.put(dataName, jsonData.get(i).getInt("value", 3));
            if (dataName.equals("boosterBullet"))data.put(dataName, jsonData.get(i).getInt("value", 3));
            if (dataName.equals("tutorialJohnny"))data.put(dataName, jsonData.get(i).getBoolean("value", false));
            if (dataName.equals("tutorialColor"))data.put(dataName, jsonData.get(i).getBoolean("value", false));
            if (dataName.equals("tutorialBullet"))data.put(dataName, jsonData.get(i).getBoolean("value", false));

            // The costumes and wallpapers entries are arrays handed over whole. The lists built
            // from them replace the stored ones.
            if (dataName.equals("costumes")) {
                updateCostumesWithJson(jsonData.get(i));
            }

            if (dataName.equals("wallpapers")){
                updateWallpapersWithJson(jsonData.get(i));
            }

            // The rebuilt list has the JSON array's length, not a fixed three. An element that
            // cannot be read as an int becomes -1, and its stack trace is printed only when
            // CrazyBelts.DEBUG is set.
            if (dataName.equals("costumesEquipped")) {
                JsonValue costumesEquippedJSON = jsonData.get(i);
                Array<Integer> costumesEquipped = new Array<Integer>();
                int j=0;
                while (j<costumesEquippedJSON.size) {
                    try {
                        costumesEquipped.add(costumesEquippedJSON.get(j).getInt("value", -1));
                    } catch (Exception e) {
                        if (CrazyBelts.DEBUG) e.printStackTrace();
                        costumesEquipped.add(-1);
                    }
                    j++;
                }
                data.put("costumesEquipped",costumesEquipped);
            }

            if (dataName.equals("wasInFacebook")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            if (dataName.equals("facebookLikeCrazyBelts")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            if (dataName.equals("facebookLikeJemchicomac")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            if (dataName.equals("twitterLikeCrazyBelts")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            if (dataName.equals("twitterLikeJemchicomac")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            if (dataName.equals("showStartupAds")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            if (dataName.equals("ads")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", true));
            }

            if (dataName.equals("facebookInvitation")) {
                data.put(dataName, jsonData.get(i).getBoolean("value", false));
            }

            i++;
        }

        // Usage rates are never read from the JSON. After every load the list is rebuilt with 61
        // fresh entries, so any earlier rates are discarded.
        Array<BoostersUsageRate> boostersUsageRate = new Array<BoostersUsageRate>();
        int n =0;
        while (n< 61) {
            boostersUsageRate.add(new BoostersUsageRate());
            n++;
        }
        data.put("boostersUsageRate", boostersUsageRate);

        // Each saved airport is matched to an existing one by name. Saved names with no match are
        // ignored, and airports missing from the save keep their current state.
        JsonValue jsonAirports = json.get("airports");
        i=0;
        while (i<jsonAirports.size) {
            String airportName = jsonAirports.get(i).get("name").asString();
            boolean airportUnlock = jsonAirports.get(i).getBoolean("unlocked", false);
            JsonValue levels = jsonAirports.get(i).get("levels");

            int j=0;
            while (j<airports.size) {
                if (airports.get(j).name.equals(airportName)) {
                    airports.get(j).unlocked = airportUnlock;
                    // For infinite, only the unlocked flag is restored; its levels array is never
                    // read.
                    if (!airportName.equals("infinite")) {
                        int l=0;
                        while (l<levels.size) {
                            // Missing level fields read as 0, 0f or false.
                            int nLevel = levels.get(l).getInt("nLevel", 0);
                            int stars = levels.get(l).getInt("stars", 0);
                            int miles = levels.get(l).getInt("miles", 0);
                            float time = levels.get(l).getFloat("time", 0f);
                            boolean unlocked = levels.get(l).getBoolean("unlocked", false);
                            boolean shownTutorials = levels.get(l).getBoolean("shownTutorials",false);
                            int lb=0;
                            // The search covers only the matched airport's levels and goes by
                            // nLevel, not by position. A saved number that this airport lacks is
                            // dropped, and levels not in the save stay unchanged.
                            while (lb<airports.get(j).levels.size) {

                                if (airports.get(j).levels.get(lb).nLevel==nLevel) {
                                    airports.get(j).levels.get(lb).set(nLevel, stars, miles, time, unlocked, shownTutorials);
                                }

                                lb++;
                            }
                            l++;
                        }
                    }
                }
                j++;
            }
            i++;
        }
    }

    /**
     * Replaces the stored costume list with one built from the JSON array, so a costume missing
     * from the save disappears from data instead of keeping its default. Each element must have a
     * key and all seven position objects. A missing x or y reads as 0.
     */
    public void updateCostumesWithJson(JsonValue jsonCostumes) {
        Array<DutyFreeCostume> costumes = new Array<DutyFreeCostume>();
        int i=0;
        while (i<jsonCostumes.size) {
            String key = jsonCostumes.get(i).get("key").asString();
            int height = jsonCostumes.get(i).getInt("height", -1);
            Vector2 posDutyFree = new Vector2(jsonCostumes.get(i).get("posDutyFree").getFloat("x", 0f),
                                              jsonCostumes.get(i).get("posDutyFree").getFloat("y", 0f));
            float scaleDutyFree = jsonCostumes.get(i).getFloat("scaleDutyFree", 1.0f);
            Vector2 posStandard = new Vector2(jsonCostumes.get(i).get("posStandard").getFloat("x", 0f),
                                              jsonCostumes.get(i).get("posStandard").getFloat("y", 0f));
            Vector2 posDog = new Vector2(jsonCostumes.get(i).get("posDog").getFloat("x", 0f),
                    jsonCostumes.get(i).get("posDog").getFloat("y", 0f));
            Vector2 posBand = new Vector2(jsonCostumes.get(i).get("posBand").getFloat("x", 0f),
                    jsonCostumes.get(i).get("posBand").getFloat("y", 0f));
            Vector2 posBiohazard = new Vector2(jsonCostumes.get(i).get("posBiohazard").getFloat("x", 0f),
                    jsonCostumes.get(i).get("posBiohazard").getFloat("y", 0f));
            Vector2 posSurf = new Vector2(jsonCostumes.get(i).get("posSurf").getFloat("x", 0f),
                    jsonCostumes.get(i).get("posSurf").getFloat("y", 0f));
            Vector2 posLuxury = new Vector2(jsonCostumes.get(i).get("posLuxury").getFloat("x", 0f),
                    jsonCostumes.get(i).get("posLuxury").getFloat("y", 0f));
            int milesValue = jsonCostumes.get(i).getInt("milesValue", -1);
            int unlockLevel = jsonCostumes.get(i).getInt("unlockLevel", -1);
            boolean unlocked = jsonCostumes.get(i).getBoolean("unlocked", false);
            boolean purchased = jsonCostumes.get(i).getBoolean("purchased", false);
            // out-of-range heights fall back to the default costume's height
            if (height>2||height <0) {
                // If no default costume has this key, height keeps the value that was read, so a
                // missing height stays -1.
                int j=0;
                while (j<defaultCostumes.size) {
                    if (defaultCostumes.get(j).key.equals(key)) {
                        height = defaultCostumes.get(j).height;
                        break;
                    }
                    j++;
                }
            }


            // The full constructor is used, so the miles value, unlock level and the unlocked and
            // purchased flags all come from the save.
            costumes.add(new DutyFreeCostume(key, height, posDutyFree, scaleDutyFree, posStandard,
                                             posDog, posBand, posBiohazard, posSurf, posLuxury,
                                             milesValue, unlockLevel, unlocked, purchased));

            i++;
        }

        data.put("costumes", costumes);
    }

    /**
     * Same replace rule as for costumes: the stored list becomes exactly the JSON entries. Missing
     * URLs become empty strings, missing numbers become -1, and missing flags become false.
     */
    public void updateWallpapersWithJson(JsonValue jsonWallpapers) {
        Array<DutyFreeWallpaper> wallpapers = new Array<DutyFreeWallpaper>();
        int i=0;
        while (i<jsonWallpapers.size) {
            String key = jsonWallpapers.get(i).get("key").asString();
            String urlDesktop = jsonWallpapers.get(i).getString("urlDesktop", "");
            String urlMobile = jsonWallpapers.get(i).getString("urlMobile", "");
            int milesValue = jsonWallpapers.get(i).getInt("milesValue", -1);
            int unlockLevel = jsonWallpapers.get(i).getInt("unlockLevel", -1);
            boolean unlocked = jsonWallpapers.get(i).getBoolean("unlocked", false);
            boolean purchased = jsonWallpapers.get(i).getBoolean("purchased", false);


            wallpapers.add(new DutyFreeWallpaper(key, urlDesktop, urlMobile, milesValue,
                                                 unlockLevel, unlocked, purchased));

            i++;
        }
        data.put("wallpapers",wallpapers);

    }
}
