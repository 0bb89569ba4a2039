package com.cyberix.fclib;

/**
 * Shows what the app is. Back returns ABOU_OK.
 */
public class AboutUsActivity extends helpActivity {

	public static int ABOU_DO = 12000;
	public static int ABOU_OK = 12001;

	public AboutUsActivity() {
		super(R.string.about_text, ABOU_OK);
	}
}
