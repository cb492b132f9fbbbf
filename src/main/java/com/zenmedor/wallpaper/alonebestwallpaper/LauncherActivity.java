/*
 * Chooses one of three modes for a prompt screen (open a URL, open the links screen, or ask for a
 * review) and sets the screen's texts and button actions to match. onCreate adds one to a stored
 * visit counter, reads its texts and markers from the "skillstissues" preferences, and preloads an
 * interstitial through AdManager with settings parsed from the JSON under "self". The "gmbh"
 * preference key is shared with LinksActivity: each screen writes its own marker there, and
 * onResume compares the stored value with the exit markers to decide between closing and reloading
 * ads. The listeners and onResume use fields set in onCreate, so they depend on onCreate having
 * run first.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used as the context by the click listeners and the review
     * callbacks.
     */
    Activity activity;
    /**
     * Becomes true only at the end of the review branch of the left button. From then on the OK
     * button closes the screen and shows no ad.
     */
    boolean backMode = false;
    boolean openUrlMode;
    boolean openLinksMode;
    boolean reviewMode;

    SharedPreferences prefs;
    /**
     * All of these are loaded in onCreate. The three markers are compared with "gmbh" in onResume,
     * launcherMarker is written to "gmbh", lookup goes to AdManager.getShowCount, and the adArg
     * values are passed to every AdManager call.
     */
    String adArgThree, linksMarker, lookup, externalMarker, otherMarker, adArgOne, launcherMarker, adArgTwo;
    /**
     * rateCount is read from "pest" and is non-zero once a review was requested. visitCount is the
     * stored count plus one for this launch.
     */
    long rateCount, visitCount;
    /**
     * Reset in onCreate, so the first resume of a new instance counts as 1 and skips the marker
     * check.
     */
    long resumeCount;

    /**
     * Builds the target by plain string concatenation of the chosen prefix and the value, then
     * opens it with an implicit ACTION_VIEW intent. For example, the value "123" is appended to
     * the "feeds" prefix.
     */
    private void openUrl(String strValue) {

        SharedPreferences spc = getSharedPreferences("skillstissues", 0);

        String uri;

        // Digits-only values use the "feeds" prefix, everything else the "housewife" prefix
        if (TextUtils.isDigitsOnly(strValue)) {
            uri = spc.getString("feeds", "") + strValue;
        } else {
            uri = spc.getString("housewife", "") + strValue;
        }

        startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri)));

    }

    /**
     * The first resume follows onCreate directly and only moves the counter to 1. A later resume,
     * for example when coming back from the opened URL, the links screen or the review flow, moves
     * it to 2 or more and runs the marker check.
     */
    protected void onResume() {

        super.onResume();

        resumeCount = resumeCount + 1L;

        if(resumeCount > 1L) {

            SharedPreferences spm = getSharedPreferences("skillstissues", 0);

            String s = spm.getString("gmbh", "");

            boolean source_check;

            // Close when the stored marker is one of the known sources, otherwise load the ads again
            if (s.equals(linksMarker) || s.equals(otherMarker) || s.equals(externalMarker))
                source_check = false;
            else
                source_check = true;

            // A stored marker equal to one of the three exit markers closes the screen. Any other
            // value reloads the ads with the current "self" settings.
            if (source_check) {

                Gson gson = new Gson();
                AdConfig config = gson.fromJson(spm.getString("self", ""), AdConfig.class);
                AdManager.loadInterstitial(activity, adArgOne, config.kiev21, adArgTwo, config.kiev22, adArgThree, config.kiev23, false);

            }

            if (!source_check)
                finish();

        }

    }

    /**
     * Asks the Play review API for a ReviewInfo asynchronously and launches the in-app review flow
     * when that request succeeds. On failure it shows the exception message and opens the store or
     * browser page for strValue instead.
     */
    private void requestReview(String strValue) {

        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // Nothing to do once the review flow has finished.
                });
            } else {
                // Objects.requireNonNull throws a NullPointerException here if the failed task
                // reports no exception.
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                openInStoreOrBrowser(activity, strValue);
            }
        });

    }

    /**
     * Writes this screen's marker back into the shared "gmbh" key before the activity is torn
     * down.
     */
    protected void onDestroy() {
        SharedPreferences spm = getSharedPreferences("skillstissues", 0);
        spm.edit().putString("gmbh", launcherMarker).apply();

        super.onDestroy();
    }

    /**
     * Appends folder to the "full" prefix and looks for an activity of the package stored under
     * "branded" that can view that URL. If one is found, it is started explicitly. Otherwise
     * folder is appended to the "headings" prefix and opened with an implicit view intent. For
     * example, with no matching handler installed, folder "x" opens the "headings" prefix followed
     * by "x".
     */
    public void openInStoreOrBrowser(Context context, String folder) {

        boolean openAttempt = false;

        SharedPreferences spc = getSharedPreferences("skillstissues", 0);

        String schemeEnd = spc.getString("headings", "");
        String schemeStart = spc.getString("branded", "");
        String defaultURL = spc.getString("full", "");

        String URL = defaultURL + folder;
        Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(URL));
        String pkgName;

        List<ResolveInfo> appList = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : appList) {
            if (info.activityInfo.applicationInfo.packageName.equals(schemeStart)) {
                pkgName = info.activityInfo.applicationInfo.packageName;
                String actName = info.activityInfo.name;
                ComponentName cn = new ComponentName(pkgName, actName);
                // These flags are added only on the explicit path. The fallback intent is started
                // without them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);
                openAttempt = true;
                // Only the first matching activity is started.
                break;
            }
        }

        if (!openAttempt) {
            URL = schemeEnd + folder;
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(URL)));
        }
    }

    /**
     * Reads every preference value before building the UI, because the mode choice and the button
     * texts depend on them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0L;

        activity = this;

        prefs = getSharedPreferences("skillstissues", 0);

        externalMarker = prefs.getString("curiosity", "");
        lookup = prefs.getString("delights", "");
        rateCount = prefs.getLong("pest", 0);
        adArgThree = prefs.getString("precision", "");
        linksMarker = prefs.getString("subtitle", "");
        otherMarker = prefs.getString("braille", "");
        launcherMarker = prefs.getString("kennedy", "");

        adArgOne = prefs.getString("expresses", "");

        long setOrSaveCount = prefs.getLong("set_or_save_count", 0);
        adArgTwo = prefs.getString("lohitaksha", "");

        // The stored count is raised before it is used. For example, a stored 6 gives visitCount
        // 7, and 7 is saved back at once, so the count grows even if the screen is left straight
        // away.
        visitCount = setOrSaveCount + 1L;

        prefs.edit().putLong("set_or_save_count", visitCount).apply();

        SharedPreferences spm = getSharedPreferences("skillstissues", 0);
        // Marks the launcher as the current screen in "gmbh", the same value onDestroy writes.
        spm.edit().putString("gmbh", launcherMarker).apply();

        setContentView(R.layout.shifting);

        Button btnSetOrSaveOk = findViewById(R.id.interfere);
        RatingBar ratingBar = findViewById(R.id.unexpected);
        // The rating bar starts hidden and is shown again only in review mode.
        ratingBar.setVisibility(View.GONE);

        TextView txtViewStr8 = findViewById(R.id.tech);
        txtViewStr8.setText(prefs.getString("leads", ""));

        TextView txtViewStr9 = findViewById(R.id.hour);
        txtViewStr9.setText(prefs.getString("akshar", ""));


        // All three modes are cleared here. The branches below set exactly one of them, or none if
        // visitCount % 4 matches none of the four remainders.
        openLinksMode = false;
        openUrlMode = false;
        reviewMode = false;


        // If getShowCount returns 4 or more, or the user has already rated ("pest" non-zero), odd visits
        // open the URL and even visits open the links. Otherwise a 4-visit cycle runs: remainder 1
        // review, 2 URL, 3 review, 0 links. Visit 7 gives URL in the first branch and review in
        // the second.
        if(AdManager.getShowCount(this, lookup) >= 4 || rateCount != 0L) {
            if(visitCount % 2L == 1L) {
                openUrlMode = true;
            } else {
                openLinksMode = true;
            }
        } else {
            if(visitCount % 4L == 1L) {
                reviewMode = true;
            }
            if(visitCount % 4L == 2L) {
                openUrlMode = true;
            }
            if(visitCount % 4L == 3L) {
                reviewMode = true;
            }
            if(visitCount % 4L == 0L) {
                openLinksMode = true;
            }
        }


        // This override wins over the cycle above. With adsEnabled false and no rating yet, every
        // visit is a review and the OK button is hidden.
        if(AdManager.adsEnabled == false && rateCount == 0L) {
            reviewMode = true;
            openLinksMode = false;
            openUrlMode = false;
            btnSetOrSaveOk.setVisibility(View.GONE);
        }

        // In review mode the OK button stays visible on visits 1 to 4 and is hidden after that.
        // For example, visit 5 (remainder 1) shows only the rating bar and the left button.
        if(reviewMode) {
            ratingBar.setVisibility(View.VISIBLE);
            if(visitCount > 4L) {
                btnSetOrSaveOk.setVisibility(View.GONE);
            }
        }


        // At most one mode is true at this point, so only one of these texts is set.
        TextView textView = findViewById(R.id.arham);

        if(openUrlMode == true) {
            textView.setText(prefs.getString("scarlet", ""));
        }

        if(openLinksMode == true) {
            textView.setText(prefs.getString("actual", ""));
        }

        if(reviewMode == true) {
            textView.setText(prefs.getString("haroon", ""));
        }

        // Preloads the interstitial now so that showInterstitial can use it when OK is tapped.
        Gson gson = new Gson();
        AdConfig config = gson.fromJson(prefs.getString("self", ""), AdConfig.class);
        AdManager.loadInterstitial(activity, adArgOne, config.kiev21, adArgTwo, config.kiev22, adArgThree, config.kiev23, false);

        // The close button always finishes the screen, whatever the mode.
        Button btnCloseDialog = findViewById(R.id.elegant);

        btnCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        btnSetOrSaveOk.setText(prefs.getString("federated", ""));

        btnSetOrSaveOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (backMode == false) {

                    SharedPreferences spm = getSharedPreferences("skillstissues", 0);
                    Gson gson = new Gson();
                    AdConfig config = gson.fromJson(spm.getString("self", ""), AdConfig.class);
                    // A false result from showInterstitial closes the screen. A true result leaves it open.
                    if (!AdManager.showInterstitial(activity, adArgOne, config.kiev21, adArgTwo, config.kiev22, adArgThree, config.kiev23)) {
                        activity.finish();
                    }
                } else {

                    activity.finish();

                }
            }

        });

        Button dialogLeft = findViewById(R.id.excerpts);

        dialogLeft.setText(prefs.getString("query", ""));

        dialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Storing externalMarker before leaving makes onResume find an exit marker on
                // return, so the screen closes instead of reloading ads.
                if (openUrlMode == true) {

                    SharedPreferences spm = getSharedPreferences("skillstissues", 0);
                    spm.edit().putString("gmbh", externalMarker).apply();

                    String strValue = prefs.getString("floyd", "");
                    openUrl(strValue);

                }

                // LinksActivity writes its own marker into "gmbh", so on return this screen's
                // onResume closes it.
                if (openLinksMode == true) {

                    activity.startActivity(new Intent(activity, LinksActivity.class));

                }

                // Review branch: the stored marker, the rating count, the review request and the
                // UI switch all happen in this one tap.
                if (reviewMode == true) {

                    SharedPreferences spm = getSharedPreferences("skillstissues", 0);
                    spm.edit().putString("gmbh", externalMarker).apply();

                    spm = getSharedPreferences("skillstissues", 0);
                    // A non-zero "pest" sends later launches into the first branch of the mode
                    // choice, so the 4-visit review cycle stops.
                    spm.edit().putLong("pest", rateCount + 1).apply();

                    String strValue = getPackageName();
                    // The in-app review API is used only on API 21 and above. Older devices go
                    // straight to the store or browser link for this package.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(strValue);
                    } else {
                        openInStoreOrBrowser(activity, strValue);
                    }

                    // After the review, OK is the only control left. It is relabelled "BACK", and
                    // backMode makes its next tap close the screen.
                    btnSetOrSaveOk.setVisibility(View.VISIBLE);
                    btnSetOrSaveOk.setText("BACK");
                    btnSetOrSaveOk.setBackgroundResource(R.drawable.harilal);

                    ratingBar.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    dialogLeft.setVisibility(View.GONE);

                    backMode = true;

                }
            }

        });

    }

}
