/*
 * Shows the settings list and acts on taps: rating, a feedback email, the privacy policy and a
 * usage guide. It also has a language picker that saves the chosen index and restarts the screen.
 * onResume rebuilds the items and the adapter each time. The adapter reports taps back through
 * onSettingClick, which looks the item up again and switches on its type code. The back view is
 * the only view given this activity as its click listener, so onClick just finishes.
 */
package com.android.ttdown.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ttdown.adapter.SettingAdapter;
import com.android.ttdown.model.LanguageOptions;
import com.android.ttdown.model.SettingItem;
import app.util.AnalyticsLogger;
import app.util.AppUtils;
import app.util.FragmentNav;
import app.util.IntentUtils;
import com.android.ttdown.util.MarketHelper;
import app.util.SettingsUtils;
import com.ttdown.tiktok.nowatermark.video.R;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity
    implements View.OnClickListener, SettingAdapter.OnSettingClickListener {
    public RecyclerView rvSetting;
    public ImageView ivBack;
    /**
     * The list is reused; loadItems clears it before adding, so repeated resumes never duplicate
     * rows.
     */
    public List<SettingItem> items = new ArrayList<>();
    public SettingAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        rvSetting = findViewById(R.id.rvSetting);
        ivBack = findViewById(R.id.tvBack);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen creates a new adapter over the
        // refilled list.
        loadItems();
    }

    public final void loadItems() {
        items.clear();
        // The first SettingItem argument is the type code that onSettingClick switches on: 2 for
        // rate, 4 for feedback, 9 for the guide and 5 for the privacy policy. Only the policy row
        // carries extra text, the app version; the others pass an empty string.
        items.add(
                new SettingItem(
                        2,
                        R.mipmap.icon_star,
                        getString(R.string.setting_text_rate),
                        ""));
        items.add(
                new SettingItem(
                        4,
                        R.mipmap.icon_feedback,
                        getString(R.string.setting_text_feedback),
                        ""));
        items.add(
                new SettingItem(
                        9,
                        R.mipmap.icon_use,
                        getString(R.string.setting_text_how),
                        ""));
        items.add(
                new SettingItem(
                        5,
                        R.mipmap.icon_policy,
                        getString(R.string.setting_text_policy),
                        AppUtils.getAppVersion(this)));
        rvSetting.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SettingAdapter(this, items);
        adapter.setListener(this);
        rvSetting.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onSettingClick(int type) {
        // A tap that arrives before loadItems has created an adapter, or one the adapter cannot
        // resolve to an item, is ignored.
        if (adapter == null) {
            return;
        }
        SettingItem item = adapter.getItem(type);
        if (item == null) {
            return;
        }
        switch (item.type) {
            case 2:
                AppUtils.openMarket(this, MarketHelper.getMarketUrl(this));
                break;
            case 1:
                showLanguageDialog();
                break;
            case 0:
                doNothing();
                break;
            case 4:
                // The version is read from the package manager; if the package lookup fails, the
                // stack trace is printed and the email goes out with an empty version.
                PackageManager manager = getPackageManager();
                String version = "";
                try {
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The body starts with five blank lines, followed by the package name and the
                // version on separate lines.
                String appPackageName = "\n\n\n\n\nappName: " + getPackageName() + "\n version = " + version;
                IntentUtils.sendEmail(this, new String[] {"feedback@mail.example"},
                        appPackageName,
                        "Feedback To Us: ");
                break;
            case 5:
                IntentUtils.openPrivacyPolicy(this);
                break;
            case 9:
                // After showing the guide, this case falls through to default, which only breaks.
                FragmentNav.showFragment(this, GuideFragment.class, null);
            default:
                break;
        }
    }

    @Override
    public void onSettingSwitch(int type, boolean on) {
        SettingItem item = adapter.getItem(type);
        if (item == null) {
            return;
        }
    }

    /**
     * Saves the chosen language index; any exception from saving is caught and dropped, so the
     * dialog still restarts the screen.
     */
    @Override
    public void persistMode(Context context, int mode) {
        try {
            SettingsUtils.setLanguageIndex(context, mode);
        } catch (Exception e) {
        }
    }

    public final void doNothing() {}

    public void showLanguageDialog() {
        AnalyticsLogger.logSelectContent(
                this, "tik_abc_modify_language", "tik_abc_start");
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.MyAlertDarkDialogStyle);
        // The stored language index is pre-checked, and which is the position of the tapped entry
        // in LanguageOptions.LANGUAGE_NAMES.
        builder.setTitle("Chnage language")
                .setSingleChoiceItems(
                        LanguageOptions.LANGUAGE_NAMES,
                        SettingsUtils.getLanguageIndex(this),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                persistMode(SettingActivity.this, which);
                                // Restart the screen so the new language takes effect
                                final Intent intent = new Intent(SettingActivity.this,
                                        SettingActivity.this.getClass());
                                // finish is called before startActivity; the new instance is of
                                // this same class, so its list reloads in onResume under the new
                                // setting.
                                finish();
                                startActivity(intent);
                            }
                        }
                )
                .show();
    }
}
