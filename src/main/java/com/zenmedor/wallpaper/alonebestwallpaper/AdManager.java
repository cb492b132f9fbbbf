/*
 * Reads an encoded raw resource into shared preferences, builds an ad config from those
 * preferences, and keeps that config in step with a Firebase Realtime Database record whose
 * version number decides when to download again. Callers run loadSettings, then syncConfig (which
 * runs initAds), and then call showInterstitial or loadInterstitial with three key and value
 * pairs, each value parsed into a ParsedConfig slot. Slot choice, loading and showing all share
 * static fields. loadAd records the slot and the SDK objects, and isAdReady compares each request
 * against them. showAd and the SDK callbacks count daily shows and clicks under date-stamped
 * preference keys, which later slot choices read. The loading and adShowing flags act as guards,
 * so a new load or show waits until the current one clears them.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Static ad coordinator. Each call picks one of three slots, loads an interstitial from AdMob,
 * Audience Network or Unity according to that slot's type, and keeps per-day show and click
 * counters in the "skillstissues" preferences. All state is static, so only one load and one show
 * are tracked at a time.
 */
public class AdManager {
    /**
     * Version stamped on default configs. initAds parses it from the same preference as adTimeGap,
     * and syncConfig compares the stored and remote versions against it.
     */
    private static long defaultVersion;
    /**
     * Last AdMob interstitial that finished loading. loadAd clears it before each load, and the
     * show callback clears it once the ad is on screen.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    /**
     * Slot chosen by the latest loadInterstitial call, or null when no slot qualified.
     */
    private static ParsedConfig pickedConfig;
    /**
     * Slot of the load in progress. The SDK load callbacks read its skipFirst, showEvery and
     * thresholdLimit for the auto-show check.
     */
    private static ParsedConfig currentConfig;
    /**
     * Whether the current load should try to show as soon as it finishes. A failed load passes it
     * on when it retries.
     */
    private static boolean autoShow;
    /**
     * Version of the config held in preferences, or 0 when none is stored. syncConfig compares it
     * with the database version to decide on a download.
     */
    private static Long storedVersion;
    /**
     * Set by showAd before it calls an SDK. While it is true, showAd returns without showing. The
     * SDK show, dismiss, failure and click callbacks clear it.
     */
    private static boolean adShowing;
    private static Long remoteValue;
    private static String eighthPref;
    private static String logSuffix;
    private static int pendingLoads;
    private static long configId;
    private static Context toastContext;
    /**
     * True once an AdMob load succeeds, and false again at the start of each load.
     */
    private static boolean interstitialReady;
    private static Activity lastActivity;
    private static String unityType;
    /**
     * Key passed to the latest loadAd call. Show counts and the failure blocks are written under
     * this key.
     */
    private static String adKey;
    private static SharedPreferences preferences;
    /**
     * Activity of the latest load, used as the SDK context. isAdReady treats null as meaning no
     * load has happened.
     */
    private static Activity adActivity;
    /**
     * Slot keys and values of the latest loadInterstitial call. A failed load reuses them when it
     * retries through loadInterstitial.
     */
    private static String keyOne;
    private static String unityGameId = "";
    /**
     * Copied from syncConfig's autoloadAfterDownload. applyConfig passes it as the auto-show flag
     * for its preload.
     */
    private static boolean showOnLoad;
    /**
     * The three SDK type strings come from preferences in initAds. A slot's type is compared
     * against them to pick AdMob, Audience Network or Unity.
     */
    private static String adMobType;
    private static IUnityAdsShowListener unityShowListener;
    private static String unityPlacementId = "";
    private static String fbType;
    private static String valueThree;
    private static Context appContext;
    private static InterstitialAd facebookAd;
    private static String keyTwo;
    private static Activity currentActivity;
    private static Activity firebaseActivity;
    private static AdRequest adRequest;
    private static int adLimit;
    /**
     * Set while a load is in flight. loadAd returns at once while it is set.
     */
    private static boolean loading;
    private static String valueOne;
    private static String valueTwo;
    private static String configValue;
    private static FirebaseDatabase database;
    private static String separator;
    private static String pickedKey;
    private static String keyThree;
    /**
     * Errors are toasted only when this is set. applyConfig turns it on when the config's whoever
     * value matches a stored value.
     */
    private static boolean showToasts;
    private static boolean loadingFlag;
    private static ParsedConfig chosenConfig;
    /**
     * Key of the latest showAd call. The click callbacks count clicks under this key.
     */
    private static String adTag;
    /**
     * Type and ad id of the latest load. Both are cleared when loadInterstitial finds no slot, and
     * isAdReady requires a request to match both.
     */
    private static String configType;
    private static String chosenKey;
    /**
     * Default used for preference reads. It is null until initAds sets it.
     */
    private static String empty;
    /**
     * Set by the Unity load callback and cleared when a Unity show starts.
     */
    private static boolean unityLoaded;
    /**
     * Gate for showInterstitial and loadInterstitial. initAds sets it true, and applyConfig
     * redraws it from the config's percentage.
     */
    public static boolean adsEnabled;


    // Counts a request for the key; returns true when the ad should not be shown at this count.
    private static Boolean shouldSkip(Activity p, String k, Long fr, Long mv, Long mt) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        SharedPreferences.Editor x_ = x.edit();
        String flyerKey = "flyer" + k;
        // The per-key request count lives under "flyer" plus the key and starts at 0. It is raised
        // and saved before the decision, so skipped requests count too, and this class never
        // resets it.
        Long lr = x.getLong(flyerKey, 0L);
        lr++;
        x_.putLong(flyerKey, lr);
        x_.apply();
        x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        // The drug value is redrawn at random from 1 to adTimeGap by each initAds call.
        Long ltemp = x.getLong("drug" + k, 0L);


