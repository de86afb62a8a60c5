package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Proceed closure for setMediaChannelsReal: args[0] is the Match, args[1] the new value.
 */
public class Match$AjcClosure19 extends AroundClosure {
	public Match$AjcClosure19(Object[] args) {
		super(args);
	}

	/**
	 * Raw List cast: elements are not checked to be MediaChannel when stored here.
	 */
	public Object run(Object[] args) {
		Match.setMediaChannelsRealBody((Match) args[0], (List) args[1]);
		return null;
	}
}
