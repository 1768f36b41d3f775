/*
 * Static helpers that read and write single values in the private "AppWidget" shared-preferences
 * file, and a method that asks this app's widget providers to redraw. Each public setter or getter
 * first reopens the file from the given Context into the static field, and the private write
 * helpers then edit that field and commit. A write helper therefore only works after a public
 * method has set the field. Getters return fixed defaults for a missing key: an empty set, -1,
 * false or an empty string.
 */
package com.lorberia.schedule.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class PreUtils {

    /**
     * Holds the file opened by the most recent public call; the private write helpers read it and
     * have no Context of their own.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * commit() writes synchronously, so the value is stored before this returns.
     */
    public static void SetBoolean(Context context, String key, boolean value) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        EdtorBooleanSP(key, value);
    }

    public static void SetString(Context context, String key, String value) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        EdtorStringSP(key, value);
    }

    public static void SetInt(Context context, String key, int value) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        EdtorIntSP(key, value);
    }

    /**
     * Replaces any set already stored under the key with the given one.
     */
    public static void SetIds(Context context, String key, HashSet<String> value) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        EdtorIntsSP(key, value);
    }

    /**
     * A missing key yields a new empty set, never null.
     */
    public static Set<String> getIds(Context context, String key) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        return sharedPreferences.getStringSet(key, new HashSet<String>());
    }

    /**
     * A missing key yields -1, so a stored -1 can't be told from an absent one.
     */
    public static int getInt(Context context, String key) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, -1);

    }

    /**
     * Never returns null, because a missing key yields the false default, which is then boxed.
     */
    public static Boolean getBoolean(Context context, String key) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);

    }

    public static String getString(Context context, String key) {
        sharedPreferences = context.getSharedPreferences("AppWidget",
                android.content.Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");

    }

    /**
     * Each write helper opens its own editor and commits one key, so every call costs one
     * synchronous write.
     */
    private static void EdtorStringSP(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static void EdtorBooleanSP(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static void EdtorIntSP(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private static void EdtorIntsSP(String key, HashSet<String> value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static void RefreshAppWidget(Context context) {
        // Sends the standard widget update action to each of this app's widget providers,
        // carrying the ids of its placed widgets in EXTRA_APPWIDGET_IDS.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getInstalledProviders lists widget providers from every installed app, so the package
        // check below keeps only this app's own.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) continue;
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_UPDATE");// /***刷新普通Widget的方法***/
            Bundle bundle = new Bundle();
            // getAppWidgetIds gives the ids placed for this one provider, or an empty array when
            // none are placed.
            bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(info.provider));
            intent.putExtras(bundle);
            // Setting the component makes the broadcast explicit, so only that provider's receiver
            // gets it.
            intent.setComponent(info.provider);
            context.sendBroadcast(intent);
        }
    }

}
