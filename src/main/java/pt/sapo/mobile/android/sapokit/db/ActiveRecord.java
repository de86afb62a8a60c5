package pt.sapo.mobile.android.sapokit.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

import pt.sapo.mobile.android.sapokit.common.Log;

/**
 * Base class for entities stored in SQLite tables named after the subclass's simple name, with an
 * "_id" row id column. Subclasses need a public no-arg constructor, because with() creates
 * instances through reflection.
 */
public abstract class ActiveRecord extends Observable {

    private static final String TAG = "ActiveRecord";

    private static final String ID_COLUMN = "_id";

    private static final String[] dummyStringArray = new String[0];
    private static final Object[] dummyObjectArray = new Object[0];

    /**
     * Zero or negative means the entity has no row yet. delete() sets it to -1 after a successful
     * delete.
     */
    private long _id;
    private boolean isDirty = false;
    private boolean isDeleted = false;

    public long getId() {
        return _id;
    }

    public boolean isNew() {
        return (_id <= 0);
    }

    public boolean isDirty() {
        return isDirty;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setId(long id) {
        this._id = id;
        // Changing the id marks the entity dirty, so the next save() writes it even if no other
        // field changed.
        isDirty = true;
    }

    public void setDirty(boolean isDirty) {
        this.isDirty = isDirty;
    }

    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    
//-------------------------------------------------------------------------------------------------------
//------------  ActiveRecord own methods    ---------------------------------------------------------------------*
//-------------------------------------------------------------------------------------------------------

    protected static Context sContext;
    /**
     * These handles are shared by every entity. Each static query fails with a
     * NullPointerException until init() has run.
     */
    protected static SQLiteDatabase sDbR, sDbRW;
    protected static ReflectionDatabaseHelper sDbHelper;

    /**
     * Can be called again to swap helpers. The previous helper and both previous handles are
     * closed before the new ones are opened.
     */
    public static void init(Context ctx, ReflectionDatabaseHelper dbHelper) {

        // The application context is kept instead of the caller's context, so a static field does
        // not hold on to an Activity.
        sContext = ctx.getApplicationContext();

        if (sDbHelper != null) {
            sDbHelper.close();
        }
        sDbHelper = dbHelper;

        if (sDbR != null) {
            sDbR.close();
        }
        sDbR = sDbHelper.getReadableDatabase();

        if (sDbRW != null) {
            sDbRW.close();
        }
        sDbRW = sDbHelper.getWritableDatabase();

    }

    public Context getActiveRecordContext() {
        return sContext;
    }

    /**
     * Builds a selection string from a set of pairs attribute name - value.
     *
     * @param attrNames the array of attribute names
     * @param attrValues the array of attribute values
     * @return the built selection string for the attribute-value pairs. All attributes are selected with a WHERE condition.
     */
    protected static String selectionStringOf(String[] attrNames, Object[] attrValues) {

        // attrValues must be at least as long as attrNames; extra values are ignored. With no
        // names, the result is an empty string.
        String[] selection = new String[attrNames.length];

        for (int i = 0; i < attrNames.length; i++) {

            Object value = attrValues[i];

            // Only String values are escaped and quoted. Other values go in through their
            // toString(), so a null value gives "name=null", which matches no rows in SQL.
            if (value instanceof String) {
                selection[i] = attrNames[i] + "=" + DatabaseUtils.sqlEscapeString((String) value);
            } else {
                // Example: names {"age","name"} with values {3,"Ann"} give age=3 AND name='Ann'.
                selection[i] = attrNames[i] + "=" + value;
            }

        }

        return TextUtils.join(" AND ", selection);
    }

    /**
     * Builds a selection string from a set of pairs attribute name - value.
     *
     * @param attributes the map containing all the attribute-value pairs
     * @return the built selection string for the attribute-value pairs. All attributes are combined with a WHERE condition. All attributes are combined with AND logical operands.
     */
    protected static String selectionStringOf(Map<String, Object> attributes) {

        // The key and value arrays come from the same map without changes in between, so index i
        // in one lines up with index i in the other.
        String[] attrNames = attributes.keySet().toArray(dummyStringArray);
        Object[] attrValues = attributes.values().toArray(dummyObjectArray);

        return selectionStringOf(attrNames, attrValues);
    }

    /**
     * @return the number of rows found for the provided class
     */
    public static <T extends ActiveRecord> int count(Class<T> entityClass) {

        // Table names come from getSimpleName(), so two entity classes with the same simple name
        // in different packages share a table.
        Cursor c = sDbR.rawQuery("select count(1) from " + entityClass.getSimpleName(), null);

        c.moveToFirst();
        int count = c.getInt(0);
        c.close();

        return count;

    }

    /**
     * @return the number of rows found for the selection provided
     */
    public static <T extends ActiveRecord> int count(Class<T> entityClass, String selection) {

        // selection is put into the SQL as it is. Callers must escape any literal values
        // themselves, for example with selectionStringOf.
        Cursor c = sDbR.rawQuery("select count(1) from " + entityClass.getSimpleName() + " where " + selection, null);

        c.moveToFirst();
        int count = c.getInt(0);
        c.close();

        return count;

    }
    
    /**
     * Finds a single entity by its ID
     *
     * @return the Cursor found for the provided entity id
     */
    public static <T extends ActiveRecord> Cursor findCursorById(Class<T> entityClass, long id) {
        return sDbR.query(entityClass.getSimpleName(), null, ID_COLUMN + "=" + id, null, null, null, null);
    }

    /**
     * Finds all entities of the provided kind without any selection criteria
     *
     * @return the Cursor containing results for all elements of the given type
     */
    public static <T extends ActiveRecord> Cursor findCursorAll(Class<T> entityClass, String orderBy, int limit) {
        // Integer.MAX_VALUE is the "no limit" value used by the overloads that take no limit.
        return sDbR.query(entityClass.getSimpleName(), null, null, null, null, null, orderBy, String.valueOf(limit));
    }

    public static <T extends ActiveRecord> Cursor findCursorAll(Class<T> entityClass, int limit) {
        return findCursorAll(entityClass, null, limit);
    }

    public static <T extends ActiveRecord> Cursor findCursorAll(Class<T> entityClass) {
        return findCursorAll(entityClass, null, Integer.MAX_VALUE);
    }

    /**
     * Finds entities of the provided kind and selection criteria along with an ordering option
     *
     * @param entityClass the class we want to query the table for
     * @param selection selection string to be used in WHERE clause
     * @param limit limits the number of entities found
     * @param orderBy selects the order by statement to be used
     * @return a cursor with the results of the query according to the provided criteria
     */
    public static <T extends ActiveRecord> Cursor findCursorBySelection(Class<T> entityClass, String selection, String orderBy, int limit) {
        return sDbR.query(entityClass.getSimpleName(), null, selection, null, null, null, orderBy, String.valueOf(limit));
    }

    public static <T extends ActiveRecord> Cursor findCursorBySelection(Class<T> entityClass, String selection) {
        return findCursorBySelection(entityClass, selection, null, Integer.MAX_VALUE);
    }

    /**
     * Finds entities of the provided kind matching certain attributes. The order set in attrNames must match each item set in attrValues. Matches are evaluated by equality (==)
     *
     * @param attrNames the attribute names
     * @param attrValues the corresponding attributes value
     * to search for
     * @return a Cursor to records matching certain criteria
     */
    public static <T extends ActiveRecord> Cursor findCursorByAttributes(Class<T> entityClass, String[] attrNames, Object[] attrValues) {
        String selection = selectionStringOf(attrNames, attrValues);
        return findCursorBySelection(entityClass, selection);
    }

    /**
     * Finds entities matching certain attributes. Matches are evaluated by equality (==)
     *
     * @param attributes the set of attribute maps and their matching values
     * @return a Cursor to records matching certain criteria
     */
    public static <T extends ActiveRecord> Cursor findCursorByAttributes(Class<T> entityClass, Map<String, Object> attributes) {
        String selection = selectionStringOf(attributes);
        return findCursorBySelection(entityClass, selection);
    }

    public static <T extends ActiveRecord> Cursor searchCursor(Class<T> entityType, String query, String queriedFields[], String orderBy, int limit) {
        return searchCursor(entityType, null, query, queriedFields, orderBy, limit);
    }

    public static <T extends ActiveRecord> Cursor searchCursor(Class<T> entityType, String selection, String query, String queriedFields[], String orderBy, int limit) {
        StringBuilder selectionBuilder = new StringBuilder();
        if (selection != null) {
            // The caller's selection is wrapped in parentheses so the ORs below cannot escape it.
            // Example: (a=1) AND (x LIKE '%q%' OR y LIKE '%q%').
            selectionBuilder.append("(" + selection + ") AND (");
        }
        for (int i = 0; i < queriedFields.length; i++) {
            String field = queriedFields[i];
            // LIKE wildcards inside query are not escaped, so a % or _ typed in the query still
            // acts as a wildcard.
            selectionBuilder.append(field).append(" LIKE ").append(DatabaseUtils.sqlEscapeString("%" + query + "%"));
            if ((i + 1) < queriedFields.length) {
                selectionBuilder.append(" OR ");
            }
        }
        if (selection != null) {
            selectionBuilder.append(")");
        }

        String table = entityType.getSimpleName();
        // The query uses DISTINCT, which drops duplicate rows.
        return sDbR.query(true, table, null, selectionBuilder.toString(), null, null, null, orderBy, String.valueOf(limit));
    }

    /**
     * Finds an entity by its ID
     *
     * @return the entity found with the provided id. null if none.
     */
    public static <T extends ActiveRecord> T findById(Class<T> entityClass, long id) {

        T result;

        Cursor c = findCursorById(entityClass, id);

        // The cursor is closed only when it holds a row.
        if (c.getCount() <= 0) {
            result = null;
        } else {
            c.moveToFirst();
            // Entities loaded from the database start out clean.
            result = with(entityClass, c, false);
            c.close();
        }

        return result;
    }

    /**
     * Finds the nth entity in a table
     *
     * @return the entity found at the provided rowPositiong. null if none.
     */
    public static <T extends ActiveRecord> T findByRowPosition(Class<T> entityClass, int rowPosition) {
        T result = null;

        String[] ids = new String[]{ID_COLUMN};

        // This reads the id of every row, in the database's default order, just to pick one.
        // Positions are 0-based.
        Cursor idCursor = sDbR.query(entityClass.getSimpleName(), ids, null, null, null, null, null);
        // The id cursor is closed only when the position is in range.
        if (idCursor.getCount() > rowPosition) {
            idCursor.moveToPosition(rowPosition);
            long id = idCursor.getLong(idCursor.getColumnIndex(ID_COLUMN));
            idCursor.close();

            result = findById(entityClass, id);
        }

        return result;
    }

    /**
     * Finds all entities of the provided kind without any selection criteria
     *
     * @return the entities found. null if none.
     */
    public static <T extends ActiveRecord> List<T> findAll(Class<T> entityClass, int limit) {

        Cursor c = findCursorAll(entityClass, limit);
        // Returns null rather than an empty list when nothing matches.
        return cursorToEntities(entityClass, c, false);
    }

    /**
     * Finds all entities of the provided kind without any selection criteria
     *
     * @return a List of entities of the provided kind. null if none.
     */
    public static <T extends ActiveRecord> List<T> findAll(Class<T> entityClass) {

        return findAll(entityClass, Integer.MAX_VALUE);
    }

    /**
     * Finds entities of the provided kind and selection criteria
     *
     * @param selection selection string to be used in WHERE clause
     * @return a List of entities matching certain criteria. null if none.
     */
    public static <T extends ActiveRecord> List<T> findBySelection(Class<T> entityClass, String selection) {
        return findBySelection(entityClass, selection, null, Integer.MAX_VALUE);
    }

    /**
     * Finds entities of the provided kind and selection criteria along with an ordering option
     *
     * @param selection selection string to be used in WHERE clause
     * @param limit limits the number of entities found
     * @param orderBy selects the order by statement to be used
     * @return a List of entities matching certain criteria. null if none.
     */
    public static <T extends ActiveRecord> List<T> findBySelection(Class<T> entityClass, String selection, String orderBy, int limit) {

        Cursor c = findCursorBySelection(entityClass, selection, orderBy, limit);
        return cursorToEntities(entityClass, c, false);
    }

    /**
     * Finds entities of the provided kind matching certain attributes. The order set in attrNames must match each item set in attrValues. Matches are evaluated by equality (==)
     *
     * @param attrNames the attribute names
     * @param attrValues the corresponding attributes value
     * to search for
     * @return a List to records matching certain criteria. null if none.
     */
    public static <T extends ActiveRecord> List<T> findByAttributes(Class<T> entityClass, String[] attrNames, Object[] attrValues) {

        String selection = selectionStringOf(attrNames, attrValues);
        return findBySelection(entityClass, selection);
    }

    /**
     * Finds entities matching certain attributes. Matches are evaluated by equality (==)
     *
     * @param attributes the set of attribute map and their matching objects
     * @return a List to records matching certain criteria. null if none.
     */
    public static <T extends ActiveRecord> List<T> findByAttributes(Class<T> entityClass, Map<String, Object> attributes) {

        String selection = selectionStringOf(attributes);
        return findBySelection(entityClass, selection);
    }

    /**
     * Deletes all the entities of the provided type
     *
     * @return the number of deleted rows. 0 if none.
     */
    public static <T extends ActiveRecord> int delete(Class<T> entityClass) {
        // The literal "1" as a WHERE clause makes the delete match every row.
        return delete(entityClass, "1");
    }

    /**
     * Deletes all the entities of the provided type that match a certain selection criteria
     *
     * @param selection selection string to be used in WHERE clause
     * @return the number of deleted rows. 0 if none.
     */
    public static <T extends ActiveRecord> int delete(Class<T> entityClass, String selection) {

        return sDbRW.delete(entityClass.getSimpleName(), selection, null);
    }

    /**
     * Deletes all the entities of the provided type that match a certain where clause. If whereArgs are being used, all '?' in the where clause
     * will be replaced by the items present in the array, respecting the same order.
     *
     * @param whereClause the optional WHERE clause to apply when deleting. Passing null will delete all rows.
     * @param whereArgs You may include ?s in the whereClause, which will be replaced by the values from whereArgs. The values will be bound as Strings.
     * @return the number of deleted rows. 0 if none.
     */
    public static <T extends ActiveRecord> int delete(Class<T> entityClass, String whereClause, String[] whereArgs) {

        return sDbRW.delete(entityClass.getSimpleName(), whereClause, whereArgs);

    }

    /**
     * Creates a new entity from a given Cursor.
     * @param c the cursor containing the row attributes to be added to the entity.
     * @param setEntityDirty indicates if the new entity should be saved on next call to save.
     * @return the new entity or null if not possible.
     */
    public static <T extends ActiveRecord> T with(Class<T> entityClass, Cursor c, boolean setEntityDirty) {
        T result;

        try {
            // Any failure, including a missing public no-arg constructor or an error while
            // copying, is logged and gives null instead of throwing.
            T newObj = entityClass.getConstructor().newInstance();
            newObj.from(c, setEntityDirty);
            result = newObj;
        } catch (Exception e) {
            result = null;
            Log.e(TAG, "from(Cursor, boolean) - uncaught exception:", e);
        }

        return result;
    }

    /**
     * Creates a new entity from another entity.
     * @param src the entity containing the attributes to be added to the new entity.
     * @param setEntityDirty indicates if the new entity should be saved on next call to save.
     * @return the new entity or null if not possible.
     */
    public static <T extends ActiveRecord> T with(Class<T> entityClass, T src, boolean setEntityDirty) {
        T result = null;

        try {
            T newObj = entityClass.getConstructor().newInstance();
            newObj.from(src, setEntityDirty);
            result = newObj;
        } catch (Exception e) {
            // This log message names from(Cursor, boolean) even though the failure here comes from
            // the entity-copying overload.
            Log.e(TAG, "from(Cursor, boolean) - uncaught exception:", e);
        }

        return result;
    }

    /**
     * Returns a list of entities matching the ones found by a provided Cursor.
     *
     * @param c the cursor containing the rows to be converted to entities.
     * @param setEntitiesDirty indicates if entities created by the function should be considered dirty.
     * @return a List of entities created with the rows found in the cursor. null if the cursor is empty.
     */
    public static <T extends ActiveRecord> List<T> cursorToEntities(Class<T> entityClass, Cursor c, boolean setEntitiesDirty) {
        List<T> entities;

        // An empty cursor returns null and is left open. A non-empty cursor is closed once it has
        // been read.
        if (c.getCount() > 0) {
            entities = new ArrayList<T>(c.getCount());

            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                // A row that fails to convert adds a null entry, so the list can contain nulls.
                T row = with(entityClass, c, setEntitiesDirty);
                entities.add(row);
                c.moveToNext();
            }

            c.close();

        } else {
            entities = null;
        }

        return entities;
    }

