/*
 * Contract supplying a table's primary keys, its column definitions and its CREATE TABLE
 * statement.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.structure.beans;

import java.util.List;

public interface IAndroidBeanDBTableBuilder {

	List<String> lgetPrimaryKeys();

	List<String> lgetCreateTableColumns();

	String lgetCreateTableStatement();

}
