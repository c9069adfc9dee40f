/*
 * Holds game settings read from Android resources in static fields shared across the app. The
 * fields stay zero, null or empty until load runs, so load must be called with a Context before
 * WheelData or Table read them.
 */
package miridex.kvizkerekgyerek.data;

import android.content.Context;

import miridex.kvizkerekgyerek.R;

public class LocalizedGameData{
    public static int STEP_COUNT,ONLINE_STEP_COUNT,CATEGORY_START_INDEX,CATEGORY_COUNT;
    public static int[] CHOOSE_SLOTS_ARRAY;
    public static String SAVED_SINGLE_GAME_NAME="";
    public static String SAVED_BOARD_GAME_NAME="";
    /**
     * Copies each integer, integer-array and string resource into its matching static field,
     * replacing any earlier values.
     */
    public static void load(Context context){
        STEP_COUNT=context.getResources().getInteger(R.integer.stepCount);
        ONLINE_STEP_COUNT=context.getResources().getInteger(R.integer.stepCountOnline);
        CATEGORY_START_INDEX=context.getResources().getInteger(R.integer.categoryStartIndex);
        CATEGORY_COUNT=context.getResources().getInteger(R.integer.categoryCount);
        CHOOSE_SLOTS_ARRAY=context.getResources().getIntArray(R.array.choosingSlots);
        SAVED_SINGLE_GAME_NAME=context.getResources().getString(R.string.savedSingle);
        SAVED_BOARD_GAME_NAME=context.getResources().getString(R.string.savedBoard);
    }
}
