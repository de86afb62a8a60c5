/*
 * Defines a persisted alert entity keyed by safename, with a title, an inactive flag and a list of
 * occurrence types. Every setter, and each getter except getOccurencesTypes, hands its work to the
 * AndroidBeanInsertion aspect. Each such call passes this bean, the value where there is one, and
 * a static join point for the method. getOccurencesTypes instead reads its field directly.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

// accessors are intercepted by the AndroidBeanInsertion aspect woven at compile time
@Entity
public class MatchAlerts extends AndroidBean {
	// Join points handed to the AndroidBeanInsertion advice, which takes the bean key from the method name
	private static final Factory FACTORY = new Factory("MatchAlerts.java", MatchAlerts.class);
	/**
	 * Each static part records one accessor's name, declaring type, parameter type and name, and
	 * return type, so the advice can tell which property is read or written.
	 */
	private static final JoinPoint.StaticPart setOccurencesTypesJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setOccurencesTypes", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "java.util.List", "occurencesTypes", "", "void"), 0);
	private static final JoinPoint.StaticPart getInactiveJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getInactive", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "", "", "", "java.lang.Boolean"), 0);
	private static final JoinPoint.StaticPart setInactiveJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setInactive", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "java.lang.Boolean", "inactive", "", "void"), 0);
	private static final JoinPoint.StaticPart getSafenameJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getSafename", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "", "", "", "java.lang.String"), 0);
	private static final JoinPoint.StaticPart setSafenameJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setSafename", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "java.lang.String", "safename", "", "void"), 0);
	private static final JoinPoint.StaticPart getTitleJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "getTitle", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "", "", "", "java.lang.String"), 0);
	private static final JoinPoint.StaticPart setTitleJoinPoint = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("1", "setTitle", "ao.unitel.android.desporto.news.providers.data.jackson.MatchAlerts", "java.lang.String", "title", "", "void"), 0);

	@Id
	String safename;

	String title;

	/**
	 * mappedBy names the matchAlert field on OccurrenceType as the owner of this relation, so this
	 * side defines no join column.
	 */
	@OneToMany(mappedBy = "matchAlert")
	List<OccurrenceType> occurencesTypes;

	Boolean inactive;

	/**
	 * Returns the field as last assigned, or null if it was never set; no aspect call is made.
	 */
	public List<OccurrenceType> getOccurencesTypes() {
        return occurencesTypes;
    }

    /**
     * The assignment runs inside the AroundClosure, with args[0] as this bean and args[1] as the
     * list, so the field changes only when the advice calls run.
     */
    public void setOccurencesTypes(List<OccurrenceType> occurencesTypes) {
        AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this, occurencesTypes, new AroundClosure(new Object[] {this, occurencesTypes}) {
            public Object run(Object[] args) {
                ((MatchAlerts) args[0]).occurencesTypes = (List<OccurrenceType>) args[1];
                return null;
            }
        }, setOccurencesTypesJoinPoint);
    }

    /**
     * The result comes from the aspect's getBooleanValue, not from the inactive field; setInactive
     * below likewise stores through setBooleanValue.
     */
    public Boolean getInactive() {
        return AndroidBeanInsertion.aspectOf().getBooleanValue(this, null, getInactiveJoinPoint);
    }

    public void setInactive(Boolean inactive) {
        AndroidBeanInsertion.aspectOf().setBooleanValue(this, inactive, null, setInactiveJoinPoint);
    }

    /**
     * Both the safename and title accessors route through the aspect's string methods, each
     * identified by its own join point.
     */
    public String getSafename() {
        return AndroidBeanInsertion.aspectOf().getStringValue(this, null, getSafenameJoinPoint);
    }

    public void setSafename(String safename) {
        AndroidBeanInsertion.aspectOf().setStringValue(this, safename, null, setSafenameJoinPoint);
    }

    public String getTitle() {
        return AndroidBeanInsertion.aspectOf().getStringValue(this, null, getTitleJoinPoint);
    }

    public void setTitle(String title) {
        AndroidBeanInsertion.aspectOf().setStringValue(this, title, null, setTitleJoinPoint);
    }
	
	
}
