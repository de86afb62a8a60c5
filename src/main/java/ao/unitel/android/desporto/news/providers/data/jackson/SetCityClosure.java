/*
 * Wraps a city assignment as an AspectJ around-closure: run casts args to a Stadium and an Area
 * and stores the Area via Stadium.setCityBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import org.aspectj.runtime.internal.AroundClosure;

public class SetCityClosure extends AroundClosure {

	    public SetCityClosure(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) {
	        Object[] state = this.state;

			Stadium.setCityBody((Stadium)   args[0], (Area) args[1]);
			
			return null;
	    }

}
