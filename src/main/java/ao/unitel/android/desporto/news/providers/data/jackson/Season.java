/*
 * Season is a persisted entity whose name and value properties are stored in AndroidBean storage
 * rather than in its own fields. Each public getter and setter hands off to a static helper. The
 * helper takes the property name from an AspectJ join-point signature and reads or writes that key
 * in the bean. The static initializer builds the four signatures when the class loads, so they
 * exist before any accessor can run.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class Season extends AndroidBean {
	/**
	 * Under javax.persistence, value is the entity's identifier and name is a plain persisted
	 * attribute. The public accessors below never read or assign these two fields: they go to bean
	 * entries keyed "value" and "name".
	 */
	@Id protected String value;
	protected String name;
	
	public String getName() {
		// nameGetterJp carries the method name "getName", so the helper reads the bean entry
		// "name". Of the remaining arguments, the helper only uses this as the bean.
		return getNameAdvice(this, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf(), this, null, nameGetterJp);
	}
	
	public void setName(java.lang.String name) {
		// The new value is passed twice, and the helper stores the copy it receives as argVal. The
		// key comes from nameSetterJp.
		setNameAdvice(this, name, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf(), this, name, null, nameSetterJp);
	}
	
	public String getValue() {
		return getValueAdvice(this, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf(), this, null, valueGetterJp);
	}
	
	public void setValue(java.lang.String value) {
		setValueAdvice(this, value, pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion.aspectOf(), this, value, null, valueSetterJp);
	}
	
	private static final java.lang.String getNameImpl(ao.unitel.android.desporto.news.providers.data.jackson.Season season) {
		{
			return season.name;
		}
	}
	
	private static final void setNameImpl(ao.unitel.android.desporto.news.providers.data.jackson.Season season, java.lang.String name) {
		{
			season.name = name;
		}
	}
	
	private static final java.lang.String getValueImpl(ao.unitel.android.desporto.news.providers.data.jackson.Season season) {
		{
			return season.value;
		}
	}
	
	private static final void setValueImpl(ao.unitel.android.desporto.news.providers.data.jackson.Season season, java.lang.String value) {
		{
			season.value = value;
		}
	}
	
	/**
	 * The key is derived from the join point rather than passed in, so it depends on nameSetterJp
	 * carrying "setName": substring(3) gives "Name", and lower-casing the first letter gives
	 * "name". A signature name of three or fewer characters would make substring(0, 1) throw. The
	 * key and new value are logged at verbose level before bean.set stores them. A null argVal is
	 * logged as "null" and passed on unchanged.
	 */
	private static final void setNameAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Season obj, java.lang.String val, AndroidBeanInsertion aspectOf, AndroidBean bean, String argVal, org.aspectj.runtime.internal.AroundClosure closure, org.aspectj.lang.JoinPoint.StaticPart thisJoinPointStaticPart)   {
		{
			// the bean field name is the accessor name without "set", first letter lower-cased
			String name = thisJoinPointStaticPart.getSignature().getName().substring(3);
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			Log.v("AndroidBeanInsertion", "skip string setter " + name + " = " + argVal);
			bean.set(name, argVal);
		}
	}
	
	/**
	 * This is the same derivation for the "value" key: "setValue" becomes "Value", then "value".
	 * Only bean, argVal and the join point's name are read here.
	 */
	private static final void setValueAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Season obj, java.lang.String val, AndroidBeanInsertion aspectOf, AndroidBean bean, String argVal, org.aspectj.runtime.internal.AroundClosure closure, org.aspectj.lang.JoinPoint.StaticPart thisJoinPointStaticPart)   {
		{
			String name = thisJoinPointStaticPart.getSignature().getName().substring(3);
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			Log.v("AndroidBeanInsertion", "skip string setter " + name + " = " + argVal);
			bean.set(name, argVal);
		}
	}
	
	/**
	 * "get" is also three letters, so substring(3) strips it just as it strips "set": "getName"
	 * becomes "name". The result comes from bean.lgetString under that key, not from the name
	 * field.
	 */
	private static final java.lang.String getNameAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Season obj, AndroidBeanInsertion aspectOf, AndroidBean bean, org.aspectj.runtime.internal.AroundClosure closure, org.aspectj.lang.JoinPoint.StaticPart thisJoinPointStaticPart)   {
		{
			String name = thisJoinPointStaticPart.getSignature().getName().substring(3);
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			return bean.lgetString(name);
		}
	}
	
	/**
	 * This looks up the same key that setValueAdvice writes, "value", so the getter and setter
	 * stay paired only while both signatures share the "Value" suffix.
	 */
	private static final java.lang.String getValueAdvice(ao.unitel.android.desporto.news.providers.data.jackson.Season obj, AndroidBeanInsertion aspectOf, AndroidBean bean, org.aspectj.runtime.internal.AroundClosure closure, org.aspectj.lang.JoinPoint.StaticPart thisJoinPointStaticPart)   {
		{
			String name = thisJoinPointStaticPart.getSignature().getName().substring(3);
			name = name.substring(0, 1).toLowerCase() + name.substring(1);
			return bean.lgetString(name);
		}
	}
	
	public Season() {
	}
	
	private static org.aspectj.lang.JoinPoint.StaticPart nameGetterJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart nameSetterJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart valueGetterJp;
	
	private static org.aspectj.lang.JoinPoint.StaticPart valueSetterJp;
	static {
		org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("Season.java", ao.unitel.android.desporto.news.providers.data.jackson.Season.class);
		nameGetterJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getName", "ao.unitel.android.desporto.news.providers.data.jackson.Season", "", "", "", "java.lang.String"), 14);
		nameSetterJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setName", "ao.unitel.android.desporto.news.providers.data.jackson.Season", "java.lang.String", "name", "", "void"), 18);
		valueGetterJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "getValue", "ao.unitel.android.desporto.news.providers.data.jackson.Season", "", "", "", "java.lang.String"), 22);
		valueSetterJp = factory.makeSJP(org.aspectj.lang.JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "setValue", "ao.unitel.android.desporto.news.providers.data.jackson.Season", "java.lang.String", "value", "", "void"), 26);
	}
}
