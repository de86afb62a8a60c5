/*
 * Holds a list of Match entries as an AndroidBean. getMatch reads the field directly, while
 * setMatch routes each write through the AndroidBeanInsertion around advice, handing it a
 * SetMatchClosure whose run method stores the list via setMatchBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class Matches  extends AndroidBean{

	public Matches(){
		
	}
	
	public List<Match> getMatch() {
		return Match;
	}

	/**
	 * Builds the closure arguments as {this, match}, the order SetMatchClosure.run casts them in;
	 * swapping them would make that cast throw ClassCastException.
	 */
	public void setMatch(List<Match> match) {
		Matches self = this;
	    AndroidBeanInsertion aspectInstance = AndroidBeanInsertion.aspectOf();
	    List srv = match;

	    // the aspect decides whether the closure actually stores the value
	    aspectInstance.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(self, srv,
	    		new SetMatchClosure(new Object[] {
	    	        this, srv
	    	    }), setMatchJoinPoint);

	}

	protected List<Match> Match;
	private static JoinPoint.StaticPart setMatchJoinPoint;

	static {
	     // Fills setMatchJoinPoint at class load, before any setMatch call can pass it to the
	     // aspect.
	     initJoinPoints();
	}

		private static void initJoinPoints() {
			Factory factory = new Factory("Matches.java",
					ao.unitel.android.desporto.news.providers.data.jackson.Matches.class);
			
			setMatchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig(
			            "1", "setMatch",
			            "ao.unitel.android.desporto.news.providers.data.jackson.Matches",
			            "java.util.List", "match", "", "void"), 14);
		}
	
	/**
	 * Writes the field with no aspect involved; SetMatchClosure.run calls it once the advice lets
	 * the write go ahead.
	 */
	static final void setMatchBody(Matches matches, List srv) {
		matches.Match = srv;
	}

}
