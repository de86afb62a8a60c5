package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.ManyToManyAndroidBean;

/**
 * Link row between a competition and one of its match sets, written by
 * Competition.setMatchSetsReal; its columns are named as AndroidBean.lsetManyToManyValue fills them.
 */
public class CompetitionMatchSet extends ManyToManyAndroidBean {

	/**
	 * Both columns form the key, so a competition and match set pair can be linked only once.
	 */
	@Id
	protected Integer competition_competitionId;
	/**
	 * The column name follows the relation it comes from plus the _value suffix. It must stay as
	 * lsetManyToManyValue writes it.
	 */
	@Id
	protected Integer matchset_value;
	/**
	 * This is stored on the link row itself, beside the two keys.
	 */
	protected Boolean consider;

	/**
	 * Reads the stored value by name; the string must match the setter and the column.
	 */
	public Integer getCompetition_competitionId() {
		return lgetInt("competition_competitionId");
	}

	/**
	 * Keys are stored through set() under the column name, the same as the other fields.
	 */
	public void setCompetition_competitionId(Integer competition_competitionId) {
		Log.v("AndroidBeanInsertion", "skip integer setter competition_competitionId = " + competition_competitionId);
		set("competition_competitionId", competition_competitionId);
	}

	public Integer getMatchset_value() {
		return lgetInt("matchset_value");
	}

	public void setMatchset_value(Integer matchset_value) {
		Log.v("AndroidBeanInsertion", "skip integer setter matchset_value = " + matchset_value);
		set("matchset_value", matchset_value);
	}

	public Boolean getConsider() {
		return lgetBoolean("consider");
	}

	public void setConsider(Boolean consider) {
		Log.v("AndroidBeanInsertion", "skip boolean setter consider = " + consider);
		set("consider", consider);
	}

	/**
	 * The link carries only the two keys; neither side adds data to it.
	 */
	@Override
	public void extractData(AndroidBean androidBean) {
	}
}
