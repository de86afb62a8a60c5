/*
 * Around-advice closure that, when run, assigns a media channel list to a Channels bean.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class MediaChannelSetterClosure extends AroundClosure {

	public MediaChannelSetterClosure(Object[] paramArrayOfObject) {
		super(paramArrayOfObject);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object run(Object[] paramArrayOfObject) {
		// Index 0 must be the Channels bean and index 1 the list; null is returned for the void
		// setter.
		Channels.setMediaChannel_aroundBody0((Channels) paramArrayOfObject[0], (List)paramArrayOfObject[1]);
		
		return null;                        
	}

}
