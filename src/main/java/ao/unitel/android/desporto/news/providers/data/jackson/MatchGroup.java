/*
 * Holds a group's main competition and its matches as an AndroidBean whose setters send every
 * write through the AndroidBeanInsertion aspect's around method instead of assigning directly.
 * Each setter packs the bean and new value into an array, wraps it in a closure class and passes
 * that closure along with a static join point description. In this class the fields are assigned
 * only inside the Impl methods that the closures' run methods call. Getters skip the aspect and
 * return the fields directly. The static initializer must fill the join point descriptions before
 * any setter runs.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class MatchGroup extends AndroidBean {

    private static JoinPoint.StaticPart setMainCompetitionPart = null;
    private static JoinPoint.StaticPart setMatchesPart = null;
    protected Competition MainCompetition;
    protected Matches Matches;

    static {
        // Runs once when the class loads, so both descriptions are non-null by the time any
        // instance's setter hands them to the aspect.
        initJoinPoints();
    }

    // Join point descriptions passed to the AndroidBeanInsertion aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("MatchGroup.java", MatchGroup.class);
        setMainCompetitionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setMainCompetition",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchGroup",
                "ao.unitel.android.desporto.news.providers.data.jackson.Competition", "mainCompetition", "", "void"),
                13);
        setMatchesPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setMatches",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchGroup",
                "ao.unitel.android.desporto.news.providers.data.jackson.Matches", "matches", "", "void"), 21);
    }

    public Competition getMainCompetition() {
        return this.MainCompetition;
    }

    public void setMainCompetition(Competition mainCompetition) {
    	AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
    	Object[] args = {this, mainCompetition};
    	insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this,
    			mainCompetition, new MatchGroup$AjcClosure1(args), setMainCompetitionPart);
    }
    /**
     * Called from MatchGroup$AjcClosure1.run; a null competition is stored as is.
     */
    static final void setMainCompetitionImpl(MatchGroup bean, Competition mainCompetition) {
    	bean.MainCompetition =  mainCompetition;
    }

    public Matches getMatches() {
        return this.Matches;
    }

    public void setMatches(Matches matches) {
    	AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
    	Object[] args = {this, matches};
    	insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this,
    			matches, new MatchGroup$AjcClosure3(args), setMatchesPart);
    }
    static final void setMatchesImpl(MatchGroup bean, Matches matches) {
    	bean.Matches =  matches;
    }

}
