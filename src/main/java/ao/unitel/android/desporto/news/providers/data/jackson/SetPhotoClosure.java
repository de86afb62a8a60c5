/*
 * Wraps a photo assignment as an AspectJ around-closure: run casts args to a Stadium and a Media
 * and stores the Media via Stadium.setPhotoBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetPhotoClosure extends AroundClosure {

	    public SetPhotoClosure(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
	        Object[] state = this.state;

			Stadium.setPhotoBody((Stadium)   args[0], (Media) args[1]);
			
			return null;
	    }

}