        // Example with fr 2 and mv 3: counts 1 and 2 are skipped by lr <= fr. Count 3 gives 0 and
        // shows. Counts 4 and 5 give 1 and 2 and are skipped, and count 6 shows again. mv must not
        // be 0, or the remainder throws ArithmeticException. A threshold at or above mt blocks
        // every count.
        Long nextCountFr = lr - fr - 1L;
        if ((lr <= fr)
                || ((nextCountFr % mv) != 0L)
                || ltemp >= mt
        ) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Shows the already loaded ad of the given type and records one show for today. The type is
     * matched against the three SDK type strings; a type that matches none only toasts a stored
     * message.
     */
    private static void showAd(Activity p, String type, String k) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        adTag = k;
        try {

            // The value under braille is copied to gmbh on every show attempt, even when adShowing
            // makes the call return early.
            String value = x.getString("braille", empty);

            if (type.equals(adMobType)) {
                if (adMobInterstitial != null) {
                    x.edit().putString("gmbh", value).apply();

                    // One show at a time: a second call made while the flag is set returns without
                    // counting anything.
                    if (adShowing) {

                        return;
                    } else adShowing = true;

                    SharedPreferences.Editor x_ = x.edit();
                    // java.sql.Date.toString gives yyyy-mm-dd, and dropping the dashes yields an
                    // eight-digit day stamp. The counter key therefore changes each day, and
                    // earlier days' counts are no longer read.
                    String date = new Date(System.currentTimeMillis()).toString();

                    if (date == null) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        date = df.format(new java.util.Date());
                    }
                    String sleeveKey = "sleeves" + date.replace("-", "") + adKey;

                    // The per-slot count is stored under adKey, the key of the latest loadAd call,
                    // not under k. The k parameter only becomes adTag.
                    x_.putLong(sleeveKey, x.getLong(sleeveKey, 0) + 1);


                    // A second counter, keyed by the stored delights value, is raised on every
                    // show whatever the slot.
                    sleeveKey = "sleeves" + date.replace("-", "") + x.getString("delights", empty);
                    x_.putLong(sleeveKey, x.getLong(sleeveKey, 0) + 1);

                    x_.apply();

                    // The counts are saved before the SDK show is called, so a show that later
                    // fails still counts against dailyShowLimit.
                    adMobInterstitial.show(p);
                }
            } else if (type.equals(fbType)) {
                // Audience Network path, with the same guard and counters as the AdMob branch.
                if (facebookAd != null) {
                    x.edit().putString("gmbh", value).apply();

                    if (adShowing) {

                        return;
                    } else adShowing = true;

                    SharedPreferences.Editor x_ = x.edit();
                    String date = new Date(System.currentTimeMillis()).toString();

                    if (date == null) {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        date = df.format(new java.util.Date());
                    }

                    String sleeveKey = "sleeves" + date.replace("-", "") + adKey;

                    x_.putLong(sleeveKey, x.getLong(sleeveKey, 0) + 1);


                    sleeveKey = "sleeves" + date.replace("-", "") + x.getString("delights", empty);
                    x_.putLong(sleeveKey, x.getLong(sleeveKey, 0) + 1);
                    x_.apply();
                    facebookAd.show();
                }
            } else if (type.equals(unityType)) {
                // Unlike the other two branches, there is no null check here. The placement id and
                // the show listener come from the latest Unity load.
                x.edit().putString("gmbh", value).apply();

                if (adShowing) {

                    return;
                } else adShowing = true;

                SharedPreferences.Editor x_ = x.edit();
                String date = new Date(System.currentTimeMillis()).toString();

                if (date == null) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    date = df.format(new java.util.Date());
                }

                String sleeveKey = "sleeves" + date.replace("-", "") + adKey;

                x_.putLong(sleeveKey, x.getLong(sleeveKey, 0) + 1);


                sleeveKey = "sleeves" + date.replace("-", "") + x.getString("delights", empty);
                x_.putLong(sleeveKey, x.getLong(sleeveKey, 0) + 1);

                x_.apply();

