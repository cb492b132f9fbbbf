/*
 * Wallpaper browser: a Gallery shows thumbnails, and selecting one starts an ImageLoadTask that
 * decodes the full wallpaper off the UI thread and shows it in the preview ImageView. Three
 * buttons act on the selected position: apply as wallpaper (a home/lock/both dialog on Android N
 * and later, Context.setWallpaper before that), share through a new MediaStore entry, or save as a
 * JPEG in Downloads. Share and save first need storage permissions from Dexter. Settings come from
 * the "skillstissues" preferences read in onCreate, and interstitial ad ids come from the AdConfig
 * JSON stored there. Applying or saving updates counters there and then starts LauncherActivity.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    // ---------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------

    private ArrayList<Integer> wallpaperResIds;
    /**
     * The gallery's item count comes from this list, while the same gallery position indexes
     * wallpaperResIds and the R.array.bombings names.
     */
    private ArrayList<Integer> thumbnailResIds;

    /**
     * When true, selecting an item starts no decode, so the preview keeps its previous image.
     */
    private boolean loadingDisabled;

    /**
     * Fallback string for the "sound" preference when jpegQuality is parsed.
     */
    String soundDefault;
  String lineup;
  String kennedyValue;
  SharedPreferences.Editor editor;
  /**
   * JPEG quality (0–100) used by saveImage and shareImage. It is parsed once in onCreate, so a
   * non-numeric or empty value in both "sound" and "eighth" throws NumberFormatException there.
   */
  int jpegQuality;
  /**
   * Counts getView calls since the last interstitial or resume. ImageAdapter compares it with 32
   * or 25 to decide when to show an ad.
   */
  int viewCount;
  String brailleValue;
  String enemiesValue;
  String specsValue;
  /**
   * App name from "ultima" with spaces removed. It is the first part of every saved file name.
   */
  String appNameNoSpaces;
  SharedPreferences prefs;
  String emptyString;
  /**
   * Resource type name, read from "manavendra", that getIdentifier uses to resolve the names in
   * both arrays.
   */
  String resourceType;
  String appName;
  AppCompatActivity hostActivity;
  /**
   * Number of onResume calls since onCreate. onResume loads an interstitial only when this exceeds
   * 1.
   */
  long resumeCount;
  /**
   * Number of interstitials shown from getView. Zero gives the first ad a higher threshold than
   * later ads.
   */
  long adShownCount;
  private Gallery gallery;
  String lineupAgain;
  /**
   * Bitmap currently shown in the preview. It is recycled when a newer decode replaces it.
   */
  private Bitmap previewBitmap;
  private ImageView previewView;
  /**
   * Latest decode task, or null once it has posted its result or been cancelled in onDestroy.
   */
  private ImageLoadTask loadTask;
  Activity active_activity;

  // ---------------------------------------------------------------------------
  // Inherited methods
  // ---------------------------------------------------------------------------
  @Override
  protected void onResume() {
    super.onResume();
    resumeCount++;
    // Restarting the count here means the ad threshold in getView is measured again from each
    // return to this screen.
    viewCount = 0;
    // resumeCount is 1 on the first resume after onCreate, so this branch only runs on later
    // returns to the screen. It expects "self" to hold AdConfig JSON. Gson returns null for an
    // empty string, and reading config.kiev11 then throws.
    if(resumeCount > 1) {
      SharedPreferences settings = getSharedPreferences("skillstissues", 0);
      Gson gson = new Gson();
      AdConfig config = gson.fromJson(settings.getString("self", ""), AdConfig.class);
      AdManager.loadInterstitial(hostActivity, enemiesValue, config.kiev11, lineup, config.kiev12, lineupAgain, config.kiev13, false);
    }
  }

  /**
   * Cancel background task if Activity is destroyed.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      // Cancelling makes AsyncTask skip onPostExecute, so no bitmap is set on a destroyed
      // activity's views.
      loadTask.cancel(true);
      loadTask = null;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    hostActivity = this;
    resumeCount = 0;
    adShownCount = 0;
    AdManager.loadSettings(hostActivity);
    AdManager.initAds(hostActivity);
    AdManager.syncConfig(hostActivity, false);
    prefs = getSharedPreferences("skillstissues", 0);
    emptyString = "";
    editor = prefs.edit();
    soundDefault = prefs.getString("eighth", emptyString);
    lineup = prefs.getString("lineup", emptyString);
    specsValue = prefs.getString("specs", emptyString);
    brailleValue = prefs.getString("braille", emptyString);
    resourceType = prefs.getString("manavendra", emptyString);
    enemiesValue = prefs.getString("enemies", emptyString);
    kennedyValue = prefs.getString("kennedy", emptyString);
    appName = prefs.getString("ultima", emptyString);
    appNameNoSpaces = appName.replace(" ", "");
    // Example: "sound" = "85" gives quality 85. If "sound" is missing, the "eighth" value is
    // parsed instead.
    jpegQuality = Integer.parseInt(prefs.getString("sound", soundDefault));
    lineupAgain = prefs.getString("lineup", emptyString);
    viewCount = 0;
    editor = prefs.edit();
    // Copies the "specs" value into "gmbh" and increments "hdtv", so "hdtv" counts how many times
    // this activity has been created.
    editor.putString("gmbh", specsValue);
    editor.putLong("hdtv", prefs.getLong("hdtv", 0) + 1);
    editor.apply();
    prefs = getSharedPreferences("skillstissues", 0);
    // 24 is only an initial capacity, and the lists grow with however many names resolve.
    wallpaperResIds = new ArrayList<Integer>(24);
    String appPackage = this.getApplication().getPackageName();
    thumbnailResIds = new ArrayList<Integer>(24);
    setContentView(R.layout.decreasing);
    Resources resources = getResources();
    AdView mAdView = findViewById(R.id.memoir);
    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
    // Must run before setAdapter, because the adapter's getCount reads thumbnailResIds.
    loadResourceIds(resources, appPackage, R.array.bombings, R.array.electrical);
    gallery = findViewById(R.id.enrollment);
    gallery.setAdapter(new ImageAdapter(this));
    gallery.setOnItemSelectedListener(this);
    // With fling callbacks off, onItemSelected fires only where a fling settles, so intermediate
    // items start no decodes.
    gallery.setCallbackDuringFling(false);
    findViewById(R.id.dolls).setOnClickListener(this);
    findViewById(R.id.garbage).setOnClickListener(this);
    findViewById(R.id.shout).setOnClickListener(this);
    previewView = findViewById(R.id.unwrap);

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onItemSelected(AdapterView parent, View v, int position, long id) {
    // Stops the previous decode before a new one starts, so only the latest selection can reach
    // the preview. cancelDecode also sets decodeOptions.mCancel, which makes onPostExecute discard
    // a late bitmap.
    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
      loadTask.cancelDecode();
    }
    if (!loadingDisabled) {
      // The position becomes args[0] in doInBackground.
      loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void onNothingSelected(AdapterView parent) {}

  /**
   * {@inheritDoc}
   */
  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.shout:
        // The per-target WallpaperManager.setBitmap flags need API 24, so only N and later get the
        // home/lock choice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          showApplyDialog();
        } else {
          // For Android versions less than N, use the default wallpaper setting method
          int position = gallery.getSelectedItemPosition();
          try (InputStream wallpaperStream = getResources().openRawResource(wallpaperResIds.get(position))) {
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);
          } catch (IOException e) {
            Log.e("kuvar", String.valueOf(e.getMessage()));
            // On a read failure the counters are not changed and LauncherActivity is not started.
            return;
          }
          // Same bookkeeping as every branch of applyWallpaper: "jatin" and "pursued" each go up
          // by one per applied wallpaper, and "akshar" takes the current "exodus" value.
          editor = prefs.edit();
          editor.putLong("jatin", prefs.getLong("jatin", 0) + 1);
          editor.putString("akshar", prefs.getString("exodus", emptyString));
          editor.putLong("pursued", prefs.getLong("pursued", 0) + 1);
          editor.apply();
          prefs = getSharedPreferences("skillstissues", 0);
          // LauncherActivity is started on top, and this activity is not finished.
          Intent intent = new Intent(WallpaperActivity.this, LauncherActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.garbage:
        // The full wallpaper is decoded on the UI thread before permissions are asked, so the
        // listener shares an already decoded bitmap.
        int position1 = gallery.getSelectedItemPosition();
        int wallpaperId = wallpaperResIds.get(position1);
        final Bitmap bitMap;
        try (InputStream wallpaperStream = hostActivity.getResources().openRawResource(wallpaperId)) {
          bitMap = BitmapFactory.decodeStream(wallpaperStream);
        } catch (IOException e) {
          // An IOException here can only come from closing the stream. The share is then abandoned
          // silently.
          return;
        }
        // Sharing proceeds only if both storage permissions are granted. A denial does nothing and
        // shows no message.
        Dexter.withContext(hostActivity)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
          @Override
          public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) {
              shareImage(bitMap);
            }
          }

          @Override
          public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                         PermissionToken token) {
            // Continues straight to the system permission prompt without showing a rationale.
            token.continuePermissionRequest();
          }
        }).check();
        break;
      case R.id.dolls:
        int position2 = gallery.getSelectedItemPosition();
        // The file extension and the separator come from the "aggression" and "dialog"
        // preferences.
        String fileExtension = prefs.getString("aggression", emptyString);
        int wallpaperId2 = wallpaperResIds.get(position2);
        String nameSeparator = prefs.getString("dialog", emptyString);
        final Bitmap bitMap2;
        try (InputStream wallpaperStream = hostActivity.getResources().openRawResource(wallpaperId2)) {
          bitMap2 = BitmapFactory.decodeStream(wallpaperStream);
        } catch (IOException e) {
          return;
        }
        String[] wallpaperNames = getResources().getStringArray(R.array.bombings);
        // Uses the raw name at the same position in R.array.bombings, not a name derived from the
        // resolved id.
        String wallpaperName = wallpaperNames[position2];
        // Example: appName "My App", "dialog" = "_", name "sunset", "aggression" = ".jpg" gives
        // "MyApp_sunset.jpg".
        final String fileName = appNameNoSpaces + nameSeparator + wallpaperName + fileExtension;
        Dexter.withContext(hostActivity)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
          @Override
          public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) {
              // An empty folder name saves directly in Downloads. On failure nothing is recorded
              // and the launcher is not opened.
              if (!saveImage(bitMap2, fileName, "")) return;
              SharedPreferences settings = hostActivity.getSharedPreferences("skillstissues", 0);
              // Reads through prefs but writes through settings. Both refer to the same
              // "skillstissues" file.
              String savedPrefix = prefs.getString("dale", emptyString);
              // "akshar" ends up as the "dale" prefix followed by the saved file name.
              settings.edit().putString("akshar", savedPrefix + fileName).apply();
              Intent intent = new Intent(hostActivity, LauncherActivity.class);
              hostActivity.startActivity(intent);
            }
          }

          @Override
          public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                         PermissionToken token) {
            token.continuePermissionRequest();
          }
        }).check();
        break;

    }

  }

  // ---------------------------------------------------------------------------
  // Methods
  // ---------------------------------------------------------------------------
  private boolean saveImage(Bitmap bitmapImage, String fileName, String folderName) {
    // Files go to the public Downloads directory, or to a subfolder when folderName is not blank.
    String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    String fullPath;
    // Null, empty and whitespace-only folder names all mean the Downloads root, e.g. "  " gives
    // root and "walls" gives root + "/walls".
    if(folderName == null || folderName.equals("") || folderName.trim().equals("")) {
      fullPath = root;
    }else {
      fullPath = root + "/" + folderName;
    }
    File myDir = new File(fullPath);
    try {
      if (!myDir.exists()) {
        // The result of mkdirs is not checked. A missing directory surfaces as an exception from
        // FileOutputStream below, which returns false.
        myDir.mkdirs();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      File file = new File(myDir, fileName);
      // A file with the same name is replaced rather than renamed.
      if (file.exists()) file.delete();
      FileOutputStream out = new FileOutputStream(file);
      bitmapImage.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
      out.flush();
      out.close();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  // Resolves the resource names listed in the two arrays to resource ids.
  private void loadResourceIds(Resources res, String packageName,
      int wallpaperNamesId, int thumbNamesId) {
    String[] thumbnailNames = res.getStringArray(thumbNamesId);

    // Names with no matching resource (id 0) are skipped, so each list can be shorter than its
    // array.
    for (String name : thumbnailNames) {
      int id = res.getIdentifier(name, resourceType, packageName);
      if (id != 0) {
        thumbnailResIds.add(id);
      }
    }

    String[] wallpaperNames = res.getStringArray(wallpaperNamesId);

    for (String name : wallpaperNames) {
      int id = res.getIdentifier(name, resourceType, packageName);
      if (id != 0) {
        wallpaperResIds.add(id);
      }
    }
  }

  /**
   * Shows a full-width dialog at the bottom with a transparent window background. The three
   * buttons call applyWallpaper with "home_and_lock", "home" or "lock" and then dismiss, and the
   * image view only dismisses.
   */
  private void showApplyDialog() {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.lowering);
    dialog.setCanceledOnTouchOutside(true);
    // A transparent window background lets only the layout's own drawing show.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    dialog.show();
    Button buttonboth = dialog.findViewById(R.id.rasesh);
    ImageView imgCancel = dialog.findViewById(R.id.departure);
    Button buttonlock = dialog.findViewById(R.id.peoria);
    Button buttonhome = dialog.findViewById(R.id.modeled);
    buttonboth.setOnClickListener(
            v -> {
              applyWallpaper("home_and_lock");
              dialog.dismiss();
            }
    );
    buttonhome.setOnClickListener(
            v -> {
              applyWallpaper("home");
              dialog.dismiss();
            }
    );
    imgCancel.setOnClickListener(
            v -> {
              dialog.dismiss();
            }
    );
    buttonlock.setOnClickListener(
            v -> {
              applyWallpaper("lock");
              dialog.dismiss();
            }
    );
  }

  private void shareImage(Bitmap bitmap) {
    Intent s = new Intent(Intent.ACTION_SEND);
    s.setType("image/jpeg");
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.TITLE, "title");
    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    // Every share inserts a new MediaStore image entry. If the insert yields null or the write
    // fails, the error is printed and no chooser opens.
    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    try {
      OutputStream outstream = getContentResolver().openOutputStream(uri);
      bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
      outstream.close();
    } catch (Exception e) {
      System.err.println(e.toString());
      return;
    }
    // The chooser receives the content URI of the new MediaStore entry rather than a file path.
    s.putExtra(Intent.EXTRA_STREAM, uri);
    startActivity(Intent.createChooser(s, "Share Image"));
  }
  /**
   * Decodes the selected wallpaper on the UI thread and sets it for the given target. It then
   * updates the same counters as the pre-N path and starts LauncherActivity. A destination other
   * than the three known strings sets nothing and records nothing.
   */
  private void applyWallpaper(String destination) {
    WallpaperManager manager = WallpaperManager.getInstance(this);
    int position = gallery.getSelectedItemPosition();
    InputStream wallpaperStream = getResources().openRawResource(wallpaperResIds.get(position));
    Bitmap image = BitmapFactory.decodeStream(wallpaperStream);
    try {
      // The stream is closed before setBitmap. An IOException from closing or from setBitmap only
      // shows a toast, and the counters stay unchanged.
      wallpaperStream.close();
      switch (destination) {
        case "home_and_lock":
          // A null crop uses the whole bitmap, and false disables backup of this wallpaper. Both
          // and lock set the bitmap once per flag.
          manager.setBitmap(image, null, false, WallpaperManager.FLAG_SYSTEM);
          manager.setBitmap(image, null, false, WallpaperManager.FLAG_LOCK);

          editor = prefs.edit();
          editor.putLong("jatin", prefs.getLong("jatin", 0) + 1);
          editor.putString("akshar", prefs.getString("exodus", emptyString));
          editor.putLong("pursued", prefs.getLong("pursued", 0) + 1);
          editor.apply();
          prefs = getSharedPreferences("skillstissues", 0);
          Intent intent3 = new Intent(WallpaperActivity.this, LauncherActivity.class);
          startActivity(intent3);
          break;

        case "lock":
          manager.setBitmap(image, null, false, WallpaperManager.FLAG_LOCK);
          editor = prefs.edit();
          editor.putLong("pursued", prefs.getLong("pursued", 0) + 1);
          editor.putString("akshar", prefs.getString("exodus", emptyString));
          editor.putLong("jatin", prefs.getLong("jatin", 0) + 1);
          editor.apply();
          prefs = getSharedPreferences("skillstissues", 0);
          Intent intent2 = new Intent(WallpaperActivity.this, LauncherActivity.class);
          startActivity(intent2);
          break;

        case "home":
          manager.setBitmap(image, null, false, WallpaperManager.FLAG_SYSTEM);
          editor = prefs.edit();
          editor.putLong("pursued", prefs.getLong("pursued", 0) + 1);
          editor.putLong("jatin", prefs.getLong("jatin", 0) + 1);
          editor.putString("akshar", prefs.getString("exodus", emptyString));
          editor.apply();
          prefs = getSharedPreferences("skillstissues", 0);
          Intent intent = new Intent(WallpaperActivity.this, LauncherActivity.class);
          startActivity(intent);
          break;
      }
    } catch (IOException e) {
      Toast.makeText(WallpaperActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }
  /**
   * Wallpaper thumbnail image adapter.
   */
  private class ImageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    WallpaperActivity owner;

        ImageAdapter(WallpaperActivity context) {
            owner = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            // The item count is the number of resolved thumbnails.
            return owner.thumbnailResIds.size();
        }

        public Object getItem(int position) {
            // Items are identified only by position, and the activity maps positions to resource
            // ids itself.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // owner is the enclosing activity, so this increments the same viewCount that
            // owner.viewCount reads.
            viewCount++;
            // Example: with no ad shown yet, the 33rd getView call shows one. After that the count
            // restarts, and each 26th call shows another. The ad config JSON is parsed again each
            // time.
            if ((adShownCount == 0 && owner.viewCount > 32) || (adShownCount != 0 && owner.viewCount > 25)) {
                SharedPreferences settings = getSharedPreferences("skillstissues", 0);
                Gson gson = new Gson();
                AdConfig config = gson.fromJson(settings.getString("self", ""), AdConfig.class);
                AdManager.showInterstitial(hostActivity, enemiesValue, config.kiev11, lineup, config.kiev12, lineupAgain, config.kiev13);
                adShownCount++;
                owner.viewCount = 0;
            }
            int thumbnailResId = owner.thumbnailResIds.get(position);

            // Recycled views are reused. Only a fresh view inflates the layout.
            ImageView imageView = convertView == null
                    ? (ImageView) inflater.inflate(R.layout.japanese, parent, false)
                    : (ImageView) convertView;
            imageView.setImageResource(thumbnailResId);

            Drawable thumbnail = imageView.getDrawable();
            if (thumbnail != null) {
                // Dithering reduces banding when the thumbnail is drawn at lower colour depth.
                thumbnail.setDither(true);
            } else {
                Log.e("cocktail", String.format(
                        "opted", thumbnailResId, position));
            }

            return imageView;
        }
    }
  /**
   * <p>Decoding</p>
   */
  class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

    /**
     * These options are shared with cancelDecode: requestCancelDecode sets mCancel and asks the
     * decoder to stop early.
     */
    private BitmapFactory.Options decodeOptions;
    WallpaperActivity owner;

    ImageLoadTask(WallpaperActivity context) {
      decodeOptions = new BitmapFactory.Options();

      owner = context;

      decodeOptions.inDither = false;
      // Decodes at full 32-bit colour without dithering for the large preview.
      decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    void cancelDecode() {
      decodeOptions.requestCancelDecode();
      // cancel(true) may interrupt the worker thread and prevents onPostExecute from running.
      super.cancel(true);
    }

    @Override
    protected Bitmap doInBackground(Integer... args) {
      // A task cancelled before it started does no decoding.
      if (isCancelled()) {
        return null;
      }
      try {
        Resources resources = owner.getResources();
        int id = owner.wallpaperResIds.get(args[0]);
        return BitmapFactory.decodeResource(resources, id, decodeOptions);
      } catch (OutOfMemoryError e) {
        return null;
      }
    }

    @Override
    protected void onPostExecute(Bitmap b) {
      if (b == null) {
        return;
      }
      // A bitmap that finished decoding after cancellation was requested is freed instead of
      // shown.
      if (isCancelled() || decodeOptions.mCancel) {
        b.recycle();
        return;
      }
      if (owner.previewBitmap != null) {
        // The previous preview bitmap is freed here, since only this task replaces it.
        owner.previewBitmap.recycle();
      }
      owner.previewView.setImageBitmap(b);
      owner.previewBitmap = b;
      Drawable drawable = owner.previewView.getDrawable();
      // Filtering smooths the bitmap when the ImageView scales it.
      drawable.setFilterBitmap(true);
      drawable.setDither(true);
      owner.previewView.postInvalidate();
      // Clearing the field lets onItemSelected and onDestroy skip cancelling a finished task.
      owner.loadTask = null;
    }
  }
}
