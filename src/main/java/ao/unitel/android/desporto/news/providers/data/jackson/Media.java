/*
 * Models a media entry with an id, a URL, an alternate URL, a height and a width as an AndroidBean
 * entity. Each public getter or setter hands itself and a prebuilt join point to a matching static
 * advice method. That method turns the join point's method name into a field key by dropping the
 * get/set prefix and lowering the first letter. It then reads through the bean's lgetInt or
 * lgetString, or logs the value and writes it through set. The join points are built once in the
 * static initializer, so they exist before any accessor runs.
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
public class Media extends AndroidBean{

	/**
	 * Each join point describes one public accessor. The advice methods read only its signature
	 * name, so each must stay paired with the accessor that passes it.
	 */
	private static JoinPoint.StaticPart getMediaIdJoinPoint;
	private static JoinPoint.StaticPart getUrlJoinPoint;
	private static JoinPoint.StaticPart setMediaIdJoinPoint;
	private static JoinPoint.StaticPart setUrlJoinPoint;
	private static JoinPoint.StaticPart getAlternateUrlJoinPoint;
	private static JoinPoint.StaticPart setAlternateUrlJoinPoint;
	private static JoinPoint.StaticPart getHeightJoinPoint;
	private static JoinPoint.StaticPart setHeightJoinPoint;
	private static JoinPoint.StaticPart getWidthJoinPoint;
	private static JoinPoint.StaticPart setWidthJoinPoint;

	protected String alternateUrl;
	/**
	 * Passes this both as the Media and as the AndroidBean the value is read from, with a null
	 * closure.
	 */
	public String getAlternateUrl() {
		return getAlternateUrlAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getAlternateUrlJoinPoint);
	}
		/**
		 * The value is passed twice: once as the typed parameter and once as the value the advice
		 * logs and stores.
		 */
		public void setAlternateUrl(String alternateUrl) {
			setAlternateUrlAdvice(this, alternateUrl, AndroidBeanInsertion.aspectOf(), this, alternateUrl,
					null, setAlternateUrlJoinPoint);
		}
		protected Integer height;
		
		public Integer getHeight() {
			return getHeightAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getHeightJoinPoint);
		}
		
		public void setHeight(Integer height) {
			setHeightAdvice(this, height, AndroidBeanInsertion.aspectOf(), this, height, null, setHeightJoinPoint);
		}


		/**
		 * Identifier of the entity. Its getter and setter both derive the key mediaId from the
		 * names getMediaId and setMediaId.
		 */
		@Id
		protected Integer mediaId;


		public Integer getMediaId() {
			return getMediaIdAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getMediaIdJoinPoint);
		}
		
		protected String url;
		public String getUrl() {
			return getUrlAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getUrlJoinPoint);
		}
		
		public void setMediaId(Integer mediaId) {
			setMediaIdAdvice(this, mediaId, AndroidBeanInsertion.aspectOf(), this, mediaId, null, setMediaIdJoinPoint);
		}
		
		public void setUrl(String url) {
			setUrlAdvice(this, url, AndroidBeanInsertion.aspectOf(), this, url, null, setUrlJoinPoint);
		}
		
		
		protected Integer width;

		public Integer getWidth() {
			return getWidthAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getWidthJoinPoint);
		}
		
		public void setWidth(Integer width) {
			setWidthAdvice(this, width, AndroidBeanInsertion.aspectOf(), this, width, null, setWidthJoinPoint);
		}

	static {
		// Runs once at class load, before any accessor can read a join point. An accessor reached
		// with a null join point would throw NullPointerException at getSignature().
		initJoinPoints();
	}

	private static void initJoinPoints() {
		// The Factory records the source file name and owning class for every join point built
		// below.
		Factory factory = new Factory("Media.java", Media.class);
		// The name given to makeMethodSig becomes the bean key after trimming, so getMediaId here
		// yields mediaId. A misspelt name here would make that accessor read or write under a
		// different key.
		getMediaIdJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getMediaId", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"", "", "", "java.lang.Integer"), 19);
		getUrlJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getUrl", "ao.unitel.android.desporto.news.providers.data.jackson.Media", "",
				"", "", "java.lang.String"), 23);
		setMediaIdJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setMediaId", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"java.lang.Integer", "mediaId", "", "void"), 27);
		setUrlJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setUrl", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"java.lang.String", "url", "", "void"), 31);
		getAlternateUrlJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getAlternateUrl",
				"ao.unitel.android.desporto.news.providers.data.jackson.Media", "", "", "", "java.lang.String"), 35);
		setAlternateUrlJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setAlternateUrl",
				"ao.unitel.android.desporto.news.providers.data.jackson.Media", "java.lang.String", "alternateUrl", "",
				"void"), 39);
		getHeightJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getHeight", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"", "", "", "java.lang.Integer"), 43);
		setHeightJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setHeight", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"java.lang.Integer", "height", "", "void"), 47);
		getWidthJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "getWidth", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"", "", "", "java.lang.Integer"), 51);
		setWidthJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setWidth", "ao.unitel.android.desporto.news.providers.data.jackson.Media",
				"java.lang.Integer", "width", "", "void"), 55);
	}

	private static final Integer getMediaIdBody(Media media) {
		return media.mediaId;
	}

	private static final String getUrlBody(Media media) {
		return media.url;
	}

	private static final void setMediaIdBody(Media media, Integer mediaId) {
		media.mediaId = mediaId;
	}

	private static final void setUrlBody(Media media, String url) {
		media.url = url;
	}

	private static final String getAlternateUrlBody(Media media) {
		return media.alternateUrl;
	}

	private static final void setAlternateUrlBody(Media media, String alternateUrl) {
		media.alternateUrl = alternateUrl;
	}

	private static final Integer getHeightBody(Media media) {
		return media.height;
	}

	/**
	 * Derives the key from the join point, logs the value at verbose level under the
	 * AndroidBeanInsertion tag, and stores it through bean.set.
	 */
	private static final void setAlternateUrlAdvice(Media media, String alternateUrl,
			AndroidBeanInsertion aspectInstance, AndroidBean bean, String value, AroundClosure closure,
			JoinPoint.StaticPart joinPoint) {
		// accessor name without its get/set prefix, first letter lowered, is the bean field name
		String fieldName = joinPoint.getSignature().getName().substring(3);
		// Only the first character changes case: AlternateUrl becomes alternateUrl, which matches
		// the declared field.
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		// The log line is written before the store, so the value shows up in the log even if
		// bean.set then fails.
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	private static final void setHeightBody(Media media, Integer height) {
		media.height = height;
	}

	/**
	 * Same steps as the alternate URL setter; setUrl yields the key url.
	 */
	private static final void setUrlAdvice(Media media, String url,
			AndroidBeanInsertion aspectInstance, AndroidBean bean, String value, AroundClosure closure,
			JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	private static final Integer getWidthBody(Media media) {
		return media.width;
	}

	/**
	 * Integer counterpart of the string setters, where only the log text differs; setHeight yields
	 * the key height. A null height is logged as "null" and still passed to bean.set.
	 */
	private static final void setHeightAdvice(Media media, Integer height,
			AndroidBeanInsertion aspectInstance, AndroidBean bean, Integer value, AroundClosure closure,
			JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	private static final void setMediaIdAdvice(Media media, Integer mediaId,
			AndroidBeanInsertion aspectInstance, AndroidBean bean, Integer value, AroundClosure closure,
			JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	private static final void setWidthBody(Media media, Integer width) {
		media.width = width;
	}

	/**
	 * setWidth yields the key width, the one getWidth later reads.
	 */
	private static final void setWidthAdvice(Media media, Integer width,
			AndroidBeanInsertion aspectInstance, AndroidBean bean, Integer value, AroundClosure closure,
			JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		Log.v("AndroidBeanInsertion", "skip integer setter " + fieldName + " = " + value);
		bean.set(fieldName, value);
	}

	/**
	 * Reads through bean.lgetInt with the derived key. getHeight gives height, so this getter and
	 * setHeight share one key.
	 */
	private static final Integer getHeightAdvice(Media media, AndroidBeanInsertion aspectInstance,
			AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		return bean.lgetInt(fieldName);
	}

	/**
	 * getMediaId gives the key mediaId, matching setMediaIdAdvice.
	 */
	private static final Integer getMediaIdAdvice(Media media, AndroidBeanInsertion aspectInstance,
			AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		return bean.lgetInt(fieldName);
	}

	/**
	 * getWidth gives the key width, matching setWidthAdvice.
	 */
	private static final Integer getWidthAdvice(Media media, AndroidBeanInsertion aspectInstance,
			AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		return bean.lgetInt(fieldName);
	}

	/**
	 * String getters use lgetString instead of lgetInt. getAlternateUrl gives alternateUrl, the
	 * same key setAlternateUrl stores under.
	 */
	private static final String getAlternateUrlAdvice(Media media,
			AndroidBeanInsertion aspectInstance, AndroidBean bean, AroundClosure closure,
			JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		return bean.lgetString(fieldName);
	}

	/**
	 * getUrl gives Url after the prefix is dropped, then url once the first letter is lowered.
	 */
	private static final String getUrlAdvice(Media media, AndroidBeanInsertion aspectInstance,
			AndroidBean bean, AroundClosure closure, JoinPoint.StaticPart joinPoint) {
		String fieldName = joinPoint.getSignature().getName().substring(3);
		fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
				.append(fieldName.substring(1)).toString();
		return bean.lgetString(fieldName);
	}

}
