package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

// accessors are intercepted by the AndroidBeanInsertion aspect woven at compile time
@Entity
public class MatchAlerts extends AndroidBean {

	/**
	 * Primary key; two alerts with the same safename are one entity.
	 */
	@Id
	String safename;

	String title;

	/**
	 * Inverse side: OccurrenceType owns the link through its matchAlert field.
	 */
	@OneToMany(mappedBy = "matchAlert")
	List<OccurrenceType> occurencesTypes;

	/**
	 * Boxed Boolean, so null is possible and means neither true nor false.
	 */
	Boolean inactive;

	/**
	 * Returns the live list, so callers changing it change this entity.
	 */
	public List<OccurrenceType> getOccurencesTypes() {
        return occurencesTypes;
    }

    public void setOccurencesTypes(List<OccurrenceType> occurencesTypes) {
        this.occurencesTypes = occurencesTypes;
    }

    public Boolean getInactive() {
        return inactive;
    }

    /**
     * Accepts null; code reading this must not unbox it without checking.
     */
    public void setInactive(Boolean inactive) {
        this.inactive = inactive;
    }

    public String getSafename() {
        return safename;
    }

    public void setSafename(String safename) {
        this.safename = safename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
	
	
}