                UnityAds.show(p, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            } else {
                if (showToasts)
                    Toast.makeText(toastContext, x.getString("ardhendu", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Exceptions from counting or from the SDK show are logged and, when showToasts is on,
            // toasted. They do not reach the caller.
            Log.e("circular", e.getMessage());
            if (showToasts)
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns today's show count for key k, or 0 if nothing was recorded. A failed load can set
     * this count to 9999 to block the slot for the rest of the day.
     */
    public static long getShowCount(Activity p, String k) {
        long sleeveCount;
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);

        String date = new Date(System.currentTimeMillis()).toString();

        if (date == null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = df.format(new java.util.Date());
        }
        String sleeveKey = "sleeves" + date.replace("-", "") + k;
        sleeveCount = x.getLong(sleeveKey, 0);
        return sleeveCount;
    }

    /**
     * Tries slots a, b and c in that order. It uses the first slot whose value is non-empty and
     * whose show and click counts today are below its daily limits. Returns false when adsEnabled is
     * off or no slot qualifies.
     */
    public static boolean showInterstitial(Activity p, String ap, String av1, String bp, String bv1, String cp, String cv1) {
        currentActivity = p;



        // Each null value becomes an empty string, so ParsedConfig is never given null.
        if (av1 == null) av1 = "";

        ParsedConfig av = new ParsedConfig(av1);
        if (bv1 == null) bv1 = "";

        ParsedConfig bv = new ParsedConfig(bv1);

        if (cv1 == null) cv1 = "";

        ParsedConfig cv = new ParsedConfig(cv1);



        if (!adsEnabled) {

            return false;
        } else {
            // Counts for slot a are read first; b's and c's are read only if a fails its checks.
            // Example: if av's dailyShowLimit is 5 and 5 shows of ap are already recorded today,
            // slot b is tried next.
            long t = getShowCount(p, ap);
            long r = getClickCount(p, ap);
            // Reset so that a slot left from an earlier call is not reused when no slot qualifies.
            chosenConfig = null;
            chosenKey = " ";


            if (!av.adId.equals("") && t < av.dailyShowLimit && r < av.dailyClickLimit) {
                chosenConfig = av;
                chosenKey = ap;
            } else {
                t = getShowCount(p, bp);
                r = getClickCount(p, bp);

                if (!bv.adId.equals("") && t < bv.dailyShowLimit && r < bv.dailyClickLimit) {
                    chosenConfig = bv;
                    chosenKey = bp;
                } else {
                    t = getShowCount(p, cp);
                    r = getClickCount(p, cp);
                    if (!cv.adId.equals("") && t < cv.dailyShowLimit && r < cv.dailyClickLimit) {
                        chosenConfig = cv;
                        chosenKey = cp;
                    }
                }
            }

            if (chosenConfig != null) {

                // isAdReady must match this slot's type and adId against the latest load.
                // Otherwise a load starts with auto-show and true is returned, though nothing is
                // shown yet. If a load is already running, loadAd returns at once and true is
                // still returned.
                if (!isAdReady(p, chosenConfig.type, chosenConfig.adId)) {

                    loadAd(chosenConfig, p, chosenKey, true);

                    return true;
                } else {
                    // Only the ready path runs the skip check here. The auto-show path runs it in
                    // the load callback, so each request raises the counter at most once.
                    if (!shouldSkip(p, chosenKey, chosenConfig.skipFirst, chosenConfig.showEvery, chosenConfig.thresholdLimit)) {

                        try {
                            lastActivity = p;

                            toastContext = p.getApplicationContext();
                            // True means a show was attempted. showAd may still return early while
                            // another ad is showing.
                            showAd(p, chosenConfig.type, chosenKey);

                            return true;
                        } catch (Exception e) {
                            Log.e("circular", e.getMessage() + logSuffix);
                            if (showToasts)
                                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            // Reached when no slot qualifies or when shouldSkip blocks the request.
            return false;
        }
    }


    /**
     * Decodes the raw resource desires and copies its quoted pairs into the skillstissues
     * preferences. initAds, saveDefaultConfig and applyConfig read those preferences, so this must
     * run before syncConfig.
     */
    public static void loadSettings(Activity p) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        BufferedReader reader = null;
        String d1 = "com.zenmedor.wallpaper.alonebestwallpapergoogle", d2 = "repapllawtsebenola.repapllaw.enola.moc";
        // The decoding key is built by buildKey from two fixed strings.
        String d = buildKey(d1, d2);
        try {
            InputStream is = p.getResources().openRawResource(R.raw.desires);
            reader = new BufferedReader(new InputStreamReader(is));

            // The buffer is sized from available() and filled by a single read.
            char[] buffer = new char[is.available()];
            reader.read(buffer);
            reader.close();
            String ec = new String(buffer);
            ec = decode(ec, d);
            SharedPreferences.Editor x_ = x.edit();
            // Each line is split on double quotes, and a line with at least four parts stores its
            // second part as the key and its fourth as the value. Example: the line "a": "b"
            // splits into an empty part, a, a colon and space, and b, so a maps to b. Shorter
            // lines are dropped.
            String[] lines = ec.split("\n");
            for (int y = 0; y < lines.length; y++) {
                String[] sl = lines[y].split("\"");
                if (sl.length > 3) {
                    x_.putString(sl[1], sl[3]);
                }
            }
            // apply writes to disk in the background, but the in-memory preferences already hold
            // the values for the next read in the same process.
            x_.apply();
        } catch (IOException ignored) {

            // Only IOException is caught. A decoding error, such as a bad hex pair, propagates to
            // the caller.
            Log.e("ContentValues", ignored.getMessage());
        } finally {

            try {
                if (reader != null) reader.close();
            } catch (IOException e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
    }


    // XOR-decodes a hex string with the repeated key.
    private static String decode(String ec, String d) {

        // The key is doubled until it covers one character per hex pair. ec must have an even
        // length, or the last substring throws StringIndexOutOfBoundsException.
        StringBuilder out = new StringBuilder();
        while (d.length() < (ec.length() / 2)) d += d;

        for (int y = 0; y < ec.length(); y += 2) {
            String x = ec.substring(y, y + 2);
            // Each pair of hex digits is one byte, XOR-ed with the key character at the same
            // index. Example: the pair 41 is 0x41, and with key character '0' (0x30) the result is
            // 0x71, the letter q.
            int cc = Integer.parseInt(x, 16);
            out.append(Character.toString((char) (cc ^ d.charAt(y / 2))));
        }
        return out.toString();
    }

    /**
     * Initialises the SDKs and defaults through initAds, loads or seeds the stored config, and
     * applies it. Then it checks the database for a newer version. autoloadAfterDownload becomes
     * showOnLoad, which decides whether applyConfig's preload also shows.
     */
    public static void syncConfig(Activity p, boolean autoloadAfterDownload) {
        initAds(p);
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        DatabaseReference myRef;
        // A stored version counts only when a config is stored under self. Otherwise it stays 0
        // and the defaults are seeded.
        storedVersion = 0L;
        Gson g = new Gson();
        showOnLoad = autoloadAfterDownload;
        String u = x.getString("self", empty);
        firebaseActivity = p;

        if (!u.equals(empty))
            storedVersion = x.getLong("sexes", 0L);
        if (storedVersion == 0L) {
            saveDefaultConfig(p);
            storedVersion = defaultVersion;
        }
        // Applied before any network call, so ads run from the stored or default config even when
        // offline.
        applyConfig(p);

        if (isOnline(p)) {
            try {
                // Only the version number under the ortho child is read first. The whole record is
                // downloaded only when that version is newer.
                remoteValue = null;
                FirebaseApp.initializeApp(p);
                database = FirebaseDatabase.getInstance();
                u = x.getString("gardner", empty);
                String v = x.getString("antivirus", empty);
                // The database path is the two stored strings joined together.
                myRef = database.getReference(u + v);
                myRef.child("ortho").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        remoteValue = snapshot.getValue(Long.class);

                        // An empty record is filled with the default config and treated as
                        // defaultVersion. When storedVersion is also defaultVersion, no download
                        // follows.
                        if (remoteValue == null) {
                            uploadDefaultConfig(firebaseActivity);
                            remoteValue = defaultVersion;

                        }
                        // Example: stored 3 and remote 4 downloads and reapplies the config, while
                        // a remote 3 or lower keeps the local config.
                        if (remoteValue > storedVersion) {
                            fetchRemoteConfig(firebaseActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        if (showToasts)
                            Toast.makeText(firebaseActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                if (showToasts)
                    Toast.makeText(p, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static String getAdTag() {
        return adTag;
    }

    // Hex string of the two strings XOR-ed character by character, the second one repeated.
    private static String buildKey(String d1, String d2) {
        while (d2.length() < d1.length()) d2 += d2;
        // Returns two hex digits per character of d1. Example: 'a' (0x61) XOR 'b' (0x62) gives
        // 0x03, padded to 03.
        String res = "";

        for (int y = 0; y < d1.length(); y++) {
            String g = Integer.toHexString(Integer.valueOf(d1.charAt(y)) ^ Integer.valueOf(d2.charAt(y)));
            if (g.length() < 2) g = "0" + g;
            if (y == 0) res = g;
            else res = res + g;

        }
        return res;
    }

    /**
     * Builds the default AdConfig from preferences loaded by loadSettings, stores it as JSON under
     * self, and stores defaultVersion under sexes. The four Long.parseLong calls throw
     * NumberFormatException if their keys are missing. uploadDefaultConfig fills the same fields,
     * so the two must be changed together.
     */
    private static void saveDefaultConfig(Activity p) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        AdConfig z;
        z = new AdConfig();
        z.attendees = Long.parseLong(x.getString("compressed", empty));
        z.kiev26 = x.getString("mini26", "");
        z.kiev24 = x.getString("mini24", "");
        z.kiev36 = x.getString("mini36", "");
        z.kiev21 = x.getString("mini21", "");
        z.razr = Long.parseLong(x.getString("lochan", empty));
        z.kiev25 = x.getString("mini25", "");
        z.kiev12 = x.getString("mini12", "");
        z.kiev23 = x.getString("mini23", "");
        z.kiev16 = x.getString("mini16", "");
        z.kiev13 = x.getString("mini13", "");
        z.yours = x.getString("floyd", empty);
        z.tirthankara = x.getString("transfer", empty);
        z.targeted = 0L;
        z.kiev15 = x.getString("mini15", "");
        z.kiev34 = x.getString("mini34", "");
        z.whoever = x.getString("prospect", empty);
        z.midtown = Long.parseLong(x.getString("puff", empty));
        z.kiev14 = x.getString("mini14", "");
        z.kiev11 = x.getString("mini11", "");
        z.kiev35 = x.getString("mini35", "");
        z.kiev32 = x.getString("mini32", "");
        z.kiev31 = x.getString("mini31", "");
        z.ebusiness = x.getString("several", empty);
        z.kiev33 = x.getString("mini33", "");
        z.logical = Long.parseLong(x.getString("sniper", empty));
        z.kiev22 = x.getString("mini22", "");
        Gson g = new Gson();
        String u = g.toJson(z);
        SharedPreferences.Editor e = x.edit();
        e.putLong("sexes", defaultVersion);
        e.putString("self", u);
        e.apply();
    }

    /**
     * Tells whether the latest load matches the requested type cp and ad id cv and whether its SDK
     * reports a loaded ad. Any mismatch with the last load gives false, including a different slot
     * of the same type.
     */
    private static boolean isAdReady(Activity p, String cp, String cv) {
        currentActivity = p;
        if (configType == null) {

            return false;
        } else if (!configType.equals(cp)) {

            // loadAd and loadInterstitial set and clear configType and configValue together, so
            // configValue is set whenever configType is.
            return false;
        } else if (!configValue.equals(cv)) {

            return false;
        } else if (adActivity == null) {

            return false;
        } else if (p == null) {

            return false;
        }

        try {
            // pendingLoads is reset to zero by initAds and raised by each loadAd, so nothing is
            // ready before a load has started.
            if (pendingLoads == 0) {
                return false;
            }


            if (cp.equals(adMobType)) {
                if (adMobInterstitial == null) {
                    return false;
                }
                // adMobInterstitial is cleared when the AdMob ad starts showing. A shown ad therefore reads
                // as not ready, even though interstitialReady stays true.
                return interstitialReady;
            } else if (cp.equals(fbType)) {
                if (facebookAd == null) {
                    return false;
                }
                // The Audience Network ad reports its own loaded state. The ad object is cleared
                // on error, dismissal and click.
                return facebookAd.isAdLoaded();
            } else if (cp.equals(unityType)) {
                if (unityShowListener == null) {
                    return false;
                }
                // unityLoaded is set by the load callback and cleared when a show starts.
                return unityLoaded;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any error here counts as not ready.
            Log.e("circular", e.getMessage() + logSuffix);
            if (showToasts)
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return false;
    }


    /**
     * Downloads the whole record at the config path. It stores the record's dollars part as JSON
     * under self and its ortho version under sexes, then reapplies the config. It uses the
     * database instance set in syncConfig.
     */
    private static void fetchRemoteConfig(Activity p) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        String u = x.getString("gardner", empty);
        String v = x.getString("antivirus", empty);
        DatabaseReference myRef = database.getReference(u + v);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The record maps onto CachedSettings. A missing record gives null, and nothing
                // changes.
                CachedSettings d = snapshot.getValue(CachedSettings.class);

                if (d != null) {
                    SharedPreferences x = firebaseActivity.getSharedPreferences("skillstissues", MODE_PRIVATE);
                    SharedPreferences.Editor x_;
                    x_ = x.edit();
                    Gson g = new Gson();
                    // Only dollars is stored as the config. ortho becomes the stored version, so
                    // the next syncConfig compares against it.
                    x_.putString("self", g.toJson(d.dollars));
                    x_.putLong("sexes", d.ortho);
                    x_.apply();
                    // Reapplying reruns the ads-enabled draw and starts a new load with
                    // showOnLoad.
                    applyConfig(firebaseActivity);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // This error toast is not gated by showToasts.
                Toast.makeText(firebaseActivity, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Initialises the AdMob and Audience Network SDKs and reads the settings the rest of the class
     * relies on: adTimeGap, defaultVersion, the three SDK type strings and logSuffix. It resets
     * adShowing, loading, showToasts and pendingLoads and turns adsEnabled on, dropping any
     * earlier in-flight state. It also seeds a default config when none is stored.
     */
    public static void initAds(Activity p) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(p, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Initialize the Facebook SDK.
        AudienceNetworkAds.initialize(p);
        int adTimeGap;

        // empty must be set before the reads below, because it is null until this line runs.
        empty = "";
        separator = "-";
        // sound falls back to the eighth value. adTimeGap and defaultVersion come from the same
        // string, so a stored 5 gives a gap of 5 and a default version of 5.
        adTimeGap = Integer.parseInt(x.getString("sound", eighthPref = x.getString("eighth", empty)));
        defaultVersion = Long.parseLong(x.getString("sound", eighthPref));

        String jessica = x.getString("jessica", empty);
        String ulhas = x.getString("ulhas", empty);
        String warming = x.getString("warming", empty);
        String lineup = x.getString("lineup", empty);
        String hotels = x.getString("hotels", empty);
        String precision = x.getString("precision", empty);
        String enemies = x.getString("enemies", empty);
        String kunal = x.getString("kunal", empty);
        String sanjay = x.getString("sanjay", empty);
        String mozart = x.getString("mozart", empty);
        String crow = x.getString("crow", empty);
        String lohitaksha = x.getString("lohitaksha", empty);
        String unwanted = x.getString("unwanted", empty);
        String classroom = x.getString("classroom", empty);
        String merriam = x.getString("merriam", empty);
        String involve = x.getString("involve", empty);
        String passions = x.getString("passions", empty);
        String expresses = x.getString("expresses", empty);
        adShowing = false;
        // Ads start enabled; applyConfig later redraws this flag.
        adsEnabled = true;
        loading = false;
        showToasts = false;
        Random rnd = new Random();
        SharedPreferences.Editor x_;
        x_ = x.edit();
        x_.putLong("argos", 0);
        x_.putLong("pursued", 0);
        x_.putLong("junior", 0);

        int r = 0;
        // Each key gets a random threshold from 1 to adTimeGap inclusive, so adTimeGap 5 gives 1
        // to 5. adTimeGap must be positive, or nextInt throws IllegalArgumentException. shouldSkip
        // blocks a key whose threshold reaches the slot's thresholdLimit.
        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + jessica, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + ulhas, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + precision, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + warming, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + hotels, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + lineup, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + sanjay, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + enemies, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + kunal, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + mozart, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + involve, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + passions, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + merriam, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + crow, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + lohitaksha, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + expresses, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + unwanted, r);

        r = rnd.nextInt(adTimeGap) + 1;
        x_.putLong("drug" + classroom, r);


        pendingLoads = 0;
        logSuffix = x.getString("sail", empty);

        adLimit = Integer.parseInt(x.getString("chuck", eighthPref = x.getString("eighth", empty)));

        // loadAd, isAdReady and showAd compare slot types with these three strings to pick the
        // SDK.
        adMobType = x.getString("imports", empty);
        unityType = x.getString("collapsed", empty);
        fbType = x.getString("treadmill", empty);

        storedVersion = 0L;

        String u = x.getString("self", empty);

        if (!u.equals(empty))
            storedVersion = x.getLong("sexes", 0L);

        // Same default seeding as in syncConfig, so a config exists even when syncConfig is not
        // used.
        if (storedVersion == 0L) {
            saveDefaultConfig(p);
            storedVersion = defaultVersion;

        }
    }

    /**
     * Writes the default config, with version defaultVersion, as the whole record at the config
     * path, replacing what was there. syncConfig must have set database first.
     */
    private static void uploadDefaultConfig(Activity p) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        AdConfig z;
        z = new AdConfig();
        z.midtown = Long.parseLong(x.getString("puff", empty));
        z.yours = x.getString("floyd", empty);
        z.kiev25 = x.getString("mini25", "");
        z.kiev15 = x.getString("mini15", "");
        z.kiev35 = x.getString("mini35", "");
        z.ebusiness = x.getString("several", empty);
        z.kiev34 = x.getString("mini34", "");
        z.kiev32 = x.getString("mini32", "");
        z.razr = Long.parseLong(x.getString("lochan", empty));
        z.kiev24 = x.getString("mini24", "");
        z.kiev11 = x.getString("mini11", "");
        z.kiev16 = x.getString("mini16", "");
        z.tirthankara = x.getString("transfer", empty);
        z.kiev22 = x.getString("mini22", "");
        z.targeted = 0L;
        z.whoever = x.getString("prospect", empty);
        z.kiev13 = x.getString("mini13", "");
        z.kiev12 = x.getString("mini12", "");
        z.kiev36 = x.getString("mini36", "");
        z.kiev33 = x.getString("mini33", "");
        z.kiev26 = x.getString("mini26", "");
        z.logical = Long.parseLong(x.getString("sniper", empty));
        z.kiev31 = x.getString("mini31", "");
        z.kiev23 = x.getString("mini23", "");
        z.attendees = Long.parseLong(x.getString("compressed", empty));
        z.kiev21 = x.getString("mini21", "");
        z.kiev14 = x.getString("mini14", "");
        // The wrapper pairs the config with defaultVersion, the same shape fetchRemoteConfig reads
        // back.
        CachedSettings d = new CachedSettings();
        d.ortho = defaultVersion;
        d.dollars = z;
        String u = x.getString("gardner", empty);
        String v = x.getString("antivirus", empty);
        DatabaseReference myRef = database.getReference(u + v);
        myRef.setValue(d);
    }

    /**
     * True only when an active network exists and reports itself connected. Without one,
     * syncConfig skips the database check.
     */
    private static boolean isOnline(Activity a) {
        ConnectivityManager cm =
                (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Starts loading one interstitial for slot iv. Only one load runs at a time: while loading is
     * set, calls return at once, and every network callback clears the flag on success or failure,
     * as does a load that starts no network request. The slot and key are kept in statics for the
     * callbacks and for isAdReady.
     */
    private static void loadAd(ParsedConfig iv, Activity p, String k, boolean a_show) {
        // A call made during a running load is dropped without queueing, so its slot and autoShow
        // value are lost.
        if (loading) return;
        loading = true;
        preferences = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        configId = iv.id;
        currentActivity = p;
        configType = iv.type;
        autoShow = a_show;
        configValue = iv.adId;
        currentConfig = iv;
        adKey = k;
        appContext = p.getApplicationContext();
        adActivity = p;
        // Raised before any SDK call, so isAdReady sees a started load even if that load fails.
        pendingLoads++;

        try {
            // All SDK handles and ready flags are cleared first, so isAdReady reads not ready
            // until the new load's callback sets them.
            loadingFlag = false;
            unityLoaded = false;
            adMobInterstitial = null;
            unityShowListener = null;
            facebookAd = null;
            interstitialReady = false;

            if (configType.equals(adMobType)) {
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList(new String[]{"your device id should go here"})).build());
                // The show callbacks clear adShowing, on dismissal or failure, so the next showAd
                // is not blocked. Dismissal and failure also clear loading.
                FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loading = false;

                        adShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        loading = false;

                        adShowing = false;
                    }

                    @Override
                    public void onAdClicked() {
                        SharedPreferences x = currentActivity.getSharedPreferences("skillstissues", MODE_PRIVATE);
                        SharedPreferences.Editor x_ = x.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        if (date == null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = df.format(new java.util.Date());
                        }

                        // Clicks are counted per day under adTag and under the delights key.
                        // getClickCount reads the per-key count against the slot's dailyClickLimit.
                        String divyenduKey = "divyendu" + date.replace("-", "") + adTag;

                        x_.putLong(divyenduKey, x.getLong(divyenduKey, 0) + 1);

                        divyenduKey = "divyendu" + date.replace("-", "") + x.getString("delights", empty);
                        x_.putLong(divyenduKey, x.getLong(divyenduKey, 0) + 1);

                        x_.apply();

                        adShowing = false;
                    }
                };


                InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                        // Storing the ad and setting interstitialReady make isAdReady return true
                        // for this slot's type and id.
                        adMobInterstitial = ad;

                        loading = false;
                        interstitialReady = true;
                        adMobInterstitial.setFullScreenContentCallback(fullScreenCallback);
                        // autoShow is the static value set when the load started. The shouldSkip
                        // check here counts this request.
                        if (autoShow) {

                            if (!shouldSkip(currentActivity, adKey, currentConfig.skipFirst, currentConfig.showEvery, currentConfig.thresholdLimit)) {

                                showAd(currentActivity, currentConfig.type, adKey);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        loading = false;
                        adMobInterstitial = null;
                        Log.i("pearl", adError.getMessage());
                        // On no fill (3) or invalid request (1), today's show count for this key
                        // is set to 9999. The retry through loadInterstitial then passes over this
                        // slot, as long as its dailyShowLimit is at most 9999, and tries the next
                        // one; the block lasts until the date in the key changes. loading is cleared
                        // above first, or the retry would return at once.
                        if (adError.getCode() == 3 || adError.getCode() == 1) {
                            SharedPreferences.Editor x_ = currentActivity.getSharedPreferences("skillstissues", MODE_PRIVATE).edit();


                            String date = new Date(System.currentTimeMillis()).toString();

                            if (date == null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                date = df.format(new java.util.Date());
                            }

                            String sleeveKey = "sleeves" + date.replace("-", "") + adKey;
                            x_.putLong(sleeveKey, 9999);
                            x_.apply();

                            loadInterstitial(currentActivity, keyOne, valueOne, keyTwo, valueTwo, keyThree, valueThree, autoShow);
                        }

                    }
                };
                adRequest = new AdRequest.Builder().build();

                // configValue serves as the ad unit id, and the result arrives on loadCallback.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(adActivity, configValue, adRequest, loadCallback);

            } else if (configType.equals(fbType)) {

                facebookAd = new InterstitialAd(adActivity, configValue);

                InterstitialAdListener listener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {

                        // Any error clears the ad and both guards, so a new load and a new show
                        // can start.
                        facebookAd = null;
                        adShowing = false;
                        loading = false;
                        System.out.println(error.getErrorMessage());

                        if (showToasts)
                            Toast.makeText(currentActivity, error.getErrorMessage(), Toast.LENGTH_LONG).show();

                        // These error codes block the slot for today and retry with the next
                        // qualifying slot, as the AdMob no-fill case does. Other codes only clear
                        // state.
                        if (error.getErrorCode() == 1001 || error.getErrorCode() == 1002 || error.getErrorCode() == 1011 || error.getErrorCode() == 1012 || error.getErrorCode() == 1203) {
                            SharedPreferences.Editor x_ = currentActivity.getSharedPreferences("skillstissues", MODE_PRIVATE).edit();

                            String date = new Date(System.currentTimeMillis()).toString();

                            if (date == null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                date = df.format(new java.util.Date());
                            }

                            String sleeveKey = "sleeves" + date.replace("-", "") + adKey;
                            x_.putLong(sleeveKey, 9999);

                            x_.apply();

                            loadInterstitial(currentActivity, keyOne, valueOne, keyTwo, valueTwo, keyThree, valueThree, autoShow);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        loading = false;
                        if (autoShow) {
                            if (!shouldSkip(currentActivity, adKey, currentConfig.skipFirst, currentConfig.showEvery, currentConfig.thresholdLimit)) {
                                showAd(currentActivity, currentConfig.type, adKey);
                            }
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        adShowing = false;
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        adShowing = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        adShowing = false;
                        facebookAd = null;
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences x = currentActivity.getSharedPreferences("skillstissues", MODE_PRIVATE);
                        SharedPreferences.Editor x_ = x.edit();
                        String date = new Date(System.currentTimeMillis()).toString();

                        if (date == null) {
                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = df.format(new java.util.Date());
                        }
                        String divyenduKey = "divyendu" + date.replace("-", "") + adTag;

                        x_.putLong(divyenduKey, x.getLong(divyenduKey, 0) + 1);

                        divyenduKey = "divyendu" + date.replace("-", "") + x.getString("delights", empty);
                        x_.putLong(divyenduKey, x.getLong(divyenduKey, 0) + 1);

                        x_.apply();
                        // Clicking drops the ad object, so isAdReady reports not ready and the
                        // next request loads a new ad.
                        facebookAd = null;
                        adShowing = false;
                    }
                };

                // The listener is attached through the load config, and results arrive on it.
                facebookAd.loadAd(
                        facebookAd.buildLoadAdConfig()
                                .withAdListener(listener)
                                .build());


            } else if (configType.equals(unityType)) {
                // Unity config value is "gameId#placementId".
                String[] ludo = configValue.split("#");
                unityGameId = "";
                unityPlacementId = "";

                // Anything other than exactly one '#' leaves both ids empty, starts no Unity load
                // and clears loading.
                if (ludo.length == 2) {
                    unityGameId = ludo[0];
                    unityPlacementId = ludo[1];

                    // The show listener is created now and used later by showAd. isAdReady also
                    // treats a null listener as not ready.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {

                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String s) {
                            // A started show clears unityLoaded, so the placement is loaded again
                            // before the next show.
                            unityLoaded = false;
                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String s) {
                            adShowing = false;
                            SharedPreferences x = currentActivity.getSharedPreferences("skillstissues", MODE_PRIVATE);
                            SharedPreferences.Editor x_ = x.edit();
                            String date = new Date(System.currentTimeMillis()).toString();

                            if (date == null) {
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                date = df.format(new java.util.Date());
                            }
                            String divyenduKey = "divyendu" + date.replace("-", "") + adTag;
                            x_.putLong(divyenduKey, x.getLong(divyenduKey, 0) + 1);


                            divyenduKey = "divyendu" + date.replace("-", "") + x.getString("delights", empty);
                            x_.putLong(divyenduKey, x.getLong(divyenduKey, 0) + 1);

                            x_.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                            adShowing = false;
                        }
                    };

                    IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {

                            unityLoaded = true;
                            loading = false;
                            if (autoShow) {
                                if (!shouldSkip(currentActivity, adKey, currentConfig.skipFirst, currentConfig.showEvery, currentConfig.thresholdLimit)) {
                                    // showAd counts the show.
                                    showAd(currentActivity, currentConfig.type, adKey);
                                }
                            }
                        }

                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            loading = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }
                    };


                    // UnityAds.initialize runs on every Unity load, and the placement load starts
                    // from its completion callback.
                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            UnityAds.load(unityPlacementId, unityAdsLoadListener);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                            // Failed initialisation clears loading, and no load starts.
                            loading = false;
                        }
                    };

                    UnityAds.initialize(adActivity, unityGameId, false, unityAdsInitializationListener);

                } else {
                    loading = false;
                }

            } else {
                // An unknown type starts no request, so loading is cleared here.
                loading = false;
                if (showToasts)
                    Toast.makeText(appContext, appContext.getSharedPreferences("skillstissues", MODE_PRIVATE).getString("ardhendu", empty), Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
            // Clearing loading on any exception keeps later loads from being blocked for good.
            loading = false;
            System.out.println(e.getMessage());
            Log.e("circular", e.getMessage() + logSuffix);
            if (showToasts)
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Today's click count for key k, read from the divyendu counters that the click callbacks
     * raise. Returns 0 when none was recorded.
     */
    private static long getClickCount(Activity p, String k) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);

        String date = new Date(System.currentTimeMillis()).toString();

        if (date == null) {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = df.format(new java.util.Date());
        }
        String sleeveKey = "divyendu" + date.replace("-", "") + k;

        return x.getLong(sleeveKey, 0);

    }

    /**
     * Parses the stored config and draws whether ads are on for this run. self must hold a config,
     * which syncConfig and initAds seed.
     */
    private static void applyConfig(Activity p) {
        SharedPreferences x = p.getSharedPreferences("skillstissues", MODE_PRIVATE);
        Gson g = new Gson();
        String u = x.getString("self", empty);
        AdConfig d = g.fromJson(u, AdConfig.class);
        // r is uniform from 1 to 100, so midtown acts as a percentage. With midtown 30, draws of 1
        // to 30 enable ads. A midtown of 0 turns ads off, and 100 or more turns them always on.
        int r = new Random().nextInt(100) + 1;

        if (r > d.midtown) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }
        u = x.getString("epinions", empty);

        // Toasts turn on only when the config's whoever equals the stored epinions value.
        if (d.whoever.equals(u)) {

            showToasts = true;
        } else {

            showToasts = false;
        }

        String lineup = x.getString("lineup", empty);
        String enemies = x.getString("enemies", empty);
        String mozart = x.getString("mozart", empty);

        // The three slots come from kiev11 to kiev13, keyed by the enemies, lineup and mozart
        // values. showOnLoad keeps the value from the last syncConfig call.
        loadInterstitial(p, enemies, d.kiev11, lineup, d.kiev12, mozart, d.kiev13, showOnLoad);
    }

    /**
     * Same slot choice as showInterstitial, but it always starts a load instead of showing. The keys and
     * values are kept in statics so a failed load can call this again with the same slots.
     */
    public static boolean loadInterstitial(Activity p, String aid, String av, String bid, String bv, String cid, String cv, boolean a_show) {

        keyTwo = bid;
        valueThree = cv;
        keyThree = cid;
        valueOne = av;
        valueTwo = bv;
        keyOne = aid;

        // Statics are stored first and then have null replaced by empty strings, so a retry
        // through them passes no nulls.
        if (valueOne == null) valueOne = "";
        ParsedConfig iva = new ParsedConfig(valueOne);
        if (valueTwo == null) valueTwo = "";
        ParsedConfig ivb = new ParsedConfig(valueTwo);
        if (valueThree == null) valueThree = "";
        ParsedConfig ivc = new ParsedConfig(valueThree);



        if (!adsEnabled) {


            return false;
        } else {
            // Same order and limits as showInterstitial. A slot needs a non-empty adId, a show
            // count below dailyShowLimit and a click count below dailyClickLimit; a is tried, then
            // b, then c.
            long t = getShowCount(p, aid);
            long r = getClickCount(p, aid);
            pickedConfig = null;
            pickedKey = " ";


            if (!iva.adId.equals("") && t < iva.dailyShowLimit && r < iva.dailyClickLimit) {
                pickedConfig = iva;
                pickedKey = aid;
            } else {
                t = getShowCount(p, bid);
                r = getClickCount(p, bid);

                if (!ivb.adId.equals("") && t < ivb.dailyShowLimit && r < ivb.dailyClickLimit) {
                    pickedConfig = ivb;
                    pickedKey = bid;
                } else {
                    t = getShowCount(p, cid);
                    r = getClickCount(p, cid);
                    if (!ivc.adId.equals("") && t < ivc.dailyShowLimit && r < ivc.dailyClickLimit) {
                        pickedConfig = ivc;
                        pickedKey = cid;
                    }
                }
            }

            if (pickedConfig != null) {
                // chosenConfig is set too, so it names the slot being loaded.
                chosenConfig = pickedConfig;
                loadAd(pickedConfig, p, pickedKey, a_show);

                // True only means a slot was picked, because loadAd drops the call when a load is
                // already running.
                return true;
            } else {
                // Clearing these makes isAdReady return false until a later load sets them.
                configType = null;
                configValue = null;
            }

            return false;
        }
    }
}