    /**
     * Stores a set of entities in the DB
     * If the entities already exist in the db, they will be updated unless they are not dirty
     * If the entities don't exist in the db, they will be inserted
     * @return a list containing all saved entities
     */
    public static <T extends ActiveRecord> List<T> save(T[] entities) {

        // Only entities whose save() returned a positive id are added. Entities that fail
        // validation are left out without an error.
        LinkedList<T> savedEntities = new LinkedList<T>();

        if (entities != null && entities.length > 0) {

            // One transaction wraps every save, so a run of saves commits once. Each entity's own
            // save() transaction nests inside this one.
            sDbRW.beginTransaction();

            try {

                for (T entity : entities) {
                    if (entity.save() > 0) {
                        savedEntities.add(entity);
                    }
                }
                // The transaction commits even if some entities were skipped. Only an exception
                // rolls back the whole batch.
                sDbRW.setTransactionSuccessful();

            } finally {
                sDbRW.endTransaction();
            }
        }

        return savedEntities;
    }

    public static <T extends ActiveRecord> void forceSave(T[] entities) {

        if (entities != null && entities.length > 0) {

            sDbRW.beginTransaction();

            try {

                for (T entity : entities) {
                    entity.forceSave();
                }
                sDbRW.setTransactionSuccessful();

            } finally {
                sDbRW.endTransaction();
            }
        }
    }

