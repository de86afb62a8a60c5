/*
 * Holds a club keyed by clubId, stored the same way as other beans here: getters read by a
 * field-name key through lgetInt and lgetString, and setters log the value at verbose level and
 * then call set with that key.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Club of GetClub and GetClubsByCompetition, keyed by its id.
 */
@Entity
public class Club extends AndroidBean {

	@Id
	protected Integer clubId;
	protected String name;

	public Integer getClubId() {
		return lgetInt("clubId");
	}

	public void setClubId(Integer clubId) {
		Log.v("AndroidBeanInsertion", "skip integer setter clubId = " + clubId);
		set("clubId", clubId);
	}

	public String getName() {
		return lgetString("name");
	}

	public void setName(String name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + name);
		set("name", name);
	}
}
