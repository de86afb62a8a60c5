/*
 * Seasons wraps a list of Season objects, read straight from its field. Writes go through an
 * around advice of the AndroidBeanInsertion aspect. setSeason packages the target and list into a
 * SetSeasonClosure, and running that closure calls setSeasonImpl, which does the actual
 * assignment.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class Seasons extends AndroidBean {
	protected java.util.List<ao.unitel.android.desporto.news.providers.data.jackson.Season> Season;
	
	public java.util.List<ao.unitel.android.desporto.news.providers.data.jackson.Season> getSeason() {
		return this.Season;
	}
	
	public void setSeason(java.util.List<ao.unitel.android.desporto.news.providers.data.jackson.Season> season) {
		// The closure state is {this, season}, and setSeasonJp supplies the join point. The field
		// changes only when the closure's run is invoked.
		pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, season, new ao.unitel.android.desporto.news.providers.data.jackson.SetSeasonClosure(new Object[] {this, season}), setSeasonJp);
	}
	
	static final void setSeasonImpl(ao.unitel.android.desporto.news.providers.data.jackson.Seasons seasons, java.util.List<ao.unitel.android.desporto.news.providers.data.jackson.Season> season) {
		{
			seasons.Season = season;
		}
	}
	
	public Seasons() {
	}
	
	static {
		org.aspectj.runtime.reflect.Factory fact = new org.aspectj.runtime.reflect.Factory("Seasons.java", ao.unitel.android.desporto.news.providers.data.jackson.Seasons.class);
		setSeasonJp = fact.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, fact.makeMethodSig("1", "setSeason", "ao.unitel.android.desporto.news.providers.data.jackson.Seasons", "java.util.List", "season", "", "void"), 14);
	}
	
	/**
	 * This declaration has no initializer, so it leaves intact the value the static block above
	 * assigns. Adding "= null" would reset the field after that block runs.
	 */
	private static org.aspectj.lang.JoinPoint.StaticPart setSeasonJp;
}
