/*
 * Tests the main screen's jobs: the preview decode, setting the wallpaper on lock, home or both,
 * saving a JPEG to Downloads, and sharing one through MediaStore. AsyncTask work is queued on a
 * paused executor that the test drains itself, and the main looper is then idled so results reach
 * the views. Each check compares the top-left pixel against the colour expected for gallery
 * position 0 or 2. Successful set and save actions update counters and the "akshar" string, then
 * start LauncherActivity. Save and share need storage permission, which the tests either grant up
 * front or refuse through Dexter's own activity.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** J2 to J5: preview, set, save and share from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest {
    /**
     * The expected top-left pixel colour of the wallpaper at gallery position 0, which is selected
     * at startup, and at position 2.
     */
    private static final int RED = Color.rgb(0xC6, 0x28, 0x28), BLUE = Color.rgb(0x15, 0x65, 0xC0);
    /**
     * Tasks given to this executor wait until runAll, so a test decides when the background
     * decodes run.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private WallpaperActivity activity;
    private SharedPreferences prefs;

    @Before
    public void startMainScreen() {
        // The executor is swapped in before the activity is built, so the decode that starts
        // during setup also lands in the paused queue.
        ShadowPausedAsyncTask.overrideExecutor(background);
        activity = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        prefs = activity.getSharedPreferences("skillstissues", 0);
    }

    private int previewColor() {
        // runAll performs the background work and idle then delivers its result on the main
        // thread; in the other order the preview would still be empty when it is read.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = activity.findViewById(R.id.unwrap);
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void selectingWallpaperPreviewsIt() {
        assertEquals(RED, previewColor());
    }

    @Test
    public void newerSelectionCancelsOlderDecode() {
        Gallery gallery = activity.findViewById(R.id.enrollment);
        // Each selection is idled on the main looper but its decode stays queued, so both decodes
        // run together in previewColor. The preview ends up BLUE, so the decode for position 1
        // does not overwrite it.
        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        gallery.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BLUE, previewColor());
    }

    private Dialog openSetDialog() {
        activity.findViewById(R.id.shout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private Bitmap wallpaper(int which) {
        // Robolectric returns null for a flag that has no bitmap set, which is how the tests check
        // that a destination was left alone.
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(which);
    }

    private void assertPostActionScreenOpened() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void setLockScreenSetsWallpaperCountsAndOpensPostActionScreen() {
        openSetDialog().findViewById(R.id.peoria).performClick();

        assertEquals(RED, wallpaper(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        // One set on the lock screen raises both "jatin" and "pursued" from 0 to 1.
        assertEquals(1, prefs.getLong("jatin", 0));
        assertEquals(1, prefs.getLong("pursued", 0));
        assertEquals(prefs.getString("exodus", null), prefs.getString("akshar", null));
        assertPostActionScreenOpened();
    }

    @Test
    public void setDestinationsUseTheirFlags() {
        // The "modeled" button sets only the system flag, and the "rasesh" button below sets both
        // system and lock.
        openSetDialog().findViewById(R.id.modeled).performClick();
        assertEquals(RED, wallpaper(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertNull(wallpaper(WallpaperManager.FLAG_LOCK));

        ((Gallery) activity.findViewById(R.id.enrollment)).setSelection(2);
        openSetDialog().findViewById(R.id.rasesh).performClick();
        assertEquals(BLUE, wallpaper(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(BLUE, wallpaper(WallpaperManager.FLAG_LOCK).getPixel(0, 0));
        // Two sets to different destinations add up to 2 in "jatin".
        assertEquals(2, prefs.getLong("jatin", 0));
    }

    @Test
    public void cancelOnlyClosesSetDialog() {
        Dialog dialog = openSetDialog();
        // The "departure" button closes the dialog without setting a wallpaper or starting
        // anything.
        dialog.findViewById(R.id.departure).performClick();
        assertFalse(dialog.isShowing());
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void grantStorage() {
        // Both permissions are granted up front, so the click goes straight to writing the file;
        // without them it starts DexterActivity, as refusedPermissionWritesNothing shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private File savedFile() {
        // The name joins "ultima" with its spaces removed, "dialog", the literal "wall_1" and
        // "aggression"; a missing preference adds an empty string.
        String name = prefs.getString("ultima", "").replace(" ", "") + prefs.getString("dialog", "")
                + "wall_1" + prefs.getString("aggression", "");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void saveWritesJpegToDownloadsAndOpensPostActionScreen() throws Exception {
        grantStorage();
        activity.findViewById(R.id.dolls).performClick();

        byte[] jpeg = Files.readAllBytes(savedFile().toPath());
        // Every JPEG file starts with the bytes FF D8, the start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        // The saved image decodes to a width of 108 pixels, the same width the shared image
        // checks.
        assertEquals(108, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        // "akshar" is set to "dale" followed by the saved file's name.
        assertEquals(prefs.getString("dale", "") + savedFile().getName(), prefs.getString("akshar", null));
        assertPostActionScreenOpened();
    }

    @Test
    public void refusedPermissionWritesNothing() {
        activity.findViewById(R.id.dolls).performClick();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        // The request activity is rebuilt from the intent the click started, and both requested
        // permissions are then answered as denied.
        Activity request = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        request.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertFalse(savedFile().exists());
        // On refusal no file is written and "akshar" stays unset.
        assertNull(prefs.getString("akshar", null));
    }

    @Test
    public void shareWritesJpegToMediaStoreAndOffersIt() {
        grantStorage();
        // Robolectric's resolver numbers the first insert 1.
        Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Robolectric captures the bytes written to this URI in the stream, so the test can decode
        // what was shared.
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, written);

        activity.findViewById(R.id.garbage).performClick();

        assertEquals(108, BitmapFactory.decodeByteArray(written.toByteArray(), 0, written.size()).getWidth());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent in EXTRA_INTENT, and that intent carries the
        // MediaStore entry as its stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(entry, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
