/*
 * Holds a list of Stadium beans on an AndroidBean. setStadium sends the list and a
 * SetStadiumClosure to AndroidBeanInsertion's around advice; the closure's run assigns the field
 * through setStadiumBody, and getStadium returns the field as stored.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class Stadiums extends AndroidBean {

	List<Stadium> Stadium;

	public List<Stadium> getStadium() {
		return Stadium;
	}

	/**
	 * Built once in the static initializer below; its signature names the parameter stadium.
	 */
	private static JoinPoint.StaticPart setStadiumJoinPoint;

	public void setStadium(List<Stadium> value) {
		Object[] params = new Object[] { this, value };
		AndroidBeanInsertion
				.aspectOf()
				.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(
						this, value, new SetStadiumClosure(params),
						setStadiumJoinPoint);

	}

	/**
	 * Package-private so that SetStadiumClosure can assign the field; it takes a raw List, so
	 * element types are not checked here.
	 */
	final static void setStadiumBody(Stadiums target, List value) {
		target.Stadium = value;
	}

	static {
		Factory factory = new Factory("Stadiums.java", Stadiums.class);
		setStadiumJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setStadium",
								"ao.unitel.android.desporto.news.providers.data.jackson.Stadiums",
								"java.util.List", "stadium", "", "void"),
						14);

	}
}
