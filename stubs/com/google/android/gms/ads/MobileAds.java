/*
 * Stand-in for the ad service's MobileAds (play-services-ads is not served here and the ad
 * service is not rebuilt). It holds only the member MainActivity calls and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds
{
	public static void initialize(Context context)
	{
	}
}
