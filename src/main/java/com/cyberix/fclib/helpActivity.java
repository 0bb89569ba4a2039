package com.cyberix.fclib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows how to use the tabs and the quiz. Back returns HELP_OK. eulaActivity and AboutUsActivity
 * show their own text the same way.
 */
public class helpActivity extends Activity {

	public static int HELP_DO = 10000;
	public static int HELP_OK = 10001;

	private final int text;
	private final int resultOk;

	public helpActivity() {
		this(R.string.help_text, HELP_OK);
	}

	protected helpActivity(int text, int resultOk) {
		this.text = text;
		this.resultOk = resultOk;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textpage);
		TextView page = (TextView) findViewById(R.id.pageText);
		page.setText(text);
	}

	@Override
	public void onBackPressed() {
		setResult(resultOk);
		finish();
	}
}
