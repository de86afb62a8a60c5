/*
 * Wraps a list of Position beans as an AndroidBean. Its only setter passes the new list to
 * AndroidBeanInsertion around advice, together with a SetPositionClosure and a join point
 * description. The field is assigned only when that closure runs setPositionBody.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class Positions extends AndroidBean{
	private static final JoinPoint.StaticPart SET_POSITION_PART;

	/**
	 * This field is named like the Position type but holds the list; getPosition returns it
	 * directly.
	 */
	protected List<Position> Position;

	static {
		Factory factory = new Factory("Positions.java", Positions.class);
		SET_POSITION_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPosition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Positions", "java.util.List", "position", "",
				"void"), 14);
	}
	
	public List<Position> getPosition() {
		return Position;
	}
	
	/**
	 * @param _position the Position to set
	 */
	public void setPosition(List<Position> _position) {
		AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
		// The target comes first and the list second, matching the casts in
		// SetPositionClosure.run.
		Object[] arrayOfObject = { this, _position };
		insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this,
				_position, new SetPositionClosure(arrayOfObject), SET_POSITION_PART);
	}
	
	static final void setPositionBody(Positions _this , List position)
	  {
	    _this.Position = position;
	  }
}
