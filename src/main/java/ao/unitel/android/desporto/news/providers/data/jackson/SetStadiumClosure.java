/*
 * Wraps a list assignment as an AspectJ around-closure: run casts args to Stadiums and a raw List,
 * then stores the list through Stadiums.setStadiumBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class SetStadiumClosure extends AroundClosure {

    public SetStadiumClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
        Object[] state = this.state;

		Stadiums.setStadiumBody((Stadiums)   args[0], (List) args[1]);
        return null;
    }

}
