/*
 * Holds one media channel record, an entity keyed jointly by its match and its channel id, whose
 * id, name, short name and initials accessors go through advice bodies tied to the
 * AndroidBeanInsertion aspect instead of plain field access. Each of those getters and setters
 * passes its static join point descriptor to a private static advice body. That body turns the
 * descriptor's method name into a bean key and reads or writes that key on the AndroidBean base.
 * setLogo instead hands the aspect's around advice a MediaChannelSetLogoClosure, whose run writes
 * the logo field through setLogoImpl. The descriptors are built in the static initializer, so they
 * exist before any accessor can run.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class MediaChannel extends AndroidBean {
	/**
	 * There is one static descriptor per advised accessor, each filled once by initJoinPoints.
	 * getLogo has none because it reads its field directly.
	 */
	private static JoinPoint.StaticPart getMediaChannelIdJoinPoint;
	private static JoinPoint.StaticPart setMediaChannelIdJoinPoint;
	private static JoinPoint.StaticPart getNameJoinPoint;
	private static JoinPoint.StaticPart setNameJoinPoint;
	private static JoinPoint.StaticPart getShortNameJoinPoint;
	private static JoinPoint.StaticPart setShortNameJoinPoint;
	private static JoinPoint.StaticPart getInitialsJoinPoint;
	private static JoinPoint.StaticPart setInitialsJoinPoint;
	private static JoinPoint.StaticPart setLogoJoinPoint;

	/**
	 * getLogo returns this field as is, and setLogo changes it only through the closure that it
	 * passes to the aspect.
	 */
	@OneToOne
	protected Media logo;

	@Id
	@ManyToOne
	protected Match match;

	/**
	 * This is the second half of the composite key. Its public getter and setter work on the bean
	 * key "mediaChannelId", which is derived from the accessor name, not on this field.
	 */
	@Id
	protected Integer mediaChannelId;
	/**
	 * The accessors for initials, name and shortName use the bean keys "initials", "name" and
	 * "shortName" in the same way.
	 */
	protected String initials;
	protected String name;
	protected String shortName;

	static {
		// This runs at class load, so every descriptor is non-null before the first accessor
		// passes one to an advice body.
		initJoinPoints();
	}

	// Static join point descriptors handed to the bean insertion aspect
	private static void initJoinPoints() {
		// The factory binds each descriptor to this class. Each makeMethodSig call records a
		// method's name, declaring type, parameter type and parameter name, and return type. The
		// advice bodies later read back only the name, through getSignature().
		Factory factory = new Factory("MediaChannel.java", MediaChannel.class);
		getMediaChannelIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getMediaChannelId", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "", "", "", "java.lang.Integer"), 24);
		setMediaChannelIdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setMediaChannelId", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "java.lang.Integer", "mediaChannelId", "", "void"), 28);
		getNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getName", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "", "", "", "java.lang.String"), 32);
		setNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setName", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "java.lang.String", "name", "", "void"), 36);
		getShortNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getShortName", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "", "", "", "java.lang.String"), 40);
		setShortNameJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setShortName", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "java.lang.String", "shortName", "", "void"), 44);
		getInitialsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getInitials", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "", "", "", "java.lang.String"), 48);
		setInitialsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setInitials", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "java.lang.String", "initials", "", "void"), 52);
		// Unlike the others, this descriptor goes to the aspect's own around advice in setLogo
		// rather than to an advice body in this class.
		setLogoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setLogo", "ao.unitel.android.desporto.news.providers.data.jackson.MediaChannel", "ao.unitel.android.desporto.news.providers.data.jackson.Media", "logo", "", "void"), 60);
	}

	public String getInitials() {
		// The instance goes in twice, once typed as MediaChannel and once as the AndroidBean the
		// value is read from, and null goes in as the closure.
		return getInitialsAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getInitialsJoinPoint);
	}

	public Integer getMediaChannelId() {
		return getMediaChannelIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getMediaChannelIdJoinPoint);
	}

	public String getName() {
		return getNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getNameJoinPoint);
	}

	public String getShortName() {
		return getShortNameAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getShortNameJoinPoint);
	}

	public void setInitials(String initials) {
		// initials is also passed twice: once as the setter argument and once as the value the
		// advice body logs and stores.
		setInitialsAdvice(this, initials, AndroidBeanInsertion.aspectOf(), this, initials, null, setInitialsJoinPoint);
	}

	public void setMediaChannelId(Integer mediaChannelId) {
		setMediaChannelIdAdvice(this, mediaChannelId, AndroidBeanInsertion.aspectOf(), this, mediaChannelId, null, setMediaChannelIdJoinPoint);
	}

	public void setName(String name) {
		setNameAdvice(this, name, AndroidBeanInsertion.aspectOf(), this, name, null, setNameJoinPoint);
	}

	public void setShortName(String shortName) {
		setShortNameAdvice(this, shortName, AndroidBeanInsertion.aspectOf(), this, shortName, null, setShortNameJoinPoint);
	}

	/**
	 * This reads the field directly, with no advice. It returns the last value setLogoImpl stored,
	 * or null before any store.
	 */
	public Media getLogo() {
		return logo;
	}

	public void setLogo(Media logo) {
		// The aspect instance is looked up through aspectOf() on each call rather than being held
		// in a field.
		AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
		// args[0] is the target and args[1] the new logo, the order in which
		// MediaChannelSetLogoClosure.run casts them.
		Object[] args = new Object[2];
		args[0] = this; args[1] = logo;
		// The around advice receives the target, the logo, the closure and the descriptor. Within
		// this setter, the field changes only through the closure's run.
		insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this, logo, new MediaChannelSetLogoClosure(args), setLogoJoinPoint);
	}

	/**
	 * This is package-private so the closure class in the same package can call it. It stores logo
	 * without any check, null included.
	 */
	static final void setLogoImpl(MediaChannel mediaChannel, Media logo) {
		mediaChannel.logo = logo;
	}

	/**
	 * These methods read and write the fields directly, whereas the public id, name, short name
	 * and initials accessors go through the advice bodies below.
	 */
	private static final Integer getMediaChannelIdImpl(MediaChannel mediaChannel) {
		return mediaChannel.mediaChannelId;
	}
	private static final void setMediaChannelIdImpl(MediaChannel mediaChannel, Integer mediaChannelId) {
		mediaChannel.mediaChannelId = mediaChannelId;
	}
	private static final String getNameImpl(MediaChannel mediaChannel) {
		return mediaChannel.name;
	}
	private static final void setNameImpl(MediaChannel mediaChannel, String name) {
		mediaChannel.name = name;
	}
	private static final String getShortNameImpl(MediaChannel mediaChannel) {
		return mediaChannel.shortName;
	}
	private static final void setShortNameImpl(MediaChannel mediaChannel, String shortName) {
		mediaChannel.shortName = shortName;
	}
	private static final String getInitialsImpl(MediaChannel mediaChannel) {
		return mediaChannel.initials;
	}
	private static final void setInitialsImpl(MediaChannel mediaChannel, String initials) {
		mediaChannel.initials = initials;
	}

	// Advice bodies: the bean field name is derived from the accessor name (minus "get"/"set")
	private static final void setInitialsAdvice(MediaChannel mediaChannel, String initials, AndroidBeanInsertion aspect, AndroidBean bean, String value, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		// The method name must be longer than three characters, or substring(0, 1) on the empty
		// remainder throws. Every descriptor built in initJoinPoints meets this.
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	/**
	 * The same derivation turns "setName" into the key "name", which is the key getNameAdvice
	 * reads.
	 */
	private static final void setNameAdvice(MediaChannel mediaChannel, String name, AndroidBeanInsertion aspect, AndroidBean bean, String value, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	/**
	 * "setShortName" gives "ShortName" and then "shortName". Only the first letter is lowered, so
	 * inner capitals stay.
	 */
	private static final void setShortNameAdvice(MediaChannel mediaChannel, String shortName, AndroidBeanInsertion aspect, AndroidBean bean, String value, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	/**
	 * In this Integer variant, "setMediaChannelId" becomes the key "mediaChannelId", and the log
	 * text says integer instead of string. A null value simply prints as "null".
	 */
	private static final void setMediaChannelIdAdvice(MediaChannel mediaChannel, Integer mediaChannelId, AndroidBeanInsertion aspect, AndroidBean bean, Integer value, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	/**
	 * This reads with lgetInt under "mediaChannelId", the same key setMediaChannelIdAdvice writes,
	 * so the getter and setter pair up through the bean.
	 */
	private static final Integer getMediaChannelIdAdvice(MediaChannel mediaChannel, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		return bean.lgetInt(fieldName);
	}

	/**
	 * "getInitials" loses its "get" and becomes the key "initials", matching what
	 * setInitialsAdvice stores.
	 */
	private static final String getInitialsAdvice(MediaChannel mediaChannel, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		return bean.lgetString(fieldName);
	}

	/**
	 * "getName" maps to the key "name", which it reads as a string.
	 */
	private static final String getNameAdvice(MediaChannel mediaChannel, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		return bean.lgetString(fieldName);
	}

	/**
	 * "getShortName" maps to the key "shortName", the same key setShortNameAdvice writes.
	 */
	private static final String getShortNameAdvice(MediaChannel mediaChannel, AndroidBeanInsertion aspect, AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String methodName = joinPoint.getSignature().getName();
		String fieldName = methodName.substring(3);
		StringBuilder builder = new StringBuilder().append(fieldName.substring(0, 1).toLowerCase()).append(fieldName.substring(1));
		fieldName = builder.toString();
		return bean.lgetString(fieldName);
	}

}