    /**
     * Gets a map of attribute names and values that uniquely identifies an entity.
     *
     * This method must be implemented by children classes.
     *
     * @return a map of attribute names and values that uniquely identifies an entity.
     */
    public abstract Map<String, Object> getKeyAttributes();

    /**
     * Instance saves use this table name, which subclasses may override. The static finders always
     * use the class's simple name.
     */
    protected String getTableName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Receives an array of values and results if all of them are considered "present". Validation in done via {@link #validatePresenceOf(Object)}
     *
     * @param values the values we want to receive the resulting 'presence validation' of
     * @return if all provided values are considered "present"
     */
    protected boolean validatePresenceOf(Object... values) {

        boolean isValid = true;

        for (Object value : values) {

            // Stops at the first missing value. With no values, the result is true.
            if (isValid && validatePresenceOf(value)) {
                isValid = true;
            } else {
                isValid = false;
            }

            if (!isValid) {
                break;
            }
        }

        return isValid;
    }

    /**
     * Validates whether a string is valid based in a presence rule:
     * <li>non null</li>
     * <li>non empty</li>
     * In case your object needs a different validation, override this method accordingly.
     *
     * @return if the object is valid for this rule
     */
    protected boolean validatePresenceOf(String value) {
        return (value != null && value.length() != 0);
    }

    /**
     * Validates whether an object is valid based in a presence rule:
     * <li>non null</li>
     * In case your object needs a different validation, override this method accordingly.
     *
     * @return if the object is valid for this rule
     */
    protected boolean validatePresenceOf(Object value) {
        return (value != null);
    }

    /**
     * Validates the existence of mandatory fields and other custom validations specific to each class.
     *
     * @return whether the instance is ready to be saved on the DB
     */
    public abstract boolean validate();

    /**
     * Saves the entity in the DB (recommended to override)
     * If the entity already exists in the db, it will be updated unless it is not dirty
     * If the entity doesn't exist in the db, it will be inserted
     * @return the entity database row id
     */
    public long save() {
        long result;

        // A clean entity that already has a row is not written again; its current id is returned.
        if (isNew() || isDirty) {
            if (!validate()) {
                result = -1;
            } else {
                // Null fields are left out of the values, so an update never overwrites a column
                // with NULL.
                ContentValues values = toContentValues(true);

                if (isNew()) {
                    sDbRW.beginTransaction();

                    try {

                        // Before inserting, the key attributes are used to look up an existing
                        // row. If one matches, it is updated instead, so a new object with the
                        // same key does not create a duplicate.
                        Map<String, Object> keyAttributes = getKeyAttributes();
                        String selection = selectionStringOf(keyAttributes);

                        // The lookup and the insert or update run in the same transaction, so the
                        // check and the write happen together.
                        Cursor existingRow = sDbRW.query(getTableName(), new String[]{ID_COLUMN}, selection, null, null, null, null);
                        existingRow.moveToFirst();
                        if (existingRow.getCount() <= 0) {
                            result = sDbRW.insert(getTableName(), null, values);
                        } else {
                            // Uses getInt, so a row id larger than an int would be cut short.
                            result = existingRow.getInt(0);

                            int updatedRowCount = sDbRW.update(getTableName(), values, "_id=" + existingRow.getInt(0), null);

                            if (updatedRowCount <= 0) {
                                result = -1;
                            }
                        }

                        existingRow.close();

                        sDbRW.setTransactionSuccessful();

                    } finally {
                        sDbRW.endTransaction();
                    }
                } else {
                    // For an existing row, update() returns the number of rows changed, not a row
                    // id, so the row keeps its own id when one was changed.
                    result = sDbRW.update(getTableName(), values, "_id=" + _id, null) > 0 ? _id : -1;
                }

                // insert() returns -1 on failure. Any result of 0 or less leaves the entity dirty
                // and only logs a warning.
                if (result > 0) {
                    this._id = result;
                    isDirty = false;
                } else {
                    Log.w(TAG, "save: failed writing to DB - " + this);
                }
            }
        } else {
            result = _id;
        }

        return result;
    }

    /**
     * Forcefully saves the entity in the database
     * If the entity already exists in the db, it will be updated
     */
    public void forceSave() {
        // The second stage runs only if save() left the entity without an id and still dirty,
        // which means the insert or update failed.
        save();

        if (isNew() && isDirty) {

            //Assumes that providing Primary Key(s) properly uniquely characterize an object
            Map<String, Object> keyAttributes = getKeyAttributes();

            List<? extends ActiveRecord> rows = findByAttributes(this.getClass(), keyAttributes);

            ActiveRecord existingRow = null;

            if (rows != null && rows.size() > 0) {
                existingRow = rows.get(0);
            }

            long result;
            ContentValues values = toContentValues(true);

            if (existingRow == null) {
                // replace() can remove a row that conflicts on a unique constraint. Its returned
                // row id is not stored in _id.
                result = sDbRW.replace(getTableName(), null, values);
            } else {
                _id = existingRow._id;
                result = sDbRW.update(getTableName(), values, "_id=" + _id, null);
            }

            if (result > 0) {
                isDirty = false;
            } else {
                Log.w(TAG, "forceSave: failed writing to DB - " + this);
            }
        }
    }

    /**
     * Deletes the entity from the DB
     */
    public void delete() {
        // When _id is 0 or negative, nothing matches; the delete just logs an error.
        long catDelCount = sDbRW.delete(getTableName(), "_id=" + _id, null);

        if (catDelCount > 0) {
            _id = -1;
            isDeleted = true;
            isDirty = false;
        } else {
            Log.e(this, "delete(): unable to delete entity with id " + _id);
        }

        if (catDelCount > 0) {
            // Observers only hear about a delete that actually removed a row.
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Updates an object with all its current data from the DB
     */
    public void refresh() {
        // If the row no longer exists, findById returns null and the entity is marked deleted.
        ActiveRecord updatedRow = ActiveRecord.findById(this.getClass(), this._id);
        if (updatedRow != null) {
            from(updatedRow, false);
        }

        isDirty = false;
        isDeleted = updatedRow == null;

        setChanged();
        notifyObservers();
    }

//-------------------------------------------------------------------------------------------------------
//------------  ReflectionDatabaseHelper    ---------------------------------------------------------------------*
//-------------------------------------------------------------------------------------------------------

    public ContentValues toContentValues() {
        return ReflectionDatabaseHelper.toContentValues(this);
    }

    public ContentValues toContentValues(boolean clearNulls) {

        ContentValues values = ReflectionDatabaseHelper.toContentValues(this);

        if (clearNulls) {

            // Entries are removed through the iterator of the live valueSet.
            for (Iterator<Map.Entry<String, Object>> entries = values.valueSet().iterator(); entries.hasNext();) {
                if (entries.next().getValue() == null) {
                    entries.remove();
                }
            }

        }
        return values;
    }

    /**
     * Sets this object attributes from an existing ActiveRecord
     *
     * @param src the ActiveRecord containing the attributes to be added to this entity
     * @param setEntityDirty specifies if this entity should be considered dirty after these attributes are copied to it.
     */
    public void from(ActiveRecord src, boolean setEntityDirty) {

        Map<String, Object> srcMap = ReflectionDatabaseHelper.toMap(src);
        ReflectionDatabaseHelper.fromMap(srcMap, this);

        // The copy takes over the source's row id, so saving it later writes to the same row.
        this._id = src._id;

        if (setEntityDirty) {
            isDirty = true;
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Sets this object attributes from a Cursor row
     *
     * @param c the cursor positioned in the row having the attributes to be copied to this entity.
     * @param setEntityDirty specifies if this entity should be considered dirty after these attributes are copied to it.
     */
    public void from(Cursor c, boolean setEntityDirty) {

        ReflectionDatabaseHelper.fromCursor(c, this);
        // The cursor must include the _id column and be on a row. The id is read as an int.
        this._id = c.getInt(c.getColumnIndex(ID_COLUMN));

        if (setEntityDirty) {
            isDirty = true;
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Returns a representation of the ActiveRecord in String format
     * 
     * @return a representation of the ActiveRecord in String format
     */
    @Override
    public String toString() {

        Map<String, Object> map = ReflectionDatabaseHelper.toMap(this);
        return this.getClass().getSimpleName()  + "(" + map.toString() + ")";
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;

        if (other instanceof ActiveRecord) {

            // The comparison relies on getDeclaredFields() order, which Java does not guarantee.
            // Only fields declared by the runtime class are checked, not inherited ones such as
            // _id. hashCode() is not overridden to match.
            Field[] myDeclaredFields = getClass().getDeclaredFields();
            Field[] otherDeclaredFields = other.getClass().getDeclaredFields();

            if (myDeclaredFields.length == otherDeclaredFields.length) {
                result = true;

                for (int i = 0; i < myDeclaredFields.length; i++) {
                    Field myField = myDeclaredFields[i];
                    Field otherField = otherDeclaredFields[i];

                    // Fields marked @Ignore are skipped, but a field with the same name must still
                    // be at that position in the other class.
                    if (myField.getAnnotation(Ignore.class) == null) {
                        if (myField.getName().equals(otherField.getName())) {
                            myField.setAccessible(true);
                            otherField.setAccessible(true);

                            try {
                                Object obj1 = myField.get(this);
                                Object obj2 = otherField.get(other);

                                if (obj1 == null) {
                                    if (obj2 != null) {
                                        result = false;
                                        break;
                                    }
                                } else {
                                    if (obj1.getClass().isArray()) {

                                        // deepEquals compares primitive arrays as well as object arrays.
                                        result = Arrays.deepEquals(new Object[] { obj1 }, new Object[] { obj2 });

                                    } else {
                                        result = obj1.equals(obj2);
                                    }
                                    if (!result) {
                                        break;
                                    }
                                }
                            } catch (IllegalArgumentException e) {
                                result = false;
                                Log.w(TAG, "equals: IllegalArgumentException error. Returning false!", e);
                                break;
                            } catch (IllegalAccessException e) {
                                result = false;
                                Log.w(TAG, "equals: IllegalAccessException error. Returning false!", e);
                                break;
                            }
                        } else {
                            result = false;
                            break;
                        }
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Seeks the cursor position to point to the object that has the provided ID
     *
     * @param id the id of the DB row we want to move the cursor to
     * @return the position which points to the DB row we want. -1 if none.
     */
    public static int moveCursorTo(Cursor cursor, long id) {
        int result = -1;

        // Leaves the cursor on the matching row, or past the last row if none matches. Positions
        // are 0-based.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            int idIndex = cursor.getColumnIndex(ID_COLUMN);

            for (int i = 0; i < cursor.getCount(); i++) {

                long cursorId = cursor.getLong(idIndex);
                if (cursorId == id) {
                    result = i;
                    break;
                }

                cursor.moveToNext();
            }
        }

        return result;
    }

    /**
     * Seeks the cursor position to point to the object that has the provided value in a String field.
     *
     * @param value the value to search for. Search is made with equals
     * @param fieldName the field we need to compare for check its string value vary against the provided value
     * @return the position which points to the DB row we want. -1 if none.
     */
    public static int moveCursorToStringField(Cursor cursor, String fieldName, String value) {
        int result = -1;

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            int stringFieldIndex = cursor.getColumnIndex(fieldName);

            for (int i = 0; i < cursor.getCount(); i++) {

                // A null value throws a NullPointerException. A SQL NULL in the column never
                // matches.
                if (value.equals(cursor.getString(stringFieldIndex))) {
                    result = i;
                    break;
                }

                cursor.moveToNext();
            }
        }

        return result;
    }

    /**
     * Seeks the cursor position to point to the object that has the provided value in a Integer field.
     *
     * @param value the value to search for. Search is made with ==
     * @param fieldName the field we need to compare for check its integer value vary against the provided value
     * @return the position which points to the DB row we want. null if no row matches, -1 if the cursor is empty.
     */
    public static Integer moveCursorToIntField(Cursor cursor, String fieldName, int value) {
        Integer result = -1;

        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            result = null;

            int intFieldIndex = cursor.getColumnIndex(fieldName);

            for (int i = 0; i < cursor.getCount(); i++) {

                // A SQL NULL is read by getInt as 0, so a search for 0 also matches NULL cells.
                if (value == cursor.getInt(intFieldIndex)) {
                    result = i;
                    break;
                }

                cursor.moveToNext();
            }
        } else {
            result = -1;
        }

        return result;
    }
}
