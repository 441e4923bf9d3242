/*
 * Builds two lists in step from the launcher query: package names go in the field and labels go to
 * the adapter, so a row's position indexes both. When the screen opens, the saved set decides
 * which rows are checked. Each tap rebuilds the whole set from the checked rows, saves it in file
 * and key "appLock", and then starts or stops AppLockService depending on whether the set is
 * empty.
 */
package com.zenrofen.door.lock.screen.AppLock.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrofen.door.lock.screen.AppLock.service.AppLockService;
import com.zenrofen.door.lock.screen.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device's launchable apps, each with a lock switch. The locked set is saved, and while it is
 * not empty AppLockService covers those apps with the PIN lock.
 */
public class AppListActivity extends Activity {
    /**
     * Holds the package name for each row, in the same order as the labels, so row i maps to
     * packages.get(i). A package with two launcher activities appears as two rows.
     */
    private final List<String> packages = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);

        PackageManager packageManager = getPackageManager();
        List<String> labels = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            packages.add(info.activityInfo.packageName);
            labels.add(info.loadLabel(packageManager).toString());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_app, labels));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Restores the checks from the saved set. A saved package that no longer has a launcher
        // entry gets no row here.
        Set<String> locked = AppLockService.lockedApps(this);
        for (int i = 0; i < packages.size(); i++) {
            listView.setItemChecked(i, locked.contains(packages.get(i)));
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilding from every checked row, rather than toggling only the tapped one,
                // keeps the saved set equal to the visible checks. For a package shown twice,
                // either row being checked locks it.
                Set<String> locked = new HashSet<>();
                for (int i = 0; i < packages.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        locked.add(packages.get(i));
                    }
                }
                getSharedPreferences("appLock", MODE_PRIVATE).edit().putStringSet("appLock", locked).apply();
                Intent service = new Intent(AppListActivity.this, AppLockService.class);
                // An empty set stops the watcher so it does not keep polling. Calling startService
                // on a running service only delivers another onStartCommand.
                if (locked.isEmpty()) {
                    stopService(service);
                } else {
                    startService(service);
                }
            }
        });
    }
}
