/*
 * Describes a media type entity keyed by MediaTypeId, with a name and an enum value string. All
 * six of its public accessors go through local advice bodies tied to the AndroidBeanInsertion
 * aspect. Each accessor passes its static join point descriptor to an advice body. That body
 * derives a bean key from the method name and reads or writes that key on the AndroidBean base
 * rather than on the fields. The descriptors are built in the static initializer, so they are set
 * before any accessor runs.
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
public class MediaType extends AndroidBean
{
  private static JoinPoint.StaticPart getMediaTypeIdJoinPoint;
  private static JoinPoint.StaticPart getNameJoinPoint;
  private static JoinPoint.StaticPart getEnumValueJoinPoint;
  private static JoinPoint.StaticPart setMediaTypeIdJoinPoint;
  private static JoinPoint.StaticPart setNameJoinPoint;
  private static JoinPoint.StaticPart setEnumValueJoinPoint;
  /**
   * The field names are capitalized, but the accessors use the lower-first bean keys "enumValue",
   * "mediaTypeId" and "name".
   */
  protected String EnumValue;

  @Id
  protected Integer MediaTypeId;
  protected String Name;

  static
  {
    // This runs once at class load, so no accessor ever passes a null descriptor to its advice
    // body.
    initJoinPoints();
  }

  // Static join point descriptors handed to the bean insertion aspect
  private static final void initJoinPoints() {
    // The factory binds each descriptor to this class. Only the method name recorded in each
    // signature is later used, to derive a bean key.
    Factory factory = new Factory("MediaType.java", MediaType.class);
    getMediaTypeIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMediaTypeId", "ao.unitel.android.desporto.news.providers.data.jackson.MediaType", "", "", "", "java.lang.Integer"), 15);

    getNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getName", "ao.unitel.android.desporto.news.providers.data.jackson.MediaType", "", "", "", "java.lang.String"), 19);

    getEnumValueJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getEnumValue", "ao.unitel.android.desporto.news.providers.data.jackson.MediaType", "", "", "", "java.lang.String"), 23);

    setMediaTypeIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMediaTypeId", "ao.unitel.android.desporto.news.providers.data.jackson.MediaType", "java.lang.Integer", "mediaTypeId", "", "void"), 27);

    setNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName", "ao.unitel.android.desporto.news.providers.data.jackson.MediaType", "java.lang.String", "name", "", "void"), 31);

    setEnumValueJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setEnumValue", "ao.unitel.android.desporto.news.providers.data.jackson.MediaType", "java.lang.String", "enumValue", "", "void"), 35);
  }

  public String getEnumValue()
  {
    // The instance goes in both as MediaType and as the AndroidBean read from, and null goes in as
    // the closure.
    return getEnumValueAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getEnumValueJoinPoint);
  }

  public Integer getMediaTypeId() {
    return getMediaTypeIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getMediaTypeIdJoinPoint);
  }

  public String getName() {
    return getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
  }

  public void setEnumValue(String enumValue) {
    // enumValue is passed both as the setter argument and as the value the advice body logs and
    // stores.
    setEnumValueAdvice(this, enumValue, AndroidBeanInsertion.aspectOf(), this, enumValue, null, setEnumValueJoinPoint);
  }

  public void setMediaTypeId(Integer mediaTypeId) {
    setMediaTypeIdAdvice(this, mediaTypeId, AndroidBeanInsertion.aspectOf(), this, mediaTypeId, null, setMediaTypeIdJoinPoint);
  }

  public void setName(String name) {
    setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
  }

  /**
   * These methods touch the fields directly, while the public accessors above go through the bean
   * keys instead.
   */
  private static final Integer getMediaTypeIdImpl(MediaType mediaType) {
    return mediaType.MediaTypeId;
  }
  private static final String getNameImpl(MediaType mediaType) {
    return mediaType.Name;
  }
  private static final String getEnumValueImpl(MediaType mediaType) {
    return mediaType.EnumValue;
  }
  private static final void setMediaTypeIdImpl(MediaType mediaType, Integer mediaTypeId) {
    mediaType.MediaTypeId = mediaTypeId;
  }
  private static final void setNameImpl(MediaType mediaType, String name) {
    mediaType.Name = name;
  }
  private static final void setEnumValueImpl(MediaType mediaType, String enumValue) {
    mediaType.EnumValue = enumValue;
  }

  // Advice bodies: the bean field name is derived from the accessor name (minus "get"/"set")
  private static final void setEnumValueAdvice(MediaType mediaType, String enumValue, AndroidBeanInsertion aspect, AndroidBean bean, String value, AroundClosure closure, JoinPoint.StaticPart joinPoint)
  {
    String methodName = joinPoint.getSignature().getName();
    // The remainder after the prefix must not be empty, or substring(0, 1) throws. Each recorded
    // method name here is long enough.
    String fieldName = methodName.substring(3);
    StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
    fieldName = builder.toString();
    Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
    bean.set(fieldName, value);
  }

  /**
   * "setName" yields the key "name", the same key getNameAdvice reads, so a name set here is what
   * getName returns from the bean.
   */
  private static final void setNameAdvice(MediaType mediaType, String name, AndroidBeanInsertion aspect, AndroidBean bean, String value, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
    String methodName = joinPoint.getSignature().getName();
    String fieldName = methodName.substring(3);
    StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
    fieldName = builder.toString();
    Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
    bean.set(fieldName, value);
  }

  /**
   * In this Integer variant, "setMediaTypeId" becomes "MediaTypeId" and then the key
   * "mediaTypeId", and the log text says integer. A null value prints as "null".
   */
  private static final void setMediaTypeIdAdvice(MediaType mediaType, Integer mediaTypeId, AndroidBeanInsertion aspect, AndroidBean bean, Integer value, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
    String methodName = joinPoint.getSignature().getName();
    String fieldName = methodName.substring(3);
    StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
    fieldName = builder.toString();
    Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
    bean.set(fieldName, value);
  }

  /**
   * This reads with lgetInt under "mediaTypeId", the same key setMediaTypeIdAdvice writes, not the
   * capitalized field.
   */
  private static final Integer getMediaTypeIdAdvice(MediaType mediaType, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
    String methodName = joinPoint.getSignature().getName();
    String fieldName = methodName.substring(3);
    StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
    fieldName = builder.toString();
    return bean.lgetInt(fieldName);
  }

  /**
   * "getEnumValue" loses its prefix and first capital to become "enumValue", which is read as a
   * string from the bean.
   */
  private static final String getEnumValueAdvice(MediaType mediaType, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
    String methodName = joinPoint.getSignature().getName();
    String fieldName = methodName.substring(3);
    StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
    fieldName = builder.toString();
    return bean.lgetString(fieldName);
  }

  /**
   * "getName" maps to the key "name", matching the key written by setNameAdvice.
   */
  private static final String getNameAdvice(MediaType mediaType, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
    String methodName = joinPoint.getSignature().getName();
    String fieldName = methodName.substring(3);
    StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
    fieldName = builder.toString();
    return bean.lgetString(fieldName);
  }
}
