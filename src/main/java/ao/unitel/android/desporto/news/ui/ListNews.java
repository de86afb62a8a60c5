/*
 * Only forwards: starts the Dashboard on creation and finishes itself on resume, so it never stays
 * on the back stack.
 */
package ao.unitel.android.desporto.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ao.unitel.android.desporto.Dashboard;

import pt.sapo.mobile.android.sapokit.annotation.Timestamp;

public class ListNews extends Activity {

	@Override
	@Timestamp
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(this, Dashboard.class);
		startActivity(i);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		finish();
	}
}
