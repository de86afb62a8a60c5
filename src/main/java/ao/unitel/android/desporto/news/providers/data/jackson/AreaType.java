/*
 * Entity bean for an area type with an integer id, a name and an enum value, whose getters and
 * setters hand storage to the AndroidBeanInsertion aspect instead of touching the fields. Each
 * public accessor passes a static join point, built once in ajc$preClinit, to a private advice
 * method. The advice takes the method name from that join point, strips the get or set prefix,
 * lowercases the first letter, and reads or writes that key in AndroidBean's own storage through
 * lgetString, lgetInt or set. The static block has to run before any accessor, and class
 * initialisation makes sure it does.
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
 * Marked as a javax.persistence entity, with AreaTypeId as its identifier.
 */
@Entity
public class AreaType  extends AndroidBean {
	@Id
	protected Integer AreaTypeId;
	protected String Name;
	protected String EnumValue;

	/**
	 * Passes the value both as the method argument and as the advice's value parameter, together
	 * with the aspect instance and this bean; the advice stores it in the bean under key
	 * areaTypeId rather than in the field.
	 */
	public void setAreaTypeId(Integer areaTypeId) {
		 setAreaTypeId_aroundBody7$advice(this, areaTypeId, AndroidBeanInsertion.aspectOf(), this, areaTypeId, null, setAreaTypeIdJoinPoint);
	}
	
	private static final void setAreaTypeId_aroundBody6(AreaType target, Integer areaTypeId) {
		target.AreaTypeId=areaTypeId;
	}
	
	/**
	 * Returns what the bean holds under key areaTypeId, not the AreaTypeId field.
	 */
	public Integer getAreaTypeId() {
		 return getAreaTypeId_aroundBody1$advice(this, AndroidBeanInsertion.aspectOf(), this, null, getAreaTypeIdJoinPoint);
	}
	
	private static final Integer getAreaTypeId_aroundBody0(AreaType target) {
		return target.AreaTypeId;
	}
	

	/**
	 * Stored in the bean under key name by the advice.
	 */
	public void setName(String name) {
		 setName_aroundBody9$advice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
	}
	
	private static final void setName_aroundBody8(AreaType target, String name) {
		target.Name = name;
	}

