package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Kind of match occurrence (goal, card...), keyed by its value. The match alert that
 * notifies it is kept in matchAlert_safename, filled through MatchAlerts.occurencesTypes.
 */
@Entity
public class OccurrenceType extends AndroidBean {

	private static final JoinPoint.StaticPart setMatchAlertJoinPoint;

	/**
	 * value is the key, so types with equal values are one row.
	 */
	@Id
	protected String value;
	protected String name;
	protected Boolean visible;
	@ManyToOne
	protected MatchAlerts matchAlert;

	static {
		// Built before any setter can run; the advice turns each setter name into the prefix
		// of the key columns it fills, e.g. "setMatchAlert" into "matchAlert_".
		Factory factory = new Factory("OccurrenceType.java", OccurrenceType.class);
		setMatchAlertJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMatchAlert",
				"ao.unitel.android.desporto.news.providers.data.jackson.OccurrenceType", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "matchAlert", "", "void"), 0);
	}

	/**
	 * Scalars are read and written by field name in the bean's store, so the string must match the
	 * field name.
	 */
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

	public Boolean getVisible() {
		return lgetBoolean("visible");
	}

	public void setVisible(Boolean visible) {
		Log.v("AndroidBeanInsertion", "skip boolean setter visible = " + visible);
		set("visible", visible);
	}

	public MatchAlerts getMatchAlert() {
		return matchAlert;
	}

	/**
	 * The field changes only if the advice proceeds through OccurrenceType$AjcClosure1; otherwise
	 * getMatchAlert keeps returning the previous value.
	 */
	public void setMatchAlert(MatchAlerts matchAlert) {
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, matchAlert,
				new OccurrenceType$AjcClosure1(new Object[] { this, matchAlert }), setMatchAlertJoinPoint);
	}

	/**
	 * Writes the field with no check. It is reached from the closure, not called directly here.
	 */
	static final void setMatchAlertBody(OccurrenceType target, MatchAlerts matchAlert) {
		target.matchAlert = matchAlert;
	}
}
