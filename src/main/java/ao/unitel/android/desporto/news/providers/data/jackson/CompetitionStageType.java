/*
 * Holds a stage kind keyed by a string value: every property, the key included, is read with
 * lgetString or lgetBoolean and written with set under its field name after a verbose log line.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Kind of a competition stage (league, knock-out, group), keyed by its value; Competition
 * rows refer to it through competitionStageType_value.
 */
@Entity
public class CompetitionStageType extends AndroidBean {

	/**
	 * String primary key, unlike the Integer keys of Competition and LeagueTableRow.
	 */
	@Id
	protected String value;
	protected String name;
	/**
	 * Three independent flags; nothing here keeps them mutually exclusive, so a stage may report
	 * more than one of them or none.
	 */
	protected Boolean isKnockOut;
	protected Boolean isLeague;
	protected Boolean isGroup;

	public String getValue() {
		return lgetString("value");
	}

	public void setValue(String value) {
		Log.v("AndroidBeanInsertion", "skip string setter value = " + value);
		set("value", value);
	}

	public String getName() {
		return lgetString("name");
	}

	public void setName(String name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + name);
		set("name", name);
	}

	public Boolean getIsKnockOut() {
		return lgetBoolean("isKnockOut");
	}

	public void setIsKnockOut(Boolean isKnockOut) {
		Log.v("AndroidBeanInsertion", "skip boolean setter isKnockOut = " + isKnockOut);
		set("isKnockOut", isKnockOut);
	}

	public Boolean getIsLeague() {
		return lgetBoolean("isLeague");
	}

	public void setIsLeague(Boolean isLeague) {
		Log.v("AndroidBeanInsertion", "skip boolean setter isLeague = " + isLeague);
		set("isLeague", isLeague);
	}

	public Boolean getIsGroup() {
		return lgetBoolean("isGroup");
	}

	public void setIsGroup(Boolean isGroup) {
		Log.v("AndroidBeanInsertion", "skip boolean setter isGroup = " + isGroup);
		set("isGroup", isGroup);
	}
}
