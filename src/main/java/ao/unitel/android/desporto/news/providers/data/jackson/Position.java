/*
 * Models a football position as a self-referencing persisted bean, where a position may have a
 * parent and a list of child positions. Simple attributes are kept in the AndroidBean keyed
 * storage through set, lgetString and lgetInt. The two relationship setters instead hand the new
 * value to AndroidBeanInsertion around advice, along with a closure and a join point description.
 * The advice performs the field assignment by running the closure, which calls the matching static
 * body method. setPositions unwraps an ArrayOfPosition container into positionsReal.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.aspects.core.AndroidBeanInsertion;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@Entity
public class Position extends AndroidBean {
	/**
	 * Join point descriptions for the two relationship setters, built once in the static block and
	 * passed to the advice on each call.
	 */
	private static final JoinPoint.StaticPart SET_PARENT_POSITION_PART;
	private static final JoinPoint.StaticPart SET_POSITIONS_REAL_PART;

	@Id
	protected String value;
	protected String name;
	protected String initials;
	protected Integer sortOrder;

	@ManyToOne
	protected Position parentPosition;
	protected Integer proficiency;
	protected ArrayOfPosition positions;
	/**
	 * The mappedBy pairs this list with parentPosition, so it holds the positions whose parent is
	 * this one.
	 */
	@OneToMany(mappedBy="parentPosition")
	protected List<Position> positionsReal;

	static {
		// The static parts must exist before any relationship setter runs, so they are built once
		// at class load.
		Factory factory = new Factory("Position.java", Position.class);
		SET_PARENT_POSITION_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setParentPosition",
				"ao.unitel.android.desporto.news.providers.data.jackson.Position",
				"ao.unitel.android.desporto.news.providers.data.jackson.Position", "parentPosition", "", "void"), 64);
		SET_POSITIONS_REAL_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "setPositionsReal",
				"ao.unitel.android.desporto.news.providers.data.jackson.Position", "java.util.List", "positionsReal",
				"", "void"), 82);
	}

	// Simple values are read from and written to the bean's storage, not the fields.

	public String getValue() {
		return lgetString("value");
	}
	
	/**
	 * The key passed to set must match the one getValue reads, or the stored value will not be
	 * found.
	 */
	public void setValue(String _value) {
		Log.v("AndroidBeanInsertion", "skip string setter value = " + _value);
		set("value", _value);
	}
	
	public String getInitials() {
		return lgetString("initials");
	}
	
	/**
	 * @param initials the initials to set
	 */
	public void setInitials(String initials) {
		Log.v("AndroidBeanInsertion", "skip string setter initials = " + initials);
		set("initials", initials);
	}
	
	
	public String getName() {
		return lgetString("name");
	}
	
	/**
	 * @param _name the name to set
	 */
	public void setName(String _name) {
		Log.v("AndroidBeanInsertion", "skip string setter name = " + _name);
		set("name", _name);
	}
	
	public Integer getProficiency() {
		return lgetInt("proficiency");
	}

	/**
	 * @param _proficiency the proficiency to set
	 */
	public void setProficiency(Integer _proficiency) {
		Log.v("AndroidBeanInsertion", "skip integer setter proficiency = " + _proficiency);
		set("proficiency", _proficiency);
	}

	/**
	 * @return the sort order
	 */
	public Integer getSortOrder() {
		return lgetInt("sortOrder");
	}

	/**
	 * @param _sortOrder the sort order to set
	 */
	public void setSortOrder(Integer _sortOrder) {
		Log.v("AndroidBeanInsertion", "skip integer setter sortOrder = " + _sortOrder);
		set("sortOrder", _sortOrder);
	}

	
	/**
	 * @return the parent position
	 */
	public Position getParentPosition() {
		// Unlike the scalar getters, this reads the field itself, which only setParentPositionBody
		// assigns.
		return this.parentPosition;
	}
	
	/**
	 * This is the plain assignment that the closure runs, so the field changes only if the advice
	 * proceeds with the closure.
	 */
	static final void setParentPositionBody(Position _this , Position parentPosition)
	  {
	    _this.parentPosition = parentPosition;
	  }
	
	
	/**
	 * @param _parentPosition the parent position to set
	 */
	public void setParentPosition(Position _parentPosition) {
		AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
		// The closure's run receives this instance and the new parent, in that order, as args[0]
		// and args[1].
		Object[] arrayOfObject = { this, _parentPosition };
		insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$7$a0a5963d(this,
				_parentPosition, new SetParentPositionClosure(arrayOfObject), SET_PARENT_POSITION_PART);
	}
	
	

	static final void setPositionsRealBody(Position _this , List positionsReal)
	  {
	    _this.positionsReal = positionsReal;
	  }
	
	/**
	 * @param _positions the positions to set
	 */
	public void setPositions(ArrayOfPosition _positions) {
		
		// A null container is ignored, leaving positionsReal as it was; otherwise its position
		// list, which may itself be null, is forwarded.
		if (_positions != null)
		      setPositionsReal(_positions.position);
	}
	
	/**
	 * @param _positionsReal the positions to set
	 */
	public void setPositionsReal(List<Position> _positionsReal) {
		AndroidBeanInsertion insertion = AndroidBeanInsertion.aspectOf();
		// This array mirrors the argument order that SetPositionsRealClosure casts: the target
		// first, then the list.
		Object[] arrayOfObject = { this, _positionsReal };
		insertion.ajc$around$pt_sapo_mobile_android_sapokit_simpleorm_aspects_core_AndroidBeanInsertion$8$433edcee(this,
				_positionsReal, new SetPositionsRealClosure(arrayOfObject), SET_POSITIONS_REAL_PART);
	}
	
	/**
	 * @return the positions
	 */
	public List<Position> getPositionsReal() {
		return this.positionsReal;
	}

	
}
