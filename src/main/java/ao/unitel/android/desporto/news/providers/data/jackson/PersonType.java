package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Kind of person in a squad, keyed by its value (e.g. "Staff" for coaches).
 */
@Entity
public class PersonType extends AndroidBean {

	/**
	 * value is the only field and the key; a type is identified by nothing else.
	 */
	@Id
	protected String value;

	public String getValue() {
		return lgetString("value");
	}

	public void setValue(String value) {
		Log.v("AndroidBeanInsertion", "skip string setter value = " + value);
		set("value", value);
	}
}
