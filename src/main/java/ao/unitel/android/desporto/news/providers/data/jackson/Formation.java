/*
 * Persistent formation record with an identifier, a name and an enum value, all read and written
 * through the AndroidBean's keyed storage. Each public accessor passes itself and a join-point
 * descriptor to a static advice method. That method drops the get or set prefix of the
 * descriptor's method name and lowercases the first letter to form the key, then reads with
 * lgetInt or lgetString or writes with set. The descriptors are built in the static initializer,
 * which must finish before any accessor runs. Storage keys start lowercase (formationId, name,
 * enumValue), while the declared fields start uppercase.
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

/**
 * Persistence entity identified by FormationId.
 */
@Entity
public class Formation extends AndroidBean {

    public String getEnumValue() {
        // getEnumValue reduces to key enumValue and is read as a string.
        return getEnumValueAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getEnumValueJoinPoint);
    }

    public Integer getFormationId() {
        // The integer is read through lgetInt under the key formationId.
        return getFormationIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getFormationIdJoinPoint);
    }

    public String getName() {
        return getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
    }

    public void setEnumValue(String enumValue) {
        // The value is passed both as the setter argument and as the stored value; the advice
        // stores the latter.
        setEnumValueAdvice(this, enumValue, AndroidBeanInsertion.aspectOf(), this, enumValue, null, setEnumValueJoinPoint);
    }

    public void setFormationId(Integer formationId) {
        setFormationIdAdvice(this, formationId, AndroidBeanInsertion.aspectOf(), this, formationId, null, setFormationIdJoinPoint);
    }

    public void setName(String name) {
        setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
    }

    /**
     * Identifier field; its uppercase name differs from the storage key formationId that the
     * accessors compute.
     */
    @Id
    protected Integer FormationId;

    protected String Name;

    protected String EnumValue;

    /**
     * Direct field helpers that read or write the capitalised fields, bypassing bean storage.
     */
    private static final void setEnumValueBody(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, String enumValue) {
        target.EnumValue = enumValue;
    }

    private static final void setNameBody(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, String name) {
        target.Name = name;
    }

    private static final java.lang.String getEnumValueBody(ao.unitel.android.desporto.news.providers.data.jackson.Formation target) {
        return target.EnumValue;
    }

    private static final java.lang.Integer getFormationIdBody(ao.unitel.android.desporto.news.providers.data.jackson.Formation target) {
        return target.FormationId;
    }

    private static final void setFormationIdBody(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, Integer formationId) {
        target.FormationId = formationId;
    }

    private static final java.lang.String getNameBody(ao.unitel.android.desporto.news.providers.data.jackson.Formation target) {
        return target.Name;
    }

    /**
     * setEnumValue loses its first three characters to give EnumValue, then its first letter is
     * lowercased to give enumValue; the value is logged at verbose level and stored under that
     * key.
     */
    private static final void setEnumValueAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, String enumValue, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion aspectInstance, pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean bean, String value, org.aspectj.runtime.internal.AroundClosure aroundClosure, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
        // Needs a method name of at least four characters; with a shorter name, substring throws.
        String fieldname = joinPointStaticPart.getSignature().getName().substring(3);
        fieldname = fieldname.substring(0, 1).toLowerCase() + fieldname.substring(1);
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldname + " = " + value);
        bean.set(fieldname, value);
    }

    private static final void setNameAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, String name, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion aspectInstance, pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean bean, String value, org.aspectj.runtime.internal.AroundClosure aroundClosure, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
        String fieldname = joinPointStaticPart.getSignature().getName().substring(3);
        fieldname = fieldname.substring(0, 1).toLowerCase() + fieldname.substring(1);
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldname + " = " + value);
        bean.set(fieldname, value);
    }

    /**
     * Integer variant: setFormationId becomes key formationId, matching getFormationIdAdvice so
     * the pair share a slot.
     */
    private static final void setFormationIdAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, Integer formationId, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion aspectInstance, pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean bean, Integer value, org.aspectj.runtime.internal.AroundClosure aroundClosure, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
        String fieldname = joinPointStaticPart.getSignature().getName().substring(3);
        fieldname = fieldname.substring(0, 1).toLowerCase() + fieldname.substring(1);
        Log.v("AndroidBeanInsertion", "skip integer setter " + fieldname + " = " + value);
        bean.set(fieldname, value);
    }

    /**
     * The key is derived from the descriptor passed in, not from this helper's name, so the
     * descriptor decides which slot lgetInt reads.
     */
    private static final java.lang.Integer getFormationIdAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion aspectInstance, pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean bean, org.aspectj.runtime.internal.AroundClosure aroundClosure, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
        String fieldname = joinPointStaticPart.getSignature().getName().substring(3);
        fieldname = fieldname.substring(0, 1).toLowerCase() + fieldname.substring(1);
        return bean.lgetInt(fieldname);
    }

    private static final java.lang.String getEnumValueAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion aspectInstance, pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean bean, org.aspectj.runtime.internal.AroundClosure aroundClosure, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
        String fieldname = joinPointStaticPart.getSignature().getName().substring(3);
        fieldname = fieldname.substring(0, 1).toLowerCase() + fieldname.substring(1);
        return bean.lgetString(fieldname);
    }

    /**
     * getName and setName both reduce to the key name.
     */
    private static final java.lang.String getNameAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Formation target, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion aspectInstance, pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean bean, org.aspectj.runtime.internal.AroundClosure aroundClosure, org.aspectj.lang.JoinPoint.StaticPart joinPointStaticPart) {
        String fieldname = joinPointStaticPart.getSignature().getName().substring(3);
        fieldname = fieldname.substring(0, 1).toLowerCase() + fieldname.substring(1);
        return bean.lgetString(fieldname);
    }

    /**
     * Static descriptors, one per accessor; they are null until preClinit assigns them, so
     * accessor calls depend on class initialization having finished.
     */
    private static JoinPoint.StaticPart getFormationIdJoinPoint;
    private static JoinPoint.StaticPart setFormationIdJoinPoint;
    private static JoinPoint.StaticPart getNameJoinPoint;
    private static JoinPoint.StaticPart setNameJoinPoint;
    private static JoinPoint.StaticPart getEnumValueJoinPoint;
    private static JoinPoint.StaticPart setEnumValueJoinPoint;

    static {
        // Runs once when the class initializes, before any accessor can use the descriptors.
        preClinit();
    }

    // Builds the join point descriptors; the advice methods derive the bean property name from their signature name.
    private static void preClinit() {
        // The factory binds each descriptor to Formation; only the method name inside each
        // signature affects the storage key.
        Factory factory = new Factory("Formation.java", Formation.class);
        // Getter signatures list no parameters and name the return type.
        getFormationIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getFormationId",
                "ao.unitel.android.desporto.news.providers.data.jackson.Formation", "", "", "", "java.lang.Integer"),
                15);
        // Setter signatures give the parameter type and name and return void.
        setFormationIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setFormationId",
                "ao.unitel.android.desporto.news.providers.data.jackson.Formation", "java.lang.Integer", "formationId",
                "", "void"), 19);
        getNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getName",
                "ao.unitel.android.desporto.news.providers.data.jackson.Formation", "", "", "", "java.lang.String"), 23);
        setNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setName",
                "ao.unitel.android.desporto.news.providers.data.jackson.Formation", "java.lang.String", "name", "",
                "void"), 27);
        getEnumValueJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getEnumValue",
                "ao.unitel.android.desporto.news.providers.data.jackson.Formation", "", "", "", "java.lang.String"), 31);
        setEnumValueJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setEnumValue",
                "ao.unitel.android.desporto.news.providers.data.jackson.Formation", "java.lang.String", "enumValue", "",
                "void"), 35);
    }
}
