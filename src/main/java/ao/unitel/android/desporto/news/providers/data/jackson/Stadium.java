/*
 * Stadium record mapped as a JPA entity on AndroidBean, with two storage paths. The id, name,
 * description, capacity and opening year accessors pass their join point to a private static
 * advice method. That method turns the join point's method name into a property key and reads or
 * writes the value through AndroidBean's keyed get and set rather than the Java field. The city
 * and photo setters instead hand AndroidBeanInsertion's around advice a closure whose run writes
 * the field through setCityBody or setPhotoBody, and their getters read the fields directly. The
 * static initializer builds every join point before any accessor can run.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class Stadium extends AndroidBean {

	/**
	 * Primary key under JPA; getStadiumId and setStadiumId go through the bean store key
	 * stadiumId, not through this field.
	 */
	@Id
	protected Integer stadiumId;
	
	protected String name;

	protected String description;

	protected Integer capacity;

	protected Integer openingYear;

	/**
	 * Many-to-one link to an Area, assigned by setCityBody from the setCity closure path and read
	 * straight from the field by getCity.
	 */
	@ManyToOne
	protected Area city;

	/**
	 * Photo media, assigned by setPhotoBody from the setPhoto closure path and read straight from
	 * the field by getPhoto; unlike city it has no relation annotation.
	 */
	protected Media photo;
	
	
	/**
	 * Join point static parts, each set once in the static initializer; the advice methods slice
	 * the method name in each signature into a property key.
	 */
	private static final JoinPoint.StaticPart getStadiumIdJoinPoint;
    private static final JoinPoint.StaticPart getNameJoinPoint;
    private static final JoinPoint.StaticPart setCityJoinPoint;
    private static final JoinPoint.StaticPart setPhotoJoinPoint;

    private static final JoinPoint.StaticPart getDescriptionJoinPoint;
    private static final JoinPoint.StaticPart getCapacityJoinPoint;
    private static final JoinPoint.StaticPart getOpeningYearJoinPoint;
    
    private static final JoinPoint.StaticPart setStadiumIdJoinPoint;
    private static final JoinPoint.StaticPart setNameJoinPoint;
    private static final JoinPoint.StaticPart setDescriptionJoinPoint;
    private static final JoinPoint.StaticPart setCapacityJoinPoint;
    private static final JoinPoint.StaticPart setOpeningYearJoinPoint;
	
	/**
	 * Passes this as both target and bean, with no closure, so the result comes from the bean
	 * store under key capacity rather than from the capacity field.
	 */
	public Integer getCapacity() {
	    return getCapacityAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getCapacityJoinPoint);
	}
	public String getDescription() {
	    return getDescriptionAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getDescriptionJoinPoint);
	}
	public String getName() {
	    return getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
	}
	public Integer getOpeningYear() {
	    return getOpeningYearAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getOpeningYearJoinPoint);
	}
	public Integer getStadiumId() {
	    return getStadiumIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getStadiumIdJoinPoint);
	}

	/**
	 * Stores the value in the bean store under key capacity through setCapacityAdvice; the
	 * capacity field itself is not assigned by this method.
	 */
	public void setCapacity(Integer capacity) {
	    setCapacityAdvice(this, capacity, AndroidBeanInsertion.aspectOf(), this, capacity, null, setCapacityJoinPoint);
	}
	public void setDescription(String description) {
	    setDescriptionAdvice(this, description, AndroidBeanInsertion.aspectOf(), this, description, null, setDescriptionJoinPoint);
	}
	public void setName(String name) {
	    setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
	}
	public void setOpeningYear(Integer openingYear) {
	    setOpeningYearAdvice(this, openingYear, AndroidBeanInsertion.aspectOf(), this, openingYear, null, setOpeningYearJoinPoint);
	}
	public void setStadiumId(Integer id) {
	    setStadiumIdAdvice(this, id, AndroidBeanInsertion.aspectOf(), this, id, null, setStadiumIdJoinPoint);
	}

	/**
	 * Shared setter pattern: drop the three-letter prefix of the join point's method name and
	 * lowercase the first letter, so setCapacity becomes Capacity and then capacity. The value is
	 * logged at verbose level and handed to AndroidBean.set under that key. A method name of
	 * exactly three characters would leave an empty string, and substring(0,1) would then throw,
	 * so each signature must carry a name longer than its prefix.
	 */
	private static final void setCapacityAdvice(Stadium target, Integer value,
			AndroidBeanInsertion aspectOf,
			AndroidBean result_, Integer value_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = "+value);
		
		result_.set(fieldName, value);
	}

	/**
	 * Same derivation: setOpeningYear becomes OpeningYear and then openingYear, the same key
	 * getOpeningYearAdvice reads, so a stored year reads back.
	 */
	private static final void setOpeningYearAdvice(Stadium target,Integer value,
			AndroidBeanInsertion aspectOf,
			AndroidBean result_, Integer value_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = "+value);
		
		result_.set(fieldName, value);
	}

	/**
	 * Writes under key stadiumId, matching getStadiumIdAdvice.
	 */
	private static final void setStadiumIdAdvice(Stadium target, Integer value,
			AndroidBeanInsertion aspectOf,
			AndroidBean result_, Integer value_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = "+value);
		
		result_.set(fieldName, value);
	}

	/**
	 * String setters use the same key derivation, so setName stores under name and setDescription
	 * under description.
	 */
	private static final void setNameAdvice(Stadium target, String value,
			AndroidBeanInsertion aspectOf,
			AndroidBean result_, String value_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = "+value);
		
		result_.set(fieldName, value);
	}
	
	private static final void setDescriptionAdvice(Stadium target, String value,
			AndroidBeanInsertion aspectOf,
			AndroidBean result_, String value_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = "+value);
		
		result_.set(fieldName, value);
	}
	
	/**
	 * Getter pattern: getName loses its prefix to give Name and then name, the key setNameAdvice
	 * writes, and lgetString returns the stored text for it.
	 */
	private static final String getNameAdvice(Stadium target, AndroidBeanInsertion aspectOf,
			AndroidBean result_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		return result_.lgetString(fieldName);
	}
	
	/**
	 * Reads key description, the key written by setDescriptionAdvice.
	 */
	private static final String getDescriptionAdvice(Stadium target, AndroidBeanInsertion aspectOf,
			AndroidBean result_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		return result_.lgetString(fieldName);
	}
	/**
	 * Integer getters read through lgetInt with the derived key, so getStadiumId, getOpeningYear
	 * and getCapacity return what the matching setter advice stored.
	 */
	private static final Integer getStadiumIdAdvice(Stadium target, AndroidBeanInsertion aspectOf,
			AndroidBean result_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		return result_.lgetInt(fieldName);
	}
	private static final Integer getOpeningYearAdvice(Stadium target, AndroidBeanInsertion aspectOf,
			AndroidBean result_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		return result_.lgetInt(fieldName);
	}
	
	private static final Integer getCapacityAdvice(Stadium target, AndroidBeanInsertion aspectOf,
			AndroidBean result_, AroundClosure ajc_aroundClosure,
			StaticPart ajc_sjp) {
		
		// get field name
		String fieldName = ajc_sjp.getSignature().getName().substring(3);
		fieldName = fieldName.substring(0,1).toLowerCase() + fieldName.substring(1);
		
		return result_.lgetInt(fieldName);
	}
	

	/**
	 * Returns the field rather than a bean-store entry, so it sees what setCityBody assigned.
	 */
	public Area getCity() {
		return city;
	}


	public Media getPhoto() {
		return photo;
	}

	
	private final static void setNameBody(Stadium target,String value){
		target.name = value;
	}
	
	private final static void setDescriptionBody(Stadium target,String value){
		target.description = value;
	}
	
	
	private final static void setCapacityBody(Stadium target,Integer value){
		target.capacity = value;
	}
	
	private final static void setOpeningYearBody(Stadium target,Integer value){
		target.openingYear = value;
	}
	
	/**
	 * Package-private so that SetCityClosure.run can assign the field from outside this class.
	 */
	final static void setCityBody(Stadium target,Area value){
		target.city = value;
	}
	
	/**
	 * Package-private so that SetPhotoClosure.run can assign the field from outside this class.
	 */
	final static void setPhotoBody(Stadium target,Media value){
		target.photo = value;
	}
	
	private final static void setStadiumIdBody(Stadium target,Integer value){
		target.stadiumId = value;
	}
	
	private final static String getNameBody(Stadium target){
		return target.name;
	}
	
	private final static String getDescriptionBody(Stadium target){
		return target.description;
	}
	
	private final static Integer getOpeningYearBody(Stadium target){
		return target.openingYear;
	}
	
	private final static Integer getCapacityBody(Stadium target){
		return target.capacity;
	}
	
	private final static Integer getStadiumIdBody(Stadium target){
		return target.stadiumId;
	}
	
	
	

	static {
        // Factory binds the signatures below to this class; makeMethodSig takes the modifiers,
        // method name, declaring type, parameter types, parameter names, exceptions and return
        // type as strings.
        Factory factory = new Factory("Stadium.java", Stadium.class);
        /**
         * Getters
         */
        getStadiumIdJoinPoint =  factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStadiumId", 
                        "ao.unitel.android.desporto.news.providers.data.jackson.Stadium","" , "","", "java.lang.Integer"), 40);
        
        getNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getName", 
                        "ao.unitel.android.desporto.news.providers.data.jackson.Stadium", "", "", "","java.lang.String"), 44);
        
        getDescriptionJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getDescription", 
                        "ao.unitel.android.desporto.news.providers.data.jackson.Stadium", "", "", "","java.lang.String"), 48);
        
         getCapacityJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getCapacity", 
                        "ao.unitel.android.desporto.news.providers.data.jackson.Stadium", "", "", "","java.lang.Integer"), 56);
         
         getOpeningYearJoinPoint = factory.makeSJP("method-execution",
                 factory.makeMethodSig("1", "getOpeningYear", 
                         "ao.unitel.android.desporto.news.providers.data.jackson.Stadium", "", "", "","java.lang.Integer"), 60);

         /**
          * Setters
          */
         setStadiumIdJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1",
						"setStadiumId",
						"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
						"java.lang.Integer", "stadiumId", "", "void"),
				72);

		setNameJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setName",
						"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
						"java.lang.String", "name", "", "void"), 76);

		setDescriptionJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setDescription",
								"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
								"java.lang.String", "description", "", "void"),
						80);

		setCapacityJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setCapacity",
								"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
								"java.lang.Integer", "capacity", "", "void"),
						88);

		setOpeningYearJoinPoint = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"setOpeningYear",
								"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
								"java.lang.Integer", "openingYear", "", "void"),
						92);
		
		
		// The city and photo join points go to AndroidBeanInsertion's around advice in setCity and
		// setPhoto, not to the local advice methods.
		setCityJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setCity",
						"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
						"ao.unitel.android.desporto.news.providers.data.jackson.Area", "city", "", "void"), 96);

		setPhotoJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPhoto",
						"ao.unitel.android.desporto.news.providers.data.jackson.Stadium",
						"ao.unitel.android.desporto.news.providers.data.jackson.Media", "photo", "", "void"), 100);
		
    }
	

	/**
	 * Packs this and the value as the closure's state and passes the value, a new SetCityClosure
	 * and setCityJoinPoint to the around advice. Any field write on this path comes from the
	 * closure's run, which casts args[0] to Stadium and args[1] to Area.
	 */
	public void setCity(Area value) {
		Object[] params = new Object[] { this, value };
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(
				this, value, new SetCityClosure(params), setCityJoinPoint);

	}

	/**
	 * Same route as setCity, with SetPhotoClosure and setPhotoJoinPoint; run expects a Stadium and
	 * a Media in args.
	 */
	public void setPhoto(Media value) {
		Object[] params = new Object[] { this, value };
		AndroidBeanInsertion.aspectOf().ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(
				this, value, new SetPhotoClosure(params), setPhotoJoinPoint);

	}
	
}
