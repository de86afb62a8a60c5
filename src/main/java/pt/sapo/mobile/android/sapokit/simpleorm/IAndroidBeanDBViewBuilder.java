/*
 * Splits a view into base table, join clauses and column aliases, which callers join into
 * SELECT/FROM text.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import java.util.List;

public interface IAndroidBeanDBViewBuilder {
	public IViewPieces buildView ();
	public interface IViewPieces {
		public String getTable();
		public List<String> getTableJoins();
		public List<String> getColumnsAlias();
	}
}
