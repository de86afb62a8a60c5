/*
 * Match status row with a string primary key and a name. Each getter reads through the inherited
 * lgetString, and each setter logs at verbose level and then stores through the inherited set,
 * both keyed by the field's own name.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Status of a match (Scheduled, Playing, Break, Played...), keyed by its value.
 */
@Entity
public class MatchStatus extends AndroidBean {

	@Id
	protected String value;
	protected String name;

	public String getValue() {
		return lgetString("value");
	}

	public void setValue(String value) {
		// The declared field is never assigned in this class, so read the value back through
		// getValue rather than the field.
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
}
