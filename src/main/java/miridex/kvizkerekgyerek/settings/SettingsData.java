/*
 * Shared names for the settings preferences file, its keys and default values. MainActivity reads
 * SOUND_ON with SOUND_ON_DEFAULT, and uses NAMES as a key in the "SAVED" preferences file, not in
 * this one.
 */
package miridex.kvizkerekgyerek.settings;

public class SettingsData
{
	public static final String SETTINGS_PREFS_NAME       = "settings_prefs";
	public static final String SOUND_ON                  = "sound_on";
	public static final String NAMES                     = "board_game_names";
	public static final String SECONDS_TO_ANSWER         = "seconds_to_answer";
	public static final int    SECONDS_TO_ANSWER_DEFAULT = 2;
	public static final boolean SOUND_ON_DEFAULT = true;
	public static final int[]   SECONDS_TO_ANSWER_ARRAY = new int[]{15, 30, 60, 90, 120};
}
