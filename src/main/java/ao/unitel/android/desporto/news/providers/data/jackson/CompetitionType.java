/*
 * Persistent competition-type record whose scalar properties (id, display order, name, value) are
 * read and written through the AndroidBean's keyed storage rather than its declared fields. The
 * scalar getters and setters each pass themselves and a join-point descriptor, built once in the
 * static initializer, to a static advice method. That method drops the get or set prefix of the
 * descriptor's method name to form the storage key, then reads with lgetInt or lgetString or
 * writes with set. The competitions list differs: getRealCompetitions reads the field directly,
 * and setRealCompetitions goes through the aspect's around advice with a closure that assigns the
 * field.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * Marked as a persistence entity; competitionTypeId is its identifier and the competitions wrapper
 * is excluded from mapping as transient.
 */
@Entity
public class CompetitionType extends AndroidBean{

    /**
     * One descriptor per intercepted accessor; all stay null until preClinit assigns them, and the
     * scalar advice methods read the signature name from them, so they must be set before any
     * accessor runs.
     */
    private static JoinPoint.StaticPart getCompetitionTypeIdJoinPoint;
    private static JoinPoint.StaticPart getNameJoinPoint;
    private static JoinPoint.StaticPart getValueJoinPoint;
    private static JoinPoint.StaticPart setCompetitionTypeIdJoinPoint;
    private static JoinPoint.StaticPart setNameJoinPoint;
    private static JoinPoint.StaticPart getDisplayOrderJoinPoint;
    private static JoinPoint.StaticPart setDisplayOrderJoinPoint;
    private static JoinPoint.StaticPart setRealCompetitionsJoinPoint;
    private static JoinPoint.StaticPart setValueJoinPoint;

    static {
        // Runs during class initialization, so every descriptor exists before any instance
        // accessor can be invoked.
        preClinit();
    }