	/**
	 * Reads the bean's value under key name through the advice.
	 */
	public String getName() {
		return getName_aroundBody3$advice(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
	}
	
	private static final String getName_aroundBody2(AreaType target) {
		return target.Name;
	}

	/**
	 * Stored in the bean under key enumValue by the advice.
	 */
	public void setEnumValue(String enumValue) {
		 setEnumValue_aroundBody11$advice(this, enumValue, AndroidBeanInsertion.aspectOf(), this, enumValue, null, setEnumValueJoinPoint);
	}
	
	private static final void setEnumValue_aroundBody10(AreaType target, String enumValue) {
		target.EnumValue= enumValue;
	}

	/**
	 * Reads the bean's value under key enumValue through the advice.
	 */
	public String getEnumValue() {
		return getEnumValue_aroundBody5$advice(this, AndroidBeanInsertion.aspectOf(), this, null, getEnumValueJoinPoint);		
	}
	
	private static final String getEnumValue_aroundBody4(AreaType target) {
		return target.EnumValue;
	}

	/**
	 * Static parts for the six accessors, filled in by ajc$preClinit; the advice methods read only
	 * each one's method name.
	 */
	private static JoinPoint.StaticPart getAreaTypeIdJoinPoint;
	private static JoinPoint.StaticPart getNameJoinPoint;
	private static JoinPoint.StaticPart getEnumValueJoinPoint;
	
	private static JoinPoint.StaticPart setAreaTypeIdJoinPoint;
	private static JoinPoint.StaticPart setNameJoinPoint;
	private static JoinPoint.StaticPart setEnumValueJoinPoint;
	
	/**
	 * Creates a Factory tied to this class and source file, then one method-execution static part
	 * for each accessor, giving its name, declaring type, parameter type and name, and return
	 * type. The method names given here are the ones the advice turns into storage keys, so
	 * changing a name here changes the key that accessor reads or writes.
	 */
	private static void ajc$preClinit() {
		Factory localFactory = new Factory("AreaType.java",AreaType.class);
		
		getAreaTypeIdJoinPoint = localFactory.makeSJP(
		       "method-execution", 
		       localFactory.makeMethodSig("1", "getAreaTypeId", "ao.unitel.android.desporto.news.providers.data.jackson.AreaType", "", "", "", "java.lang.Integer"), 
		       15);
		
		getNameJoinPoint = localFactory.makeSJP(
			       "method-execution", 
			       localFactory.makeMethodSig("1", "getName", "ao.unitel.android.desporto.news.providers.data.jackson.AreaType", "", "", "", "java.lang.String"), 
			       19);

		getEnumValueJoinPoint = localFactory.makeSJP(
				"method-execution", 
				localFactory.makeMethodSig("1", "getEnumValue", "ao.unitel.android.desporto.news.providers.data.jackson.AreaType", "", "", "", "java.lang.String"), 
				23);

		setAreaTypeIdJoinPoint = localFactory.makeSJP(
			       "method-execution", 
			       localFactory.makeMethodSig("1", "setAreaTypeId", "ao.unitel.android.desporto.news.providers.data.jackson.AreaType", "java.lang.Integer", "areaTypeId", "", "void"), 
			       27);

		setNameJoinPoint = localFactory.makeSJP(
			       "method-execution", 
			       localFactory.makeMethodSig("1", "setName", "ao.unitel.android.desporto.news.providers.data.jackson.AreaType", "java.lang.String", "name", "", "void"), 
			       31);
		
		setEnumValueJoinPoint = localFactory.makeSJP(
				"method-execution", 
				localFactory.makeMethodSig("1", "setEnumValue", "ao.unitel.android.desporto.news.providers.data.jackson.AreaType", "java.lang.String", "enumValue", "", "void"), 
				35);
	}
	static {
		// Runs at class load, before any accessor can use the join point fields, which stay null
		// until then.
		ajc$preClinit();
	}

	/**
	 * Derives the key from the join point's method name and returns the bean argument's string
	 * under that key.
	 */
	private static final String getName_aroundBody3$advice(AreaType target, AndroidBeanInsertion aspectOf, AndroidBean bean, AroundClosure arroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
    {
		String methodName= thisJoinPointStaticPart.getSignature().getName();
		
		// Worked example: getName becomes Name, splits into N and ame, and gives name; the name
		// needs at least four characters for the substring calls to succeed.
		methodName = methodName.substring(3);
		String firstLetter = methodName.substring(0, 1);
		String rest = methodName.substring(1);
		String fieldName = firstLetter.toLowerCase() + rest;
		
		return bean.lgetString(fieldName);
    }
	

	/**
	 * Same key derivation as the name getter, giving enumValue, read with lgetString.
	 */
	private static final String getEnumValue_aroundBody5$advice(AreaType target, AndroidBeanInsertion aspectOf, AndroidBean bean, AroundClosure arroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
    {
		String methodName= thisJoinPointStaticPart.getSignature().getName();
		
		methodName = methodName.substring(3);
		String firstLetter = methodName.substring(0, 1);
		String rest = methodName.substring(1);
		String fieldName = firstLetter.toLowerCase() + rest;
		
		return bean.lgetString(fieldName);
    }
	
	
	/**
	 * getAreaTypeId becomes AreaTypeId, then a plus reaTypeId, giving key areaTypeId, which is
	 * read with lgetInt rather than lgetString.
	 */
	private static final Integer getAreaTypeId_aroundBody1$advice(AreaType target, AndroidBeanInsertion aspectOf, AndroidBean bean, AroundClosure arroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
    {
		String methodName= thisJoinPointStaticPart.getSignature().getName();
		
		methodName = methodName.substring(3);
		String firstLetter = methodName.substring(0, 1);
		String rest = methodName.substring(1);
		String fieldName = firstLetter.toLowerCase() + rest;
		
		return bean.lgetInt(fieldName);
    }
	
	/**
	 * Logs the key and value at verbose level, then stores val in the bean under key name; the
	 * Values parameter gets the same argument from the public setter.
	 */
	private static final void setName_aroundBody9$advice(AreaType target, String Values, AndroidBeanInsertion aspectOf, AndroidBean bean, String val, AroundClosure arroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
    {
		String methodName= thisJoinPointStaticPart.getSignature().getName();
		
		methodName = methodName.substring(3);
		String firstLetter = methodName.substring(0, 1);
		String rest = methodName.substring(1);
		String fieldName = firstLetter.toLowerCase() + rest;
		
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + val);
		bean.set(fieldName, val);
    }
	
	/**
	 * Same steps as the name setter, storing under key enumValue.
	 */
	private static final void setEnumValue_aroundBody11$advice(AreaType target, String Values, AndroidBeanInsertion aspectOf, AndroidBean bean, String val, AroundClosure arroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
    {
		String methodName= thisJoinPointStaticPart.getSignature().getName();
		
		methodName = methodName.substring(3);
		String firstLetter = methodName.substring(0, 1);
		String rest = methodName.substring(1);
		String fieldName = firstLetter.toLowerCase() + rest;
		
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + val);
		bean.set(fieldName, val);
    }
	
	/**
	 * Stores the Integer under key areaTypeId; a null val goes to bean.set unchanged.
	 */
	private static final void setAreaTypeId_aroundBody7$advice(AreaType target, Integer Values, AndroidBeanInsertion aspectOf, AndroidBean bean, Integer val, AroundClosure arroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart)
    {
		String methodName= thisJoinPointStaticPart.getSignature().getName();
		
		methodName = methodName.substring(3);
		String firstLetter = methodName.substring(0, 1);
		String rest = methodName.substring(1);
		String fieldName = firstLetter.toLowerCase() + rest;
		
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + val);
		bean.set(fieldName, val);
    }
	
}
