/*
 * Builds the pieces of an SQL view over a bean's table: a FROM entry, a list of LEFT JOIN or JOIN
 * clauses, and a list of "alias.column as alias_column" select items. The constructor takes the
 * root bean class and, from the data type, a per-class list of fields to include. buildView walks
 * that configuration recursively, joining each referenced bean, OneToMany list or ManyToMany
 * relation under an alias made by appending "_" and the field name to the parent alias. Join
 * conditions come from buildPrimaryKeysJoin, using keys from
 * AndroidBeanDBTableBuilder.getPrimaryKeys, so they match the column names the table builder
 * creates.
 */
package pt.sapo.mobile.android.sapokit.simpleorm;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

public class AndroidBeanDBViewBuilder implements IAndroidBeanDBViewBuilder {

	private static final String TAG = "AndroidBeanDBViewBuilder";

	private Class<? extends AndroidBean> fromTableClass;

	/**
	 * Maps each bean class to the fields to put in the view; a class missing from the map
	 * contributes no columns or joins.
	 */
	private Map<Class<? extends AndroidBean>, Field[]> viewConfiguration;

	/**
	 * Stack of classes from the root down to the bean now being visited; each buildView call
	 * pushes its class on entry and pops it on exit.
	 */
	private final List<Class<? extends AndroidBean>> visitPath = new ArrayList<Class<? extends AndroidBean>>();

