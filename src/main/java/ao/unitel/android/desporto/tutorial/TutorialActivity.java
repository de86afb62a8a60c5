/*
 * Full-screen tutorial overlay that marks its tutorial kind as seen as soon as it is created and
 * closes when the main layout is tapped.
 */
package ao.unitel.android.desporto.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ao.unitel.android.desporto.R;

public class TutorialActivity extends Activity{
	
	private static final String TAG = "TutorialActivity";
	public static final String isEditorial = "isEditorial";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial);
		
		// The competition section is hidden whenever the extra is false or absent; INVISIBLE still
		// reserves its space in the layout.
		if ( !getIntent().getBooleanExtra(isEditorial, false) ) {
			findViewById(R.id.ll_tutorial_competicao).setVisibility(View.INVISIBLE);
		}
		// A missing extra reads as false, so a launch without it marks the statistics tutorial as
		// seen.
		Tutorial.read(getApplicationContext(), getIntent().getBooleanExtra(isEditorial, false));
		
		View mainLayout = findViewById(R.id.mainLayout);
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any tap on mainLayout closes the tutorial.
				finish();
			}
		});
		
	}

}
