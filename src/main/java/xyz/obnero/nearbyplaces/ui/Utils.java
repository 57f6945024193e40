/*
 * Stores and reads small string values (location, place id, place key, place name and language) in
 * the app's default SharedPreferences so that separate screens can share them. Each setter writes
 * one fixed key and its getter reads the same key back. A getter called before its setter returns
 * "N/A". The methods need only a Context and keep no state of their own.
 */
package xyz.obnero.nearbyplaces.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Utils
{
	public static void setMyLocation(Context context, String loc)
	{
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("myLocation", loc);
		// commit() writes synchronously before returning, so a following getter sees the new
		// value.
		editor.commit();
	}

	public static String getMyLocation(Context context)
	{
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		// "N/A" comes back when no location was saved, so callers must treat it as missing rather
		// than as a real value.
		return preferences.getString("myLocation", "N/A");
	}

	public static void setPlaceID(Context context, String loc)
	{

		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		// The stored key is "placeIDPD", not the method name, so read it back only through
		// getPlaceID.
		editor.putString("placeIDPD", loc);
		editor.commit();
	}

	public static String getPlaceID(Context context)
	{
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		return preferences.getString("placeIDPD", "N/A");
	}

	public static void setPlaceKey(Context context, String loc)
	{

		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("placeKey", loc);
		editor.commit();
	}

	public static String getPlaceKey(Context context)
	{
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		return preferences.getString("placeKey", "N/A");
	}

	public static void setPlaceName(Context context, String loc)
	{

		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("placeName", loc);
		editor.commit();
	}

	public static String getPlaceName(Context context)
	{
		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		return preferences.getString("placeName", "N/A");
	}

	public static void setLang(Context context, String loc)
	{

		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("lang", loc);
		editor.commit();
	}

	public static String getLang(Context context)
	{

		SharedPreferences preferences = PreferenceManager.
				getDefaultSharedPreferences(context);
		// As with the other getters, "N/A" here means no language has been stored yet.
		return preferences.getString("lang", "N/A");
	}
}