    // Builds the join point descriptors; the advice methods derive the bean property name from their signature name.
    private static void preClinit() {
        // One factory binds every descriptor below to this class; each signature records the
        // method name, declaring type, parameter types and names, and return type.
        Factory factory = new Factory("CompetitionType.java", CompetitionType.class);
        // Getter signatures list no parameters; the name getCompetitionTypeId here is what later
        // becomes the storage key competitionTypeId.
        getCompetitionTypeIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCompetitionTypeId",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "", "", "",
                "java.lang.Integer"), 24);
        getNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getName",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "", "", "",
                "java.lang.String"), 28);
        getValueJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getValue",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "", "", "",
                "java.lang.String"), 32);
        // A getter and setter share a storage slot only because their names have the same suffix:
        // setCompetitionTypeId and getCompetitionTypeId both reduce to competitionTypeId.
        setCompetitionTypeIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setCompetitionTypeId",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "java.lang.Integer",
                "competitionTypeId", "", "void"), 36);
        setNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setName",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "java.lang.String", "name",
                "", "void"), 40);
        getDisplayOrderJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDisplayOrder",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "", "", "",
                "java.lang.Integer"), 44);
        setDisplayOrderJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDisplayOrder",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "java.lang.Integer",
                "displayOrder", "", "void"), 48);
        // This descriptor is handed to the aspect's around advice rather than to a local advice
        // method.
        setRealCompetitionsJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setRealCompetitions",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "java.util.List",
                "competitions", "", "void"), 56);
        setValueJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setValue",
                "ao.unitel.android.desporto.news.providers.data.jackson.CompetitionType", "java.lang.String", "value",
                "", "void"), 60);
    }

    /**
     * Inverse side of the relation, owned by each Competition's competitionType property; unlike
     * the scalar properties, this list is kept in the field itself.
     */
    @OneToMany(mappedBy="competitionType")
    protected List<Competition> realCompetitions;

    public Integer getCompetitionTypeId() {
        // Reads the id from bean storage under the key competitionTypeId, not from the field
        // declared further down.
        return getCompetitionTypeIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getCompetitionTypeIdJoinPoint);
    }

    public Integer getDisplayOrder() {
        return getDisplayOrderAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getDisplayOrderJoinPoint);
    }

    public String getName() {
        // String properties are read through lgetString; the integer ones use lgetInt.
        return getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
    }

    public String getValue() {
        return getValueAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getValueJoinPoint);
    }

    public void setCompetitionTypeId(Integer competitionTypeId) {
        // The value is passed twice, once as the setter argument and once as the value the advice
        // stores.
        setCompetitionTypeIdAdvice(this, competitionTypeId, AndroidBeanInsertion.aspectOf(), this,
                competitionTypeId, null, setCompetitionTypeIdJoinPoint);
    }

    public void setDisplayOrder(Integer displayOrder) {
        setDisplayOrderAdvice(this, displayOrder, AndroidBeanInsertion.aspectOf(), this, displayOrder,
                null, setDisplayOrderJoinPoint);
    }

    public void setName(String name) {
        setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
    }

    public List<Competition> getRealCompetitions() {
        // Returns the field directly; it is null until setRealCompetitions or setCompetitions has
        // assigned it.
        return realCompetitions;
    }

    public void setRealCompetitions(List<Competition> competitions) {
        AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
        // The closure is built with this state array, but its run reads the target and list from
        // the args it receives.
        Object[] state = {this, competitions};
        // If the around advice proceeds, the closure's run calls setRealCompetitionsBody, which
        // assigns the field.
        insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this,
                competitions, new SetRealCompetitionsClosure(state), setRealCompetitionsJoinPoint);
    }

    public void setValue(String value) {
        setValueAdvice(this, value, AndroidBeanInsertion.aspectOf(), this, value, null, setValueJoinPoint);
    }

    /**
     * Unwraps the wrapper's competition list; a null wrapper throws NullPointerException, while a
     * null list is passed on as is.
     */
    public void setCompetitions(ArrayOfCompetitions competitions) {
        setRealCompetitions(competitions.competition);
    }

    private static final Integer getCompetitionTypeIdBody(CompetitionType target) {
        return target.competitionTypeId;
    }

    private static final String getNameBody(CompetitionType target) {
        return target.name;
    }

    private static final String getValueBody(CompetitionType target) {
        return target.value;
    }

    private static final void setCompetitionTypeIdBody(CompetitionType target, Integer competitionTypeId) {
        target.competitionTypeId = competitionTypeId;
    }

    private static final void setNameBody(CompetitionType target, String name) {
        target.name = name;
    }

    private static final Integer getDisplayOrderBody(CompetitionType target) {
        return target.displayOrder;
    }

    private static final void setDisplayOrderBody(CompetitionType target, Integer displayOrder) {
        target.displayOrder = displayOrder;
    }

    /**
     * Package-private rather than private so SetRealCompetitionsClosure, in the same package, can
     * call it.
     */
    static final void setRealCompetitionsBody(CompetitionType target, List competitions) {
        target.realCompetitions = competitions;
    }

    private static final void setValueBody(CompetitionType target, String value) {
        target.value = value;
    }

    /**
     * Key derivation for setName: dropping three characters leaves Name, and lowercasing the first
     * letter gives name. The value is logged at verbose level and then stored under that key.
     */
    private static final void setNameAdvice(CompetitionType target, String name,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, String value, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        // substring(3) assumes a three-letter get or set prefix; a method name shorter than four
        // characters makes the next line's substring throw.
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    /**
     * Receives the value twice, as newValue and value; value is the one logged and stored, under
     * the key value derived from setValue.
     */
    private static final void setValueAdvice(CompetitionType target, String newValue,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, String value, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    /**
     * Integer path: setCompetitionTypeId reduces to key competitionTypeId, and a null Integer is
     * passed to set unchanged.
     */
    private static final void setCompetitionTypeIdAdvice(CompetitionType target, Integer competitionTypeId,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, Integer value, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    /**
     * setDisplayOrder reduces to key displayOrder, matching getDisplayOrderAdvice so the pair
     * share one slot.
     */
    private static final void setDisplayOrderAdvice(CompetitionType target, Integer displayOrder,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, Integer value, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    /**
     * The key comes from the descriptor passed in, not from this helper's own name, so the
     * descriptor decides which slot lgetInt reads.
     */
    private static final Integer getCompetitionTypeIdAdvice(CompetitionType target,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        return bean.lgetInt(fieldName);
    }

    private static final Integer getDisplayOrderAdvice(CompetitionType target,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        return bean.lgetInt(fieldName);
    }

    /**
     * getName reduces to key name, the same key setNameAdvice writes, so a value set by setName is
     * read back here.
     */
    private static final String getNameAdvice(CompetitionType target,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        return bean.lgetString(fieldName);
    }

    private static final String getValueAdvice(CompetitionType target,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, AroundClosure aroundClosure,
            JoinPoint.StaticPart joinPointStaticPart) {
        String fieldName = joinPointStaticPart.getSignature().getName().substring(3);
        fieldName = fieldName.substring(0, 1).toLowerCase() + fieldName.substring(1);
        return bean.lgetString(fieldName);
    }

    /**
     * Entity identifier; note that the public accessors keep the id in bean storage under
     * competitionTypeId instead of reading this field.
     */
    @Id
    protected Integer competitionTypeId;

    /**
     * Excluded from persistence; setCompetitions takes its wrapper as a parameter rather than
     * storing it here.
     */
    @Transient
    protected ArrayOfCompetitions competitions;

    protected Integer displayOrder;

    protected String name;

    protected String value;

}
