package miridex.kvizkerekgyerek.util;

import android.content.Context;

public class ConvertHelper
{
	/**
	 * Scales dp by the display density, e.g. 400 dp at density 2.625 gives 1050 px.
	 */
	public static float convertDpToPixel(float dp, Context context)
	{
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
