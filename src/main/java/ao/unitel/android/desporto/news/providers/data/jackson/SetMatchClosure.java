/*
 * Performs the deferred setMatch write when the aspect proceeds, casting args[0] to Matches and
 * args[1] to the list.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class SetMatchClosure  extends AroundClosure
{
		public SetMatchClosure(Object[] args) {
			super(args);
		}

		@Override
		public Object run(Object[] args) { Object[] state = this.state;
		Matches.setMatchBody((Matches) args[0], (List) args[1]);

		return null;
	}
}
