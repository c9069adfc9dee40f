/*
 * Keeps a top-ten score table in a private SharedPreferences file. Entries are stored under
 * index-prefixed keys such as "0name" and "0points", with slot 0 holding the highest score. Every
 * public method rereads the whole list through getResultList. saveResult rewrites slots 0 up to
 * the new list length, so the stored order always follows the sorted list.
 */
package miridex.kvizkerekgyerek.results;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ResultsData
{
	public static final String RESULTS_PREFS_NAME = "RESULTS";
	private static final String NAME   = "name";
	private static final String POINTS = "points";
	
	public static ArrayList<Result> getResults(Context context)
	{
		SharedPreferences resultsPrefs = context.getApplicationContext().getSharedPreferences(RESULTS_PREFS_NAME, Context.MODE_PRIVATE);
		return getResultList(resultsPrefs);
	}
	
	/**
	 * True while fewer than ten results are stored, or when some stored score is strictly lower.
	 * With ten entries whose lowest is 40, a score of 40 returns false and a score of 41 returns
	 * true.
	 */
	public static boolean isThereAPlaceForResult(Context context, int points)
	{
		SharedPreferences resultsPrefs = context.getApplicationContext().getSharedPreferences(RESULTS_PREFS_NAME, Context.MODE_PRIVATE);
		ArrayList<Result> results = getResultList(resultsPrefs);
		if (results.size() < 10)
			return true;
		for (Result result : results)
			if (result.points < points)
				return true;
		return false;
	}
	
	public static void saveResult(Context context, String name, int points)
	{
		SharedPreferences resultsPrefs = context.getApplicationContext().getSharedPreferences(RESULTS_PREFS_NAME, Context.MODE_PRIVATE);
		ArrayList<Result> results = getResultList(resultsPrefs);
		results.add(new Result(name, points));
		// Sorts highest first. Collections.sort is stable, so a new score equal to existing ones
		// lands after them; with eleven entries it is then the one cut at index 10.
		Collections.sort(results, new Comparator<Result>()
		{
			@Override public int compare(Result o1, Result o2)
			{
				return o2.points - o1.points;
			}
		});
		// Only one entry is added per call, and the list read back holds at most ten, so removing
		// one index keeps the limit.
		if (results.size() > 10)
			results.remove(10);
		SharedPreferences.Editor editor = resultsPrefs.edit();
		for (int i = 0; i < results.size(); i++)
		{
			Result result = results.get(i);
			editor.putString(String.valueOf(i) + NAME, result.name).putInt(String.valueOf(i) + POINTS, result.points);
		}
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a getResults call right after already sees the new table.
		editor.apply();
	}
	
	@NonNull
	private static ArrayList<Result> getResultList(SharedPreferences resultsPrefs)
	{
		ArrayList<Result> list = new ArrayList<>();
		// Reads slots 0 to 9 and stops at the first slot missing either key. Any entries after a
		// gap are never returned.
		for (int i = 0; i < 10; i++)
		{
			if (resultsPrefs.contains(String.valueOf(i) + NAME) && resultsPrefs.contains(String.valueOf(i) + POINTS))
				list.add(new Result(resultsPrefs.getString(String.valueOf(i) + NAME, ""), resultsPrefs.getInt(String.valueOf(i) + POINTS, 0)));
			else
				break;
		}
		return list;
	}
}
