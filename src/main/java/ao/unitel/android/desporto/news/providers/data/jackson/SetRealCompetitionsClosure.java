/*
 * Around-closure whose run casts args[0] to CompetitionType and args[1] to List, assigns the list
 * through the package-private body method, and returns null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;

public class SetRealCompetitionsClosure extends AroundClosure{
    public SetRealCompetitionsClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CompetitionType.setRealCompetitionsBody((CompetitionType)args[0],(List)args[1]);
        return null;
    }
}
