/*
 * Persistable entity for a staff member: id, name, short name, birth date, photo, birth country
 * and second country. Id, name and short name have getters and setters that skip the plain fields.
 * They read and write the inherited AndroidBean storage under a key built from the join point's
 * method name, so "setShortName" becomes "shortName". getBirthDate reads that storage too. The
 * photo, birth-date and country setters pass a closure to an aspect's around advice, and the plain
 * field is assigned only if the closure runs. The static initializer must fill the join point
 * descriptions before any accessor is used, because every key comes from them.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import ao.unitel.android.desporto.aspects.FutebolBeanDateInsertion;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.optional.AndroidBeanDateFieldInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class Staff extends AndroidBean {
    // Join point descriptions; the advices derive the bean field name from the method name in each signature
    private static JoinPoint.StaticPart getStaffIdJoinPoint;
    private static JoinPoint.StaticPart getNameJoinPoint;
    private static JoinPoint.StaticPart setSecondCountryJoinPoint;
    private static JoinPoint.StaticPart getShortNameJoinPoint;
    private static JoinPoint.StaticPart getBirthDateJoinPoint;
    private static JoinPoint.StaticPart setStaffIdJoinPoint;
    private static JoinPoint.StaticPart setNameJoinPoint;
    private static JoinPoint.StaticPart setShortNameJoinPoint;
    private static JoinPoint.StaticPart setPhotoJoinPoint;
    private static JoinPoint.StaticPart setBirthDateJoinPoint;
    private static JoinPoint.StaticPart setBirthCountryJoinPoint;
    /**
     * StaffId, Name and ShortName are never assigned by the public setters here, which write bean
     * storage under "staffId", "name" and "shortName" instead.
     */
    @Id
    protected Integer StaffId;
    protected String Name;
    protected String ShortName;
    protected Date BirthDate;
    /**
     * Photo, BirthCountry and SecondCountry are returned directly by their getters and are
     * assigned only by the matching *Body methods that the closures call.
     */
    protected Media Photo;
    protected Area BirthCountry;
    protected Area SecondCountry;

    static {
        // Runs once at class load, so each join point is non-null before any accessor builds its
        // key from it.
        initJoinPoints();
    }

    /**
     * Each description is a method-execution join point. Its signature gives modifier mask "1"
     * (public), the declaring class, parameter types and names, no exceptions, and the return
     * type.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("Staff.java", Staff.class);
        getStaffIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getStaffId", "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "", "", "", "java.lang.Integer"), 21);
        getNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getName", "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "", "", "", "java.lang.String"), 25);
        setSecondCountryJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setSecondCountry",
                "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "ao.unitel.android.desporto.news.providers.data.jackson.Area", "secondCountry", "", "void"), 73);
        getShortNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getShortName",
                "ao.unitel.android.desporto.news.providers.data.jackson.Staff", "", "", "", "java.lang.String"), 29);
        getBirthDateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getBirthDate",
                "ao.unitel.android.desporto.news.providers.data.jackson.Staff", "", "", "", "java.util.Date"), 37);
        setStaffIdJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setStaffId", "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "java.lang.Integer", "staffId", "", "void"), 49);
        setNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setName", "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "java.lang.String", "name", "", "void"), 53);
        setShortNameJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setShortName",
                "ao.unitel.android.desporto.news.providers.data.jackson.Staff", "java.lang.String", "shortName", "",
                "void"), 57);
        setPhotoJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setPhoto", "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "ao.unitel.android.desporto.news.providers.data.jackson.Media", "photo", "", "void"), 61);
        setBirthDateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBirthDate",
                "ao.unitel.android.desporto.news.providers.data.jackson.Staff", "java.util.Date", "birthDate", "",
                "void"), 65);
        setBirthCountryJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setBirthCountry",
                "ao.unitel.android.desporto.news.providers.data.jackson.Staff",
                "ao.unitel.android.desporto.news.providers.data.jackson.Area", "birthCountry", "", "void"), 69);
    }

    /**
     * Reads the birth date through the AndroidBeanDateFieldInsertion path, using the same
     * getBirthDate join point and so the same "birthDate" key as getBirthDate.
     */
    private static final Date getBirthDateDateFieldAdvice(Staff staff) {
        return getBirthDateDateFieldAround(staff, AndroidBeanDateFieldInsertion.aspectOf(), staff, null,
                getBirthDateJoinPoint);
    }

    /**
     * The result comes from bean storage through lgetDate("birthDate"), not from the BirthDate
     * field, so a date assigned only by setBirthDateBody is not seen here.
     */
    public Date getBirthDate() {
        return getBirthDateFutebolAround(this, FutebolBeanDateInsertion.aspectOf(), this, null, getBirthDateJoinPoint);
    }

    public String getName() {
        // Resolves to lgetString("name") on bean storage.
        return getNameAround(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
    }

    public String getShortName() {
        // Resolves to lgetString("shortName") on bean storage.
        return getShortNameAround(this, AndroidBeanInsertion.aspectOf(), this, null, getShortNameJoinPoint);
    }

    public Integer getStaffId() {
        // Resolves to lgetInt("staffId") on bean storage.
        return getStaffIdAround(this, AndroidBeanInsertion.aspectOf(), this, null, getStaffIdJoinPoint);
    }

    public void setName(String name) {
        // The name is stored under "name" in bean storage, so getName sees it while the Name field
        // stays unchanged.
        setNameAround(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
    }

    public void setShortName(String shortName) {
        setShortNameAround(this, shortName, AndroidBeanInsertion.aspectOf(), this, shortName, null,
                setShortNameJoinPoint);
    }

    public void setStaffId(Integer staffId) {
        // The id goes to bean storage under "staffId", the key getStaffId reads.
        setStaffIdAround(this, staffId, AndroidBeanInsertion.aspectOf(), this, staffId, null, setStaffIdJoinPoint);
    }

    private static final Integer getStaffIdBody(Staff staff) {
        return staff.StaffId;
    }

    private static final Date getBirthDateDateFieldAround(Staff staff,
            AndroidBeanDateFieldInsertion aspectInstance, AndroidBean bean, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        // "getBirthDate" -> "birthDate"
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        // Only the first character is lowercased, and the rest is kept as it is. A method named
        // exactly "get" or "set" would leave an empty string, and substring(0, 1) would throw.
        // Every signature built in initJoinPoints is longer.
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Uses the date-typed read, so the stored value must be a date under this key.
        return bean.lgetDate(fieldName);
    }

    private static final String getNameBody(Staff staff) {
        return staff.Name;
    }

    private static final String getShortNameBody(Staff staff) {
        return staff.ShortName;
    }

    public Media getPhoto() {
        return Photo;
    }

    private static final Date getBirthDateBody(Staff staff) {
        return staff.BirthDate;
    }

    public Area getBirthCountry() {
        return BirthCountry;
    }

    public Area getSecondCountry() {
        return SecondCountry;
    }

    private static final void setNameAround(Staff staff, String name,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, String value, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        // Example: "setName" minus its first three characters gives "Name", and the next step
        // turns it into "name".
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        // The key must match the one getNameAround builds from "getName", which is also "name", so
        // a set value can be read back.
        bean.set(fieldName, value);
    }

    private static final void setShortNameAround(Staff staff, String shortName,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, String value, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        // Example: "setShortName" gives "ShortName", which becomes "shortName", the same key
        // getShortNameAround builds from "getShortName".
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    private static final void setStaffIdBody(Staff staff, Integer staffId) {
        staff.StaffId = staffId;
    }

    private static final void setNameBody(Staff staff, String name) {
        staff.Name = name;
    }

    private static final void setStaffIdAround(Staff staff, Integer staffId,
            AndroidBeanInsertion aspectInstance, AndroidBean bean, Integer value, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        // Example: "setStaffId" gives "StaffId", which becomes "staffId", matching the key
        // getStaffIdAround reads with lgetInt.
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    private static final void setShortNameBody(Staff staff, String shortName) {
        staff.ShortName = shortName;
    }

    public void setPhoto(Media photo) {
        AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
        // StaffSetPhotoClosure casts its run arguments in this same order: index 0 is the Staff and
        // index 1 is the Media.
        Object[] bindings = {this, photo};
        // Photo changes only if AndroidBeanInsertion's advice runs the closure, which then calls
        // setPhotoBody. If the advice does not proceed, the field keeps its old value.
        insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this,
                photo, new StaffSetPhotoClosure(bindings), setPhotoJoinPoint);
    }

    /**
     * Package-private so that StaffSetPhotoClosure can reach it from outside the class.
     */
    static final void setPhotoBody(Staff staff, Media photo) {
        staff.Photo = photo;
    }

    /**
     * Second stage of setBirthDate. SetBirthDateFutebolClosure calls it, and it hands the same
     * Staff and date to AndroidBeanDateFieldInsertion's advice. That advice's closure calls
     * setBirthDateBody.
     */
    static final void setBirthDateDateFieldAdvice(Staff staff, Date date) {
        AndroidBeanDateFieldInsertion insertion = AndroidBeanDateFieldInsertion.aspectOf();
        Object[] bindings = {staff, date};
        insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_optional_AndroidBeanDateFieldInsertion$1$783affde(staff,
                date, new SetBirthDateDateFieldClosure(bindings), setBirthDateJoinPoint);
    }

    public void setBirthDate(Date birthDate) {
        FutebolBeanDateInsertion insertion = FutebolBeanDateInsertion.aspectOf();
        Object[] bindings = {this, birthDate};
        // The date is assigned only if FutebolBeanDateInsertion's advice runs its closure and
        // AndroidBeanDateFieldInsertion's advice then runs its own: setBirthDate, then
        // SetBirthDateFutebolClosure, then setBirthDateDateFieldAdvice, then
        // SetBirthDateDateFieldClosure, then setBirthDateBody.
        insertion.ajc$around$ao_unitel_android_desporto_aspects_FutebolBeanDateInsertion$3$ee306293(this, birthDate,
                new SetBirthDateFutebolClosure(bindings), setBirthDateJoinPoint);
    }

    static final void setBirthDateBody(Staff staff, Date birthDate) {
        staff.BirthDate = birthDate;
    }

    public void setBirthCountry(Area birthCountry) {
        AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
        Object[] bindings = {this, birthCountry};
        // BirthCountry is assigned only when AndroidBeanInsertion's advice runs
        // SetBirthCountryClosure. The bindings order, Staff then Area, matches the casts in that
        // closure.
        insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this,
                birthCountry, new SetBirthCountryClosure(bindings), setBirthCountryJoinPoint);
    }

    static final void setBirthCountryBody(Staff staff, Area birthCountry) {
        staff.BirthCountry = birthCountry;
    }

    /**
     * Builds "birthDate" from "getBirthDate" and reads it with lgetDate. The key matches
     * getBirthDateDateFieldAround, so both read paths return the same stored value.
     */
    private static final Date getBirthDateFutebolAround(Staff staff,
            FutebolBeanDateInsertion aspectInstance, AndroidBean bean, AroundClosure aroundClosure,
            JoinPoint.StaticPart thisJoinPointStaticPart) {
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        return bean.lgetDate(fieldName);
    }

    public void setSecondCountry(Area secondCountry) {
        AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
        Object[] bindings = {this, secondCountry};
        // SecondCountry is assigned only when the advice runs SetSecondCountryClosure. It goes
        // through the same advice entry point as setPhoto and setBirthCountry, told apart only by
        // the closure and join point.
        insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this,
                secondCountry, new SetSecondCountryClosure(bindings), setSecondCountryJoinPoint);
    }

    static final void setSecondCountryBody(Staff staff, Area secondCountry) {
        staff.SecondCountry = secondCountry;
    }

    private static final Integer getStaffIdAround(Staff staff, AndroidBeanInsertion aspectInstance,
            AndroidBean bean, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Uses the integer-typed read, so the value stored under "staffId" must be an integer.
        return bean.lgetInt(fieldName);
    }

    private static final String getNameAround(Staff staff, AndroidBeanInsertion aspectInstance,
            AndroidBean bean, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Reads back what setNameAround stored under "name".
        return bean.lgetString(fieldName);
    }

    private static final String getShortNameAround(Staff staff, AndroidBeanInsertion aspectInstance,
            AndroidBean bean, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPointStaticPart) {
        String fieldName = thisJoinPointStaticPart.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        return bean.lgetString(fieldName);
    }
}
