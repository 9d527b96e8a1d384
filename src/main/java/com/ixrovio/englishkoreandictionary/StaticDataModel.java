/*
 * Holds process-wide values shared between activities: mutable flags and the last tapped row id,
 * plus the fixed app name, page path, share text and ad unit ids.
 */
package com.ixrovio.englishkoreandictionary;

public class StaticDataModel {
	public static boolean isTablet = false;
	public static boolean isShowInterstitialAds = false;
	/**
	 * MainActivity writes this on each row tap.
	 */
	public static int TableId = 0;
	public static final String appName = "English To Korean Dictionary";
	public static final String appFacebook = "Sample-Page/100000000000000?skip_nax_wizard=true&ref_type=bookmark";
	public static final String appShareContent = "Guys, I'm using " + appName + " App. It's really cool.\r\n\r\n" + "Download from : https://play.google.com/store/apps/details?id=com.ixrovio.englishkoreandictionary";
	public static final String appInterstitialId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static final String appInterstitialId1 = "ca-app-pub-3940256099942544/1033173712";
}
