/*
 * Describes a match period, identified by its value string, with a name, a duration and a sort
 * order, as an entity bean. Each public accessor calls a private advice method directly, passing
 * the bean, the aspect instance, a null closure and a join point description built once in the
 * static initializer. The advice derives a storage key from the accessor's method name. It then
 * stores or fetches through the bean's set, lgetInt and lgetString rather than through the
 * declared fields. A property's getter and setter must therefore yield the same key.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class MatchPeriod extends AndroidBean {

    /**
     * One static description per accessor; each advice method reads only the method name from the
     * one it is given.
     */
    private static JoinPoint.StaticPart getDurationPart = null;
    private static JoinPoint.StaticPart getNamePart = null;
    private static JoinPoint.StaticPart setDurationPart = null;
    private static JoinPoint.StaticPart setNamePart = null;
    private static JoinPoint.StaticPart getValuePart = null;
    private static JoinPoint.StaticPart setValuePart = null;
    private static JoinPoint.StaticPart getSortOrderPart = null;
    private static JoinPoint.StaticPart setSortOrderPart = null;
    protected Integer duration;
    protected String name;
    @Id
    protected String value;
    protected Integer sortOrder;

    static {
        // Must run before any accessor: every advice calls getSignature on the description it
        // receives, so a null one would throw NullPointerException.
        initJoinPoints();
    }

    // Join point descriptions; the accessor name gives the bean field name
    private static void initJoinPoints() {
        Factory factory = new Factory("MatchPeriod.java", MatchPeriod.class);
        // The getter and setter names for one property must reduce to the same key; renaming only
        // one side here would make reads miss what writes stored.
        getDurationPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDuration",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "", "", "", "java.lang.Integer"),
                16);
        getNamePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getName",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "", "", "", "java.lang.String"),
                20);
        setDurationPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setDuration",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "java.lang.Integer", "duration",
                "", "void"), 24);
        setNamePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setName",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "java.lang.String", "name", "",
                "void"), 28);
        getValuePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getValue",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "", "", "", "java.lang.String"),
                32);
        setValuePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setValue",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "java.lang.String", "value", "",
                "void"), 36);
        getSortOrderPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getSortOrder",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "", "", "", "java.lang.Integer"),
                40);
        setSortOrderPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setSortOrder",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPeriod", "java.lang.Integer", "sortOrder",
                "", "void"), 44);
    }

    public Integer getDuration() {
        // this is passed both as period and as bean; the null fills the closure slot, which the
        // advice does not read.
        return getDurationAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getDurationPart);
    }

    public void setDuration(Integer duration) {
        // The advice logs and stores its value argument, which here is the same duration object.
        setDurationAdvice(this, duration, AndroidBeanInsertion.aspectOf(), this, duration, null, setDurationPart);
    }
    private static final Integer getDurationImpl(MatchPeriod bean) {
        return bean.duration;
    }
    private static final void setDurationImpl(MatchPeriod bean, Integer duration) {
        bean.duration =  duration;
    }

    public String getName() {
        // Delegates to getNameAdvice, which reads the string stored under the key name.
        return getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getNamePart);
    }

    public void setName(String name) {
        setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNamePart);
    }
    private static final String getNameImpl(MatchPeriod bean) {
        return bean.name;
    }
    private static final void setNameImpl(MatchPeriod bean, String name) {
        bean.name =  name;
    }

    public String getValue() {
        // value is the @Id property, so this returns the period's identifier as the bean holds it.
        return getValueAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getValuePart);
    }

    public void setValue(String value) {
        setValueAdvice(this, value, AndroidBeanInsertion.aspectOf(), this, value, null, setValuePart);
    }
    private static final String getValueImpl(MatchPeriod bean) {
        return bean.value;
    }
    private static final void setValueImpl(MatchPeriod bean, String value) {
        bean.value =  value;
    }

    public Integer getSortOrder() {
        return getSortOrderAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getSortOrderPart);
    }

    public void setSortOrder(Integer sortOrder) {
        setSortOrderAdvice(this, sortOrder, AndroidBeanInsertion.aspectOf(), this, sortOrder, null,
                setSortOrderPart);
    }
    private static final Integer getSortOrderImpl(MatchPeriod bean) {
        return bean.sortOrder;
    }
    private static final void setSortOrderImpl(MatchPeriod bean, Integer sortOrder) {
        bean.sortOrder =  sortOrder;
    }

    // Setters store the value in the bean under the name taken from the setter
    private static final void setNameAdvice(MatchPeriod period, String name,
            AndroidBeanInsertion insertion, AndroidBean bean, String value, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // Drops the first three characters, so setName gives Name, and the next step lowercases
        // only the first character to give name; a method name of three characters would leave an
        // empty string and make substring(0, 1) throw.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Logged at verbose level with the derived key and the new value; a null value prints as
        // the text null.
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        // Stores under the derived key through AndroidBean.set; this path does not assign the name
        // field itself.
        bean.set(fieldName, value);
    }

    private static final void setValueAdvice(MatchPeriod period, String newValue,
            AndroidBeanInsertion insertion, AndroidBean bean, String value, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // Same derivation: setValue gives Value and then value, the name of the @Id field.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    private static final void setDurationAdvice(MatchPeriod period, Integer duration,
            AndroidBeanInsertion insertion, AndroidBean bean, Integer value, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // setDuration gives Duration and then duration, the same key getDurationAdvice derives
        // from getDuration.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Only the log label differs from the string setters; the stored Integer may be null.
        Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    private static final void setSortOrderAdvice(MatchPeriod period, Integer sortOrder,
            AndroidBeanInsertion insertion, AndroidBean bean, Integer value, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // setSortOrder gives SortOrder and then sortOrder; only the first character is lowercased,
        // so the inner capital O stays.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    // Getters read the value from the bean under the name taken from the getter
    private static final Integer getDurationAdvice(MatchPeriod period,
            AndroidBeanInsertion insertion, AndroidBean bean, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Returns whatever lgetInt yields for duration; this method adds no default or null check
        // of its own.
        return bean.lgetInt(fieldName);
    }

    private static final Integer getSortOrderAdvice(MatchPeriod period,
            AndroidBeanInsertion insertion, AndroidBean bean, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // getSortOrder gives sortOrder, matching the key that setSortOrderAdvice writes.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        return bean.lgetInt(fieldName);
    }

    private static final String getNameAdvice(MatchPeriod period,
            AndroidBeanInsertion insertion, AndroidBean bean, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Reads the string that setNameAdvice stored under the key name.
        return bean.lgetString(fieldName);
    }

    private static final String getValueAdvice(MatchPeriod period,
            AndroidBeanInsertion insertion, AndroidBean bean, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // getValue gives value, the key that setValueAdvice writes.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        return bean.lgetString(fieldName);
    }

}
