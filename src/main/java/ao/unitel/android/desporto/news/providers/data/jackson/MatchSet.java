/*
 * Stores one match set as a bean whose four values (value, name, start and end date) all go
 * through the inherited set and lget calls by field name, with no woven setters or references.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * A round of a competition (its match set), keyed by its value alone: Match.matchSetReal,
 * Competition.activeMatchSet and the CompetitionMatchSet links all join on matchSet value.
 */
@Entity
public class MatchSet extends AndroidBean {

	@Id
	protected Integer value;
	protected String name;
	protected Date startDate;
	protected Date endDate;

	public Integer getValue() {
		return lgetInt("value");
	}

	/**
	 * Logs at verbose level, then stores under "value", the key getValue reads; null is stored as
	 * given.
	 */
	public void setValue(Integer value) {
		Log.v("AndroidBeanInsertion", "skip integer setter value = " + value);
		set("value", value);
	}

	public String getName() {
		return lgetString("name");
	}

	public void setName(String name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + name);
		set("name", name);
	}

	public Date getStartDate() {
		return lgetDate("startDate");
	}

	public void setStartDate(Date startDate) {
		Log.v("AndroidBeanInsertion", "skip date setter startDate = " + startDate);
		set("startDate", startDate);
	}

	public Date getEndDate() {
		return lgetDate("endDate");
	}

	public void setEndDate(Date endDate) {
		Log.v("AndroidBeanInsertion", "skip date setter endDate = " + endDate);
		set("endDate", endDate);
	}
}
