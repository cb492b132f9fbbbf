/*
 * Shows seven link tiles whose labels and targets all come from the "skillstissues" preferences,
 * and opens the tapped target through openLink. onCreate loads the target package and the two URI
 * prefixes into fields before any tile listener can run. It also writes this screen's marker into
 * the shared "gmbh" key, which onDestroy writes again, and LauncherActivity reads that key when it
 * resumes. openLink first tries a handler from the stored package and falls back to a plain view
 * intent.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class LinksActivity extends AppCompatActivity {

    SharedPreferences prefs;

    /**
     * Loaded from "branded" in onCreate. openLink starts a resolved handler explicitly only when
     * its package name equals this value.
     */
    String targetPackage;
    /**
     * The prefixes come from "headings" (fallback) and "full" (primary). linksMarker comes from
     * "subtitle" and is the value LauncherActivity treats as an exit marker.
     */
    String empty, fallbackUriPrefix, primaryUriPrefix, linksMarker;

    /**
     * Writes the links marker into "gmbh" again on teardown, so the launcher still sees it when it
     * resumes.
     */
    protected void onDestroy() {
        SharedPreferences spm = getSharedPreferences("skillstissues", 0);
        spm.edit().putString("gmbh", linksMarker).apply();

        super.onDestroy();
    }

    protected void onResume() {

        super.onResume();

    }

    protected void onPause() {

        super.onPause();

    }

    /**
     * Has the public void method(View) signature that an XML onClick attribute needs, and simply
     * finishes the screen.
     */
    public void onCloseClick(View view) {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.crowded);

        Button btnDialogCenterSingle = findViewById(R.id.presses);
        btnDialogCenterSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        prefs = getSharedPreferences("skillstissues", 0);

        // Used as the default for every preference lookup in this screen.
        empty = "";

        targetPackage = prefs.getString("branded", empty);
        fallbackUriPrefix = prefs.getString("headings", empty);
        primaryUriPrefix = prefs.getString("full", empty);

        linksMarker = prefs.getString("subtitle", "");

        SharedPreferences spm = getSharedPreferences("skillstissues", 0);
        // Written as soon as the screen opens, so that if the launcher resumes, it finds the links
        // marker and closes.
        spm.edit().putString("gmbh", linksMarker).apply();



        TextView txtViewStr5 = findViewById(R.id.forecasts);
        txtViewStr5.setText(prefs.getString("bestiality", empty));

        TextView txtViewStr6 = findViewById(R.id.gallagher);
        txtViewStr6.setText(prefs.getString("selects", empty));

        // Every tile's second text is read from the same "vaughan" key.
        TextView txtViewStr28 = findViewById(R.id.evansville);
        txtViewStr28.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdMaggieO = findViewById(R.id.activist);
        btnImgVdMaggieO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target key is read at tap time rather than in onCreate. Each tile works the
                // same way and differs only in its preference keys.
                openLink(LinksActivity.this, prefs.getString("neelambar", empty));

            }

        });

        TextView txtViewStr4 = findViewById(R.id.expansys);
        txtViewStr4.setText(prefs.getString("configured", empty));

        TextView txtViewStr12 = findViewById(R.id.lalit);
        txtViewStr12.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdMhRis = findViewById(R.id.fourier);
        btnImgVdMhRis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("slides", empty));

            }

        });

        TextView txtViewStr24 = findViewById(R.id.subsidiary);
        txtViewStr24.setText(prefs.getString("bandhul", empty));

        TextView txtViewStr26 = findViewById(R.id.incidental);
        txtViewStr26.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdPwSurvey = findViewById(R.id.surnames);
        btnImgVdPwSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("apples", empty));

            }

        });

        TextView txtViewStr3 = findViewById(R.id.capacity);
        txtViewStr3.setText(prefs.getString("radiology", empty));

        TextView txtViewStr20 = findViewById(R.id.gina);
        txtViewStr20.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdYoutube = findViewById(R.id.brought);
        btnImgVdYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("adjunct", empty));

            }

        });

        TextView txtViewStr2 = findViewById(R.id.idhant);
        txtViewStr2.setText(prefs.getString("nike", empty));

        TextView txtViewStr29 = findViewById(R.id.mozilla);
        txtViewStr29.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdHtmlO = findViewById(R.id.guam);
        btnImgVdHtmlO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("device", empty));

            }

        });

        TextView txtViewStr23 = findViewById(R.id.warmth);
        txtViewStr23.setText(prefs.getString("curtains", empty));

        TextView txtViewStr27 = findViewById(R.id.login);
        txtViewStr27.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdMhMap = findViewById(R.id.passive);
        btnImgVdMhMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("kids", empty));

            }

        });

        TextView txtViewStr13 = findViewById(R.id.diane);
        txtViewStr13.setText(prefs.getString("blocked", empty));

        TextView txtViewStr30 = findViewById(R.id.jaidev);
        txtViewStr30.setText(prefs.getString("vaughan", empty));

        ImageView btnImgVdStm = findViewById(R.id.that);
        btnImgVdStm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("intestinal", empty));

            }

        });

        TextView txtViewStr15 = findViewById(R.id.sharan);
        txtViewStr15.setText(prefs.getString("yourself", empty));

        TextView txtViewStr25 = findViewById(R.id.plantation);
        txtViewStr25.setText(prefs.getString("vaughan", empty));

        ImageView imgPicVdRxs = findViewById(R.id.centennial);
        imgPicVdRxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openLink(LinksActivity.this, prefs.getString("prafulla", empty));

            }

        });

        RelativeLayout divDialogMatchParent = findViewById(R.id.baking);
        // The root layout's background is forced to black in code, after the layout is inflated.
        divDialogMatchParent.setBackgroundColor(Color.rgb(0, 0, 0));

    }

    /**
     * Works like LauncherActivity.openInStoreOrBrowser, but the prefixes and the package come from
     * fields set in onCreate instead of being read on each call. For example, with primary prefix
     * P and folder f, the URL P+f is resolved. If a handler from targetPackage exists, it is
     * started explicitly. Otherwise the fallback prefix+f is opened with an implicit intent.
     */
    public void openLink(Context context, String folder) {

        boolean openAttempt = false;

        String URL = primaryUriPrefix + folder;
        Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(URL));
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> appList = packageManager.queryIntentActivities(intent, 0);
        String pkgName = "";

        for (ResolveInfo info : appList) {
            if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
                pkgName = info.activityInfo.applicationInfo.packageName;
                String actName = info.activityInfo.name;
                ComponentName cn = new ComponentName(pkgName, actName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cn);
                context.startActivity(intent);
                openAttempt = true;
                // Only the first resolved activity from the target package is launched.
                break;
            }
        }

        if(!openAttempt) {
            URL = fallbackUriPrefix + folder;
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse(URL)));
        }

    }

}