	public AndroidBeanDBViewBuilder(IAndroidBeanDataType dataType) {
		this.fromTableClass = (Class<? extends AndroidBean>) dataType
				.getAndroidBean().getClass();
		// If the configuration cannot be read, an empty map is used, so buildView yields only the
		// FROM entry with no columns or joins.
		try {
			viewConfiguration = dataType.getViewConfiguration();
		} catch (SecurityException e) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
		} catch (NoSuchFieldException e) {
			viewConfiguration = new HashMap<Class<? extends AndroidBean>, Field[]>();
		}

	}

	public IViewPieces buildView() {
		final List<String> tableJoins = new ArrayList<String>();
		// The root table is aliased by its lowercased simple name, e.g. "Order order", and that
		// alias is the prefix for every alias below it.
		final String table = fromTableClass.getSimpleName() + " "
				+ fromTableClass.getSimpleName().toLowerCase();
		final List<String> columnsAlias = new ArrayList<String>();

		buildView(fromTableClass,
				fromTableClass.getSimpleName().toLowerCase(), tableJoins,
				columnsAlias, true);

		// The returned object exposes the same lists the recursion filled, not copies.
		return new IViewPieces() {
			public List<String> getTableJoins() {
				return tableJoins;
			}

			public String getTable() {
				return table;
			}

			public List<String> getColumnsAlias() {
				return columnsAlias;
			}
		};

	}

	/**
	 * Recursion is stopped only by followAndroidBeans. A bean whose class is already on the
	 * current path, including one that refers to its own class, is visited once more without
	 * following further.
	 */
	private void buildView(Class<? extends AndroidBean> beanDeclaringClass,
			String prefix, List<String> tableJoins, List<String> columnsAlias,
			boolean followAndroidBeans) {
		visitPath.add(beanDeclaringClass);
		Field[] fields = null;
		if (viewConfiguration != null) {
			fields = viewConfiguration.get(beanDeclaringClass);
		}

		if (fields != null) {
			for (Field field : fields) {
				// Configured fields declared on another class are skipped, so only the bean's own
				// fields are read at this level.
				final boolean isDeclaredHere = field.getDeclaringClass()
						.equals(beanDeclaringClass);

				try {
					if (isDeclaredHere) {
						Class<?> fieldType = field.getType();

						if (AndroidBean.class.isAssignableFrom(fieldType)) {
							if (Log.isVerbose()) {
								Log.v(TAG, "read: " + field + " = "
										+ field.getName());
							}

							if (followAndroidBeans) {
								Class<? extends AndroidBean> androidFieldType = (Class<? extends AndroidBean>) field
										.getType();

								// Example: prefix "order", field "customer" and Customer keys [id]
								// give "order.customer_id = order_customer.id" and then "LEFT JOIN
								// Customer order_customer ON ...". The LEFT JOIN keeps rows whose
								// reference is empty.
								String tableJoinOn = buildPrimaryKeysJoin(
										prefix, field.getName(), prefix + "_"
												+ field.getName(),
										AndroidBeanDBTableBuilder
												.getPrimaryKeys(androidFieldType));

								String tableJoin = String.format("LEFT JOIN %s %s ON %s",
										field.getType().getSimpleName(),
										prefix + "_" + field.getName(),
										tableJoinOn);

								tableJoins.add(tableJoin);

								// Stopping here keeps a cycle such as A to B to A from recursing
								// without end.
								boolean followNext = true;
								if (visitPath
										.contains(androidFieldType)) {
									followNext = false;
								}

								buildView(androidFieldType, (prefix + "_" + field
										.getName()), tableJoins, columnsAlias,
										followNext);
							}

						} else {
							// A plain field becomes one select item, e.g. "order.name as
							// order_name". A List field is handled only if it carries OneToMany or
							// ManyToMany; otherwise it adds nothing.
							if (!List.class.isAssignableFrom(fieldType)) {
								try {
									if (Log.isVerbose()) {
										Log.v(TAG, "read: " + field);
									}

									String column = String.format(
											"%s.%s as %s_%s", prefix, field
													.getName(), prefix, field
													.getName());
									columnsAlias.add(column);
								} catch (NullPointerException e) {
									if (Log.isVerbose())
										Log.v(TAG, "ignoring field "
												+ field.getName(), e);
								}
							} else if (List.class.isAssignableFrom(fieldType)) {
								try {
									if (Log.isVerbose()) {
										Log.v(TAG, "read: " + field + " = "
												+ fieldType.getName());
									}

									if (field
											.isAnnotationPresent(OneToMany.class)) {
										// When relations are not followed at this depth, list
										// fields add nothing, while plain columns are still added
										// above.
										if (followAndroidBeans) {
											Class<? extends AndroidBean> androidFieldType = (Class<? extends AndroidBean>) AndroidBean
													.lgetGenericFieldType(field
															.getGenericType());

											String oneToManyPrefix = field
													.getName();
											String mappedByPrefix = field
													.getAnnotation(
															OneToMany.class)
													.mappedBy();

											// The child table holds the back reference named by
											// mappedBy. Example: prefix "order", field "items",
											// mappedBy "order" and Order keys [id] give
											// "order_items.order_id = order.id".
											String tableJoinOn = buildPrimaryKeysJoin(
													prefix + "_"
															+ oneToManyPrefix,
													mappedByPrefix, prefix,
													AndroidBeanDBTableBuilder
															.getPrimaryKeys(beanDeclaringClass));

											String tableJoin = String
													.format("LEFT JOIN %s %s ON %s",
															androidFieldType
																	.getSimpleName(),
															prefix
															+ "_"
															+ field.getName(),
															tableJoinOn);

											tableJoins.add(tableJoin);

											boolean followNext = true;
											if (visitPath
													.contains(androidFieldType)) {
												followNext = false;
											}

											buildView(
													androidFieldType,
													(prefix + "_" + field
															.getName()),
													tableJoins,
													columnsAlias, followNext);
										}

									} else if (field
											.isAnnotationPresent(ManyToMany.class)) {
										if (followAndroidBeans) {
											try {
												Class<? extends AndroidBean> androidBeanA = (Class<? extends AndroidBean>) field
														.getDeclaringClass();
												Class<? extends AndroidBean> androidBeanB = (Class<? extends AndroidBean>) AndroidBean
														.lgetGenericFieldType(field
																.getGenericType());

												AndroidBeanDBManyToManyTableBuilder manyToManyBuilder = new AndroidBeanDBManyToManyTableBuilder(
														field);

												// relation table class lives in the declaring class's package
												Class<? extends AndroidBean> androidBeanAB = (Class<? extends AndroidBean>) Class
														.forName(field
																.getDeclaringClass()
																.getPackage()
																.getName()
																+ "."
																+ manyToManyBuilder
																		.getTableName());

												// JOIN A_B AB
												// ON a.acode =
												// ab.a_service_code
												String tableJoinOn = buildPrimaryKeysJoin(
														// AB
														androidBeanAB
																.getSimpleName()
																.toLowerCase(),
														// A
														androidBeanA
																.getSimpleName()
																.toLowerCase(),
														// alias of A
														prefix,
														// primary key fields
														// of table A
														AndroidBeanDBTableBuilder
																.getPrimaryKeys(androidBeanA));

												// The relation table is joined with an inner JOIN
												// under its lowercased name, so a row of A without
												// any link is dropped from the view. B is then
												// joined under the alias prefix_field, through
												// relation-table columns named from B's lowercased
												// simple name plus each key.
												String tableJoin = String
														.format("JOIN %s %s ON %s",
																androidBeanAB
																		.getSimpleName(),
																androidBeanAB
																		.getSimpleName()
																		.toLowerCase(),
																tableJoinOn);
												tableJoins.add(tableJoin);

												// JOIN B bcode
												// = ab.b_service_code
												String relationABtoBAlias = prefix + "_"
														+ field.getName();
												tableJoinOn = buildPrimaryKeysJoin(
														// AB
														androidBeanAB
																.getSimpleName()
																.toLowerCase(),
														// B
														androidBeanB
																.getSimpleName()
																.toLowerCase(),
														// alias of B: a_field
														relationABtoBAlias,
														// primary key fields
														// of table B
														AndroidBeanDBTableBuilder
																.getPrimaryKeys(androidBeanB));
												tableJoin = String
														.format("JOIN %s %s ON %s",
																androidBeanB
																		.getSimpleName(),
																relationABtoBAlias,
																tableJoinOn);
												tableJoins.add(tableJoin);

												boolean followNext = true;
												if (visitPath
														.contains(androidBeanB)) {
													followNext = false;
												}

												/**
												 * this will put the ab fields
												 * in the view if there is one
												 * private field for ab
												 * containing fields
												 */
												Field[] relationTableFields = androidBeanAB
														.getDeclaredFields();
												// Extra data columns of the relation table
												// (non-static, not Transient, not @Id) are exposed
												// as "ab.x as ab_x", but only when B is being
												// followed.
												for (Field relationTableField : relationTableFields) {
													if (followNext
															&& !Modifier
																	.isStatic(relationTableField
																			.getModifiers())
															&& !relationTableField
																	.isAnnotationPresent(Transient.class)
															&& !relationTableField
																	.isAnnotationPresent(Id.class)) {
														String column = String
																.format("%s.%s as %s_%s",
																		androidBeanAB
																				.getSimpleName()
																				.toLowerCase(),
																		relationTableField
																				.getName(),
																		androidBeanAB
																				.getSimpleName()
																				.toLowerCase(),
																		relationTableField
																				.getName());
														columnsAlias
																.add(column);
													}

												}

												buildView(
														androidBeanB,
														(prefix + "_" + field
																.getName()),
														tableJoins,
														columnsAlias,
														followNext);

											} catch (ClassNotFoundException e) {
												if (Log.isVerbose()) {
													Log.v(TAG,
															"many to many query",
															e);
												}
											}
										}

									}

								} catch (NullPointerException e) {
									if (Log.isVerbose())
										Log.v(TAG, "ignoring field "
												+ field.getName(), e);
								}
							}
						}
					}
				} catch (IllegalArgumentException e) {
					// An IllegalArgumentException on one field is logged as a warning, and the
					// loop moves on to the next field.
					if (Log.isWarn()) {
						Log.w(TAG, "reading " + field, e);
					}
				}

			}
		}
		// Popping here pairs with the push at entry, so sibling branches see only their own
		// ancestors on the path.
		visitPath.remove(visitPath.size() - 1);
	}

	/**
	 * Builds one equality per key, "parent.field_pk = child.pk", and joins them with AND; an empty
	 * key list yields an empty string.
	 */
	private String buildPrimaryKeysJoin(String parentName, String fieldName,
			String childPrefix, List<String> pks) {

		List<String> primaryKeysJoin = new ArrayList<String>();
		for (String pk : pks) {
			primaryKeysJoin.add(String.format("%s.%s_%s = %s.%s", parentName,
					fieldName, pk, childPrefix, pk));
		}

		return TextUtils.join(" AND ", primaryKeysJoin);
	}

	/**
	 * Keeps only keys containing "Parent_" and compares the parent column without that text to the
	 * child column with it. For example, key "Parent_id" gives "p.id = c.Parent_id", and other
	 * keys are dropped.
	 */
	private String buildAndroidRelationPrimaryKeysJoin(String parentName,
			String fieldName, String childPrefix, List<String> pks) {

		List<String> primaryKeysJoin = new ArrayList<String>();
		for (String pk : pks) {
			if (pk.contains("Parent_")) {
				String chopPk = pk.replace("Parent_", "");
				primaryKeysJoin.add(String.format("%s.%s = %s.%s", parentName,
						chopPk, childPrefix, pk));
			}

		}

		return TextUtils.join(" AND ", primaryKeysJoin);
	}
}
