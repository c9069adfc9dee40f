/*
 * Maps a wheel step to its colour resource, its category and its label. Colours come from two
 * fixed tables, one for online play and one otherwise. In single mode some steps are choose slots
 * with no category, and categories are found by position in Category.values(), offset by
 * LocalizedGameData.CATEGORY_START_INDEX.
 */
package miridex.kvizkerekgyerek.data;

import android.content.Context;

import miridex.kvizkerekgyerek.R;
import miridex.kvizkerekgyerek.data.task.Category;

public class WheelData{
    private static final int[] WHEEL_COLOR_RES=new int[]{
            R.color.wheel_color_0,
            R.color.wheel_color_1,
            R.color.wheel_color_2,
            R.color.wheel_color_3,
            R.color.wheel_color_4,
            R.color.wheel_color_5
    };

    private static final int[] ONLINE_WHEEL_COLOR_RES=new int[]{
            R.color.online_wheel_color_0,
            R.color.wheel_color_0,
            R.color.wheel_color_1,
            R.color.wheel_color_2,
            R.color.wheel_color_3,
            R.color.online_wheel_color_1,
            R.color.online_wheel_color_2,
            R.color.wheel_color_4,
            R.color.online_wheel_color_3,
            R.color.wheel_color_5,
            R.color.online_wheel_color_4
    };

    /**
     * The modulo makes step numbers past the table wrap around, so step 11 gets the same colour as
     * step 0 in the 11-entry online table.
     */
    public static int getStepColorResOnline(int step){
        return ONLINE_WHEEL_COLOR_RES[step%ONLINE_WHEEL_COLOR_RES.length];
    }

    public static int getStepColorRes(int step){
        return WHEEL_COLOR_RES[step%WHEEL_COLOR_RES.length];
    }

    /**
     * Returns null for a single-mode choose slot; otherwise the step is shifted by the start
     * index, less one for each choose slot before it. With start index 0 and single mode, step 10
     * gives index 9 (kozlekedes) and step 20 gives index 18 (technika); in multi mode no slot is
     * skipped, so step 10 gives index 10.
     */
    public static Category getStepCategory(int step,boolean multi){
        int index=step+LocalizedGameData.CATEGORY_START_INDEX;
        if(!multi){
            if(LocalizedGameData.CATEGORY_START_INDEX==0){
                if(step==17||step==5){//choose slots: 17,5
                    return null;
                }
                if(step>=17){//skip both choose slots before this step
                    index-=2;
                }else if(step>=5){//skip the choose slot before this step
                    index-=1;
                }
            }else{
                if(step==7){//choose slot: index 7 of steps
                    return null;
                }
                if(step>=7){//skip the choose slot before this step
                    index-=1;
                }
            }
        }
        return Category.values()[index];
    }

    /**
     * A chooseSlots entry of 1 marks a choose slot, which shows the choose text instead of a
     * category.
     */
    public static String getStepText(Context context,int[] chooseSlots,int step,boolean multi){
        // Multi mode never reads chooseSlots, so every step shows a category name.
        if(!multi){
            if(chooseSlots[step]==1){
                return context.getResources().getString(R.string.choose);
            }
        }
        // In single mode this line is reached only for steps whose chooseSlots entry is not 1.
        return getStepCategory(step,multi).getShownName();
    }



}
