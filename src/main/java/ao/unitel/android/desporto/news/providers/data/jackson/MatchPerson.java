/*
 * Links a match to a person as a many-to-many bean with two @Id integer fields, and records the
 * person's role in that match. extractData derives the role from a Person record's first-eleven
 * flag and writes it through setMatchRole. Both role accessors call private advice methods that
 * store or read under a key derived from the accessor name. The squads and referees lists are
 * @Transient and use plain field access.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import javax.persistence.Id;
import javax.persistence.Transient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.ManyToManyAndroidBean;

public class MatchPerson extends ManyToManyAndroidBean {

    private static JoinPoint.StaticPart getMatchRolePart = null;
    private static JoinPoint.StaticPart setMatchRolePart = null;
    @Id
    protected Integer match_matchId;
    @Id
    protected Integer person_personId;
    protected String matchRole;

    static {
        // Fills both descriptions when the class loads; the advice calls getSignature on them, so
        // they must be set before getMatchRole or setMatchRole runs.
        initJoinPoints();
    }

    // Join point descriptions; the accessor name gives the bean field name
    private static void initJoinPoints() {
        Factory factory = new Factory("MatchPerson.java", MatchPerson.class);
        getMatchRolePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "getMatchRole",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPerson", "", "", "", "java.lang.String"),
                48);
        setMatchRolePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "setMatchRole",
                "ao.unitel.android.desporto.news.providers.data.jackson.MatchPerson", "java.lang.String", "matchRole",
                "", "void"), 52);
    }

    public String getMatchRole() {
        return getMatchRoleAdvice(this, AndroidBeanInsertion.aspectOf(), this, null, getMatchRolePart);
    }

    public void setMatchRole(String matchRole) {
        setMatchRoleAdvice(this, matchRole, AndroidBeanInsertion.aspectOf(), this, matchRole, null,
                setMatchRolePart);
    }
    private static final String getMatchRoleImpl(MatchPerson bean) {
        return bean.matchRole;
    }
    private static final void setMatchRoleImpl(MatchPerson bean, String matchRole) {
        bean.matchRole =  matchRole;
    }
	@Override
	public void extractData(AndroidBean record) {

		
		// Records of any other type leave the role untouched.
		if(record instanceof Person)
		{
			
			Person p=Person.class.cast(record);
			
			Integer firstEleven= p.getInFirstEleven();
			// For example, a Person with inFirstEleven null yields Referee, 0 yields Bench and 1
			// yields Startup.
			if(firstEleven!=null)
			{
				// Values other than 0 and 1, such as 2, match neither branch and leave any earlier
				// role in place.
				if(firstEleven==0)
				{
					// Goes through setMatchRole and its advice, so the role is handed to bean.set
					// under the key matchRole and not assigned to the field here.
					setMatchRole("Bench");
				}
				if(firstEleven==1)
				{
					setMatchRole("Startup");
				}
			}
			else
			{
				setMatchRole("Referee");
			}
		}
	}
	
    /**
     * Held only in plain fields with direct getters and setters, outside the advice path that
     * matchRole uses.
     */
    @Transient
    protected ArrayOfPerson squads;
    @Transient
    protected ArrayOfPerson referees;


	public ArrayOfPerson getReferees() {
		return referees;
	}


	public ArrayOfPerson getSquads() {
		return squads;
	}


	public void setReferees(ArrayOfPerson referees) {
		this.referees = referees;
	}


	public void setSquads(ArrayOfPerson squads) {
		this.squads = squads;
	}

    // Stores the value in the bean under the name taken from the setter
    private static final void setMatchRoleAdvice(MatchPerson person, String matchRole,
            AndroidBeanInsertion insertion, AndroidBean bean, String value, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        // setMatchRole without its first three characters is MatchRole, and lowercasing the first
        // character yields matchRole.
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        Log.v("AndroidBeanInsertion", "skip string setter " + fieldName + " = " + value);
        bean.set(fieldName, value);
    }

    // Reads the value from the bean under the name taken from the getter
    private static final String getMatchRoleAdvice(MatchPerson person,
            AndroidBeanInsertion insertion, AndroidBean bean, AroundClosure closure,
            JoinPoint.StaticPart joinPoint) {
        String fieldName = joinPoint.getSignature().getName().substring(3);
        fieldName = new StringBuilder(String.valueOf(fieldName.substring(0, 1).toLowerCase()))
                .append(fieldName.substring(1)).toString();
        // Returns what lgetString yields for matchRole, the key that setMatchRoleAdvice writes
        // through bean.set.
        return bean.lgetString(fieldName);
    }

}
