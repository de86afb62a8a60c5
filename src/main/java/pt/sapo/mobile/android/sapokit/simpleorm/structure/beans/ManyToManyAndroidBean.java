/*
 * Join-table bean whose extractData takes data from each linked bean.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.structure.beans;

public abstract class ManyToManyAndroidBean extends AndroidBean {

	public abstract void extractData(AndroidBean androidBean);

}
