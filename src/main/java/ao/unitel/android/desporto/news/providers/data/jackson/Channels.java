/*
 * Bean holding a list of media channels whose setter calls the AndroidBeanInsertion aspect's
 * around advice directly, with a MediaChannelSetterClosure that carries this bean and the new
 * list. The field is assigned only if the advice runs that closure, which calls back into
 * setMediaChannel_aroundBody0, while the getter reads the field directly.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class Channels  extends AndroidBean {
	
	protected List<MediaChannel> MediaChannel;

	
	public List<MediaChannel> getMediaChannel() {
	    return this.MediaChannel;
	}
	
	public void setMediaChannel(List<MediaChannel> mediaChannel) {
		 AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
		 Object[] arrayOfObjects = new Object[2];
	     arrayOfObjects[0] = this;
		 arrayOfObjects[1] = mediaChannel;
		 insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this,
				 mediaChannel, new MediaChannelSetterClosure(arrayOfObjects), setMediaChannelJoinPoint);
	}
	
	/**
	 * Package-private so MediaChannelSetterClosure can reach it; it takes a raw List.
	 */
	static final void setMediaChannel_aroundBody0(Channels target, List mediaChannel) {
		target.MediaChannel=mediaChannel;
	}
	
	private static JoinPoint.StaticPart setMediaChannelJoinPoint;

	
	private static void ajc$preClinit() {
		Factory localFactory = new Factory("Channels.java",Channels.class);
		
		setMediaChannelJoinPoint = localFactory.makeSJP(
			       "method-execution", 
			       localFactory.makeMethodSig("1", "setMediaChannel", "ao.unitel.android.desporto.news.providers.data.jackson.Channels", "java.util.List", "mediaChannel", "", "void"), 
			       14);
	}
	static {
		ajc$preClinit();
	}
}
