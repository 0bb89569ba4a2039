package com.cyberix.fclib;

/**
 * Shows the app's licence terms. Back returns EULA_OK.
 */
public class eulaActivity extends helpActivity {

	public static int EULA_DO = 11000;
	public static int EULA_OK = 11001;

	public eulaActivity() {
		super(R.string.eula_text, EULA_OK);
	}
}
