/*
 * Activity that shows the notification_widget layout with a single button that closes the screen.
 */
package ao.unitel.android.desporto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import pt.sapo.mobile.android.sapokit.ui.annotations.InjectView;
import pt.sapo.mobile.android.sapokit.ui.aspects.InjectViewAspect;

public class NotificationWidget extends Activity {

	private static final String TAG = "NotificationWidget";

	@InjectView(R.id.button)
	private Button button;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.notification_widget);
		} finally {
			// Runs in finally, right after setContentView, to fill the @InjectView fields; button
			// is still null until this call, so the listener setup below must come after it.
			InjectViewAspect.aspectOf().ajc$after$pt_sapo_mobile_android_sapokit_ui_aspects_InjectViewAspect$1$4c01fecb(this);
		}
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NotificationWidget.this.finish();
			}
		});
	}
}
