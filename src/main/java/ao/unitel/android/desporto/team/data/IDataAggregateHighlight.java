/*
 * Contract for choosing, row by row during aggregation, which cursor position to highlight.
 */
package ao.unitel.android.desporto.team.data;

import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public interface IDataAggregateHighlight {
	public int getHighlightPosition(AndroidBean androidBean, String aggregateFieldName, int position); 
}
