/*
 * Holds a named place keyed by areaId; both properties are read back with lgetInt or lgetString
 * and written with set, each under a key equal to its field name, and each setter first writes a
 * verbose log line under the AndroidBeanInsertion tag.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * A country or city: Team.country, Stadium.city, Person.birthCountry and nationality.
 */
@Entity
public class Area extends AndroidBean {

	@Id
	protected Integer areaId;
	protected String name;

	public Integer getAreaId() {
		return lgetInt("areaId");
	}

	public void setAreaId(Integer areaId) {
		Log.v("AndroidBeanInsertion", "skip integer setter areaId = " + areaId);
		set("areaId", areaId);
	}

	public String getName() {
		return lgetString("name");
	}

	public void setName(String name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + name);
		set("name", name);
	}
}
