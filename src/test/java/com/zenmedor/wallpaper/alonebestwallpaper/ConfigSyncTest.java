/*
 * Covers how the start of WallpaperActivity syncs the local ad config with the remote record in
 * the in-memory Realtime Database. Each test begins and ends with the record removed, starts the
 * activity once to get the local config, and may write a record and start again. A record whose
 * ortho is above the local version replaces the local config, an absent record is uploaded, an
 * equal version changes nothing, and an offline start writes nothing.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the remote ad config record, through the in-memory Realtime Database. */
@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {
    /** "gardner" + "antivirus" in res/raw/desires. */
    private final DatabaseReference record = FirebaseDatabase.getInstance().getReference("adconfig/wallpaper");
    private final Gson gson = new Gson();

    /**
     * Running the removal both before and after each test keeps any record from leaking into the
     * next test.
     */
    @Before
    @After
    public void removeRecord() {
        record.setValue(null);
    }

    private SharedPreferences start() {
        return Robolectric.buildActivity(WallpaperActivity.class).setup().get().getSharedPreferences("skillstissues", 0);
    }

    /**
     * value[0] is read right after the listener is added, so a snapshot delivered later than that
     * call returns null.
     */
    private CachedSettings stored() {
        CachedSettings[] value = new CachedSettings[1];
        record.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(CachedSettings.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    /**
     * Copies the local config, turns ads off and changes kiev11, so that a record that is applied
     * can be told apart from the local config.
     */
    private CachedSettings recordWithVersion(SharedPreferences prefs, long version) {
        CachedSettings newer = new CachedSettings();
        newer.ortho = version;
        newer.dollars = gson.fromJson(prefs.getString("self", ""), AdConfig.class);
        newer.dollars.midtown = 0;
        newer.dollars.kiev11 = "5,10,3,0,1,91,unity,1#remote";
        return newer;
    }

    @Test
    public void newerRecordReplacesLocalConfigAndIsApplied() {
        SharedPreferences prefs = start();
        // One above the local version, so the record counts as newer.
        long newer = prefs.getLong("sexes", 0) + 1;
        record.setValue(recordWithVersion(prefs, newer));

        // A second start reads the record written above; prefs still refers to the same
        // "skillstissues" preferences.
        start();
        assertEquals(newer, prefs.getLong("sexes", 0));
        assertEquals("5,10,3,0,1,91,unity,1#remote", gson.fromJson(prefs.getString("self", ""), AdConfig.class).kiev11);
        assertFalse(AdManager.adsEnabled);
    }

    @Test
    public void absentRecordIsUploadedWithDefaultVersion() {
        SharedPreferences prefs = start();
        CachedSettings uploaded = stored();
        // The uploaded record carries the local version and the same config JSON, so Gson must
        // serialize it exactly as it was stored.
        assertEquals(prefs.getLong("sexes", 0), uploaded.ortho);
        assertEquals(prefs.getString("self", ""), gson.toJson(uploaded.dollars));
        assertEquals(prefs.getString("mini11", null), uploaded.dollars.kiev11);
    }

    @Test
    public void recordOfSameVersionChangesNothing() {
        SharedPreferences prefs = start();
        String local = prefs.getString("self", "");
        // A record with the same version but a changed config must leave the stored config string
        // as it was.
        record.setValue(recordWithVersion(prefs, prefs.getLong("sexes", 0)));

        start();
        assertEquals(local, prefs.getString("self", ""));
    }

    @Test
    public void offlineStartLeavesDatabaseUntouched() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the start must skip the database, so no record exists
        // afterwards.
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        assertNull(stored());
    }
}
