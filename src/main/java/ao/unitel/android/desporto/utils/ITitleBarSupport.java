/*
 * Title bar contract covering handlers for the competition, optional and refresh actions and
 * setters for their images, by resource id or drawable name. It also gives access to the hosting
 * activity and its TitleBarBuilder.
 */
package ao.unitel.android.desporto.utils;

import android.app.Activity;

public interface ITitleBarSupport {

	void action_competition();

	void action_optional();

	void action_refresh(boolean animate);

	void setActionCompetitionImage(int resourceId);

	void setActionCompetitionImage(String drawableName);

	void setActionRefreshImage(int resourceId);

	void setActionOptionalImage(int resourceId);

	Activity getActivity();
	
	TitleBarBuilder getTitleBarBuilder();
	
	boolean hasListenStartStopUrisActivityAdapter();

}
