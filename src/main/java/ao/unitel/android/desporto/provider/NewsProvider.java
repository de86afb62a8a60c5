/*
 * Exposes a sports-news SQLite database and per-type cache files through Android's ContentProvider
 * interface. Each call matches its URI against one static UriMatcher whose codes fall into three
 * bands. The lowest band is FutebolDataTypes ordinals, the middle band is handed to
 * IAndrdoiBeanDatabaseOperations.Factory, and RawQueries codes sit above both. Futebol-type calls
 * look up a QueryInfo from the ProviderInfo singleton, which supplies the table, base selection
 * and URI-derived arguments, or the key columns that choose a write table. All database work goes
 * through one lazily created NewsDatabaseHelper, and onCreate must run first because it sets
 * mProviderInfo.
 */
package ao.unitel.android.desporto.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;

import ao.unitel.android.desporto.news.providers.ChannelItemColumns;
import ao.unitel.android.desporto.news.providers.NewsCursorBuilder;
import ao.unitel.android.desporto.news.providers.NewsDatabaseHelper;
import ao.unitel.android.desporto.utils.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndrdoiBeanDatabaseOperations;

public class NewsProvider extends ContentProvider {

	private static final String TAG = "NewsProvider";
	
	/**
	 * Created on first use with the application context and shared by every URI, so all bands read
	 * and write one database.
	 */
	private NewsDatabaseHelper mDatabaseHelper_futebol;
	/**
	 * Supplies the QueryInfo for each FutebolDataTypes value; it is null until onCreate has run.
	 */
	private ProviderInfo mProviderInfo;
	/**
	 * Built once by getUriMatcher and shared by every instance of the provider; openFile also uses
	 * it as a lock.
	 */
	private static UriMatcher sUriMatcher;	
	
	/**
	 * Resolves to this class's package name, so every URI must use that string as its authority to
	 * match.
	 */
	public static final String AUTHORITY = NewsProvider.class.getPackage().getName();

	@Override
	public boolean onCreate() {
		mProviderInfo = ProviderInfo.getInstance();
		return true;
	}
	
	/**
	 * The uri argument is not consulted, so every caller gets the same helper.
	 */
	private SQLiteOpenHelper openTheRightDatabase(Uri uri) {
		
		if(mDatabaseHelper_futebol == null) {
			mDatabaseHelper_futebol = new NewsDatabaseHelper(getContext().getApplicationContext());
		}
		return mDatabaseHelper_futebol;
	}
	
	/**
	 * Match codes are enum ordinals, which is what lets the other methods turn a code back into a
	 * constant with values()[match].
	 */
	public static final UriMatcher getUriMatcher() {
		
		if(sUriMatcher == null) {
			sUriMatcher = IAndrdoiBeanDatabaseOperations.Factory.getUriMatcher();
			
			// nota->importante dados de futebol na ordem ...
			
			/* futebol */
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.ALL_TAGS.getPath(), FutebolDataTypes.ALL_TAGS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.COMPETITIONS.getPath(), 
					FutebolDataTypes.COMPETITIONS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.COMPETITIONS_ID.getPath(), 
					FutebolDataTypes.COMPETITIONS_ID.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.NEWS_TAGS.getPath(), 
					FutebolDataTypes.NEWS_TAGS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.ALL_NEWS.getPath(), 
					FutebolDataTypes.ALL_NEWS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.NEWS.getPath(),
					FutebolDataTypes.NEWS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.NEWS_HIGHLIGHTED.getPath(),
					FutebolDataTypes.NEWS_HIGHLIGHTED.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.NEWS_ID.getPath(),
					FutebolDataTypes.NEWS_ID.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.VIDEOS.getPath(),
					FutebolDataTypes.VIDEOS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.VIDEOS_ID.getPath(),
					FutebolDataTypes.VIDEOS_ID.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.GALLERY.getPath(),
					FutebolDataTypes.GALLERY.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.GALLERY_ID.getPath(),
					FutebolDataTypes.GALLERY_ID.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.GALLERY_PHOTOS.getPath(),
					FutebolDataTypes.GALLERY_PHOTOS.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.GALLERY_PHOTOS_ID.getPath(),
					FutebolDataTypes.GALLERY_PHOTOS_ID.ordinal());
			
			sUriMatcher.addURI(AUTHORITY, FutebolDataTypes.GALLERY_PHOTOS_ID_THUMB.getPath(),
					FutebolDataTypes.GALLERY_PHOTOS_ID_THUMB.ordinal());
			
			/* raw */
			for(RawQueries rawQuery : RawQueries.values()) {
				// Offsetting by both enum sizes puts raw codes above the Futebol and bean bands.
				// For example, with 15 Futebol types and 4 bean types, raw query ordinal 2 gets
				// code 21.
				sUriMatcher.addURI(AUTHORITY, rawQuery.lgetPath(), 
						rawQuery.ordinal()+FutebolJacksonDataTypes.values().length+FutebolDataTypes.values().length);
			}
		}
		
		return sUriMatcher;
	}
	
	@Override
	public String getType(Uri uri) {
		
		// A code at or above the Futebol band covers both the bean and raw bands, and both are
		// answered by the factory.
		int match = NewsProvider.getUriMatcher().match(uri);
		// The exception carries no message, unlike the other unknown-URI checks.
		if(match == UriMatcher.NO_MATCH) throw new IllegalArgumentException();

		String name;
		if(match >= FutebolDataTypes.values().length) {
			name = IAndrdoiBeanDatabaseOperations.Factory.getType(uri);
		}
		else {
			FutebolDataTypes dt = FutebolDataTypes.values()[match];
			name = dt.getMimeType();
		}
		return name;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		
		// This locks on the static matcher, which getUriMatcher creates on first use.
		synchronized(NewsProvider.getUriMatcher()) {
			
			// Only Futebol-band URIs reach the file logic; anything else falls through to the
			// final FileNotFoundException.
			int match = NewsProvider.getUriMatcher().match(uri);
			
			if(match != UriMatcher.NO_MATCH && match < FutebolDataTypes.values().length) {

				List<String> pathSegments = uri.getPathSegments();
				// The last two path segments name a subfolder and a file: a URI ending in
				// gallery/p1.jpg maps to baseDir/gallery/p1.jpg.
				String type = pathSegments.get(pathSegments.size()-2);
				String file = pathSegments.get(pathSegments.size()-1);
				
				// Any mode containing w, such as "w", "rw" or "wt", takes the write branch; all
				// other modes are opened read-only.
				if(!mode.contains("w")) {
					// open binary (r)
					// get file
					File baseDir = new File(FileManager.ensureBaseDir(getContext()), ".");
					// The folder is resolved under the base directory each time, and the path is
					// only checked, not created, on the read side.
					File storeName = new File(FileManager.ensureBaseDir(getContext()), type);
					File storeFile = new File(storeName, file);
					
					// Segments such as ".." could otherwise resolve the file outside the base
					// directory.
					if(!isInsideDir(baseDir, storeFile)) {
						throw new FileNotFoundException("has no data for uri = "+uri);
					}
					
					if(storeFile.exists()) {
						// A zero-length file is treated the same as a missing one and reported as
						// FileNotFoundException.
						if(storeFile.length() > 0) {
							// ok for sure
							return ParcelFileDescriptor.open(storeFile, ParcelFileDescriptor.MODE_READ_ONLY);
						}
					}
					throw new FileNotFoundException("has no data for uri = "+uri);
				}
				else {
					// create binary? (w)
					try {
						File baseDir = new File(FileManager.ensureBaseDir(getContext()), ".");
						File storeName = new File(FileManager.ensureBaseDir(getContext()), type);
						File storeFile = new File(storeName, file);
						if(!isInsideDir(baseDir, storeFile)) {
							throw new FileNotFoundException("no file MATCH supported for uri = "+uri);
						}
						
						// mkdir creates only one level, so the base directory from ensureBaseDir
						// is expected to exist already.
						if(!storeName.exists()) storeName.mkdir();
						
						// Writing always starts from an empty file, so earlier content is
						// discarded before the descriptor is returned.
						if(storeFile.exists()) storeFile.delete();
						
						storeFile.createNewFile();
						return ParcelFileDescriptor.open(storeFile, ParcelFileDescriptor.MODE_READ_WRITE);
					}
					catch(IOException e) {
						// After logging, control leaves the try and reaches the final
						// FileNotFoundException below.
						Log.e(TAG, "can't create dir struct or file = "+type+"/"+file, e);
					}
				}
			}
		}
		throw new FileNotFoundException("no file MATCH supported for uri = "+uri);
	}
	
	/**
	 * Returns true only when the canonical target path begins with the canonical base path plus a
	 * separator.
	 */
	private static boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			// The separator stops a sibling prefix from passing: for base /data/files, a target
			// /data/files2/a fails. A target equal to the base itself also fails.
			if(!basePath.endsWith(File.separator)) basePath += File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		}
		catch(IOException e) {
			// A path that cannot be canonicalized is treated as outside.
			return false;
		}
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		int match = NewsProvider.getUriMatcher().match(uri);
		if(match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("query: unknown uri = "+uri);
		
		Cursor rv = null;
		// The raw band is checked first because it lies above the bean band.
		if(match >= FutebolDataTypes.values().length+FutebolJacksonDataTypes.values().length) {
			// The second path segment must equal a RawQueries constant name exactly, or valueOf
			// throws IllegalArgumentException.
			RawQueries rq = RawQueries.valueOf(uri.getPathSegments().get(1));
			
			// no need to sync access for queries :-)
			SQLiteDatabase database = openTheRightDatabase(uri).getReadableDatabase();
			// Only the selection text reaches the raw query; projection, arguments and sort order
			// are not passed.
			rv = rq.query(database, selection);
		}

		else if(match >= FutebolDataTypes.values().length)
			rv = IAndrdoiBeanDatabaseOperations.Factory.query(openTheRightDatabase(uri), uri, projection, selection,
					selectionArgs, sortOrder);
		else {
			FutebolDataTypes dt = FutebolDataTypes.values()[match];
			QueryInfo qi = mProviderInfo.getQueryInfo(dt);
			if(qi != null) {
				// A null table means the URI itself describes the query, so NewsCursorBuilder
				// builds it and only sortOrder is passed on.
				if(qi.getTable() == null) {
					NewsCursorBuilder ncb = new NewsCursorBuilder(uri);
					ncb.setOrderBy(sortOrder);
					rv = ncb.buildCursor(openTheRightDatabase(uri).getReadableDatabase());
				}
				else {
					String pTable = qi.getTable();
					
					String pSelection = qi.getSelection();
					List<String> pSelectionArgs = qi.getSelectionArgs(uri);
					
					// The caller's filter is ANDed after the QueryInfo filter, so "tag = ?" plus
					// "date > ?" becomes "tag = ? AND date > ?".
					if(selection != null && selection.length() > 0) {
						if(pSelection == null) pSelection = ""; else pSelection += " AND ";
						pSelection += selection;
					}
					
					// Caller arguments are appended after the URI-derived ones, which keeps them
					// in the same order as the placeholders they bind.
					if(selectionArgs != null && selectionArgs.length > 0) {
						if(pSelectionArgs == null) pSelectionArgs = new ArrayList<String>();
						pSelectionArgs.addAll(Arrays.asList(selectionArgs));
					}
					
					// no need to sync access for queries :-)
					SQLiteDatabase database = openTheRightDatabase(uri).getReadableDatabase();
					String pSelectionArgs_binded[] = null;
					if(pSelectionArgs != null) {
						pSelectionArgs_binded = new String[pSelectionArgs.size()];
						pSelectionArgs_binded = pSelectionArgs.toArray(pSelectionArgs_binded);
					}
					rv = database.query(pTable, projection, pSelection, pSelectionArgs_binded,
							null, null, sortOrder);
				}
			}
			else throw new IllegalArgumentException("query: can't query uri = "+uri);
		}
		return rv;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		
		int match = NewsProvider.getUriMatcher().match(uri);
		// Only Futebol-band URIs can be inserted one row at a time; bean and raw URIs are rejected
		// here.
		if(match == UriMatcher.NO_MATCH || match >= FutebolDataTypes.values().length) 
			throw new IllegalArgumentException("insert: unknown uri = "+uri);
		
		FutebolDataTypes dt = FutebolDataTypes.values()[match];
		QueryInfo qi = mProviderInfo.getQueryInfo(dt);
		if(qi != null) {
			
			String pTable = null;
			String pNullHackColumn = null;
			
			// Takes the first map entry, in the map's iteration order, whose key columns other
			// than _id are all present in values. If every entry lacks one, the loop ends with
			// pTable still null.
			Iterator<Entry<String, String[]>> it = qi.getInsertTableIfColumnExists().entrySet().iterator();
			while(it.hasNext() && pTable == null) {
				
				Entry<String, String[]> tableAndColumns = it.next();
				String pkColumns[] = tableAndColumns.getValue();
				
				pTable = tableAndColumns.getKey();
				
				// pkColumns check
				for(int j = 0; j < pkColumns.length; j++) {
					if(pTable != null) {
						// _id is exempt because the database can assign it on insert.
						if(!BaseColumns._ID.equals(pkColumns[j]))
							if(!values.containsKey(pkColumns[j])) {
								// Once pTable is null, the next iteration of the for loop reaches
								// the break, so that entry is abandoned.
								pTable = null;
								continue;
							}
					}
					else break;
				}
				if(pTable == null) continue;
			}
			
			// When no entry fits, the row goes to NEWS_TABLE with that table's own null-hack
			// column.
			if(pTable == null) {
				pTable = "NEWS_TABLE";
				pNullHackColumn = ChannelItemColumns.NULL_HACK_COLUMN;
			}
			
			if(pTable != null) {
				// null hack column taken from the first entry available ...
				if(pNullHackColumn == null) 
					pNullHackColumn = qi.getInsertTableIfColumnExists().values().iterator().next()[0];
				
				SQLiteDatabase database = openTheRightDatabase(uri).getWritableDatabase();
				// SQLiteDatabase.insert returns -1 on failure, and that value is still appended to
				// the returned URI.
				long id = database.insert(pTable, pNullHackColumn, values);
				return ContentUris.withAppendedId(uri, id);
			}
		}
		
		throw new IllegalArgumentException("insert: can't insert uri = "+uri);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		
		int match = NewsProvider.getUriMatcher().match(uri);
		if(match == UriMatcher.NO_MATCH) 
			throw new IllegalArgumentException("bulkInsert: unknown uri = "+uri);
		
		int rv = 0;
		
		// Both the bean and raw bands go to the factory's bulkInsert.
		if(match >= FutebolDataTypes.values().length) {
			rv = IAndrdoiBeanDatabaseOperations.Factory.bulkInsert(openTheRightDatabase(uri), uri, values);
		}
		else {
			FutebolDataTypes dt = FutebolDataTypes.values()[match];
			QueryInfo qi = mProviderInfo.getQueryInfo(dt);
			if(qi != null) {
				
				Map<String, String[]> insertTableAndDecisionColumns = qi.getInsertTableIfColumnExists();
				if(insertTableAndDecisionColumns != null) {
					
					// vai inserir != tabelas
					SQLiteDatabase database = openTheRightDatabase(uri).getWritableDatabase();
					
					try {
						// All rows share one transaction; if anything throws before
						// setTransactionSuccessful, endTransaction rolls back every row.
						database.beginTransaction();
						
						for(ContentValues cv : values) {
							if(cv == null) continue;
							
							// When QueryInfo has no table, each row is inserted into NEWS_TABLE
							// without any key matching.
							if(qi.getTable() == null) {
								if(database.insert("NEWS_TABLE", 
										ChannelItemColumns.NULL_HACK_COLUMN, cv) > -1)
									rv++;
							}
							else {
								
								boolean inserted = false;
								
								Entry<String, String[]> entry;
								Iterator<Entry<String, String[]>> it = insertTableAndDecisionColumns.entrySet().iterator();
								String pSelection;
								String pSelectionArgs_binded[];
								// Each row goes to the first entry whose key columns, here
								// including _id, all appear in the row. A row that fits no entry
								// is skipped and not counted.
								while(it.hasNext() && !inserted) {
									entry = it.next();
									
									pSelection = "";
									boolean rightForSure = true;
									
									String pkColumns[] = entry.getValue();
									for(String pkColumn : pkColumns) {
										
										pSelection += pkColumn+" = ? AND ";
										if(!cv.containsKey(pkColumn)) rightForSure = false;
									}
									// Trims the trailing " AND " (five characters): keys [_id,
									// gallery_id] give "_id = ? AND gallery_id = ?". This assumes
									// every key array has at least one column.
									pSelection = pSelection.substring(0, pSelection.length()-5);
									
									if(rightForSure) {
										
										inserted = true;
										pSelectionArgs_binded = new String[pkColumns.length];
										for(int j = 0; j < pkColumns.length; j++) {
											String pkColumn = pkColumns[j];
											String value = cv.getAsString(pkColumn);
											pSelectionArgs_binded[j] = value;
										}
										
										// Rows are upserted: the update by key values comes first,
										// and the insert runs only if no row matched.
										int updated = database.update(entry.getKey(), cv, 
												pSelection, pSelectionArgs_binded);
										
										if(updated < 1) {
											long insert_id = database.insert(entry.getKey(), pkColumns[0], cv);
											if(insert_id > -1) {
												rv++;
											}
										}
										else {
											// The count rises by one per input row, even when the
											// update changed several rows.
											rv++;
										}
									}
								}
							}
						}
						database.setTransactionSuccessful();
					}
					finally {
						database.endTransaction();
					}
				}
				else throw new IllegalArgumentException("bulkInsert: no tables for uri = "+uri);
			}
			else throw new IllegalArgumentException("bulkInsert: can't query uri = "+uri);
		}
		
		return rv;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		
		int rv = -1;
		int match = NewsProvider.getUriMatcher().match(uri);
		if(match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("delete: unknown uri = "+uri);
		
		// Raw-band deletes ignore selectionArgs and always report 0 rows.
		if(match >= FutebolDataTypes.values().length+FutebolJacksonDataTypes.values().length) {
			RawQueries rq = RawQueries.valueOf(uri.getPathSegments().get(1));
			SQLiteDatabase database = openTheRightDatabase(uri).getWritableDatabase();
			rq.delete(database, selection);
			rv = 0;
		}
		
		else if(match >= FutebolDataTypes.values().length)
			rv = IAndrdoiBeanDatabaseOperations.Factory.delete(openTheRightDatabase(uri), uri, selection, 
					selectionArgs);
		
		else {
			FutebolDataTypes dt = FutebolDataTypes.values()[match];
			QueryInfo qi = mProviderInfo.getQueryInfo(dt);
			
			if(qi != null) {
				String pTable = qi.getTable();
				// With no table in QueryInfo, deletes fall back to NEWS_TABLE.
				if(qi.getTable() == null) pTable = "NEWS_TABLE";
				
				String pSelection = qi.getSelection();
				List<String> pSelectionArgs = qi.getSelectionArgs(uri);
				
				if(selection != null && selection.length() > 0) {
					if(pSelection == null) pSelection = ""; else pSelection += " AND ";
					pSelection += selection;
				}
				// Unlike query, caller arguments are appended only when a non-empty selection is
				// also given.
				if(selection != null && selection.length() > 0 && selectionArgs != null)
					if(selectionArgs.length > 0) {
						
						if(pSelectionArgs == null) pSelectionArgs = new ArrayList<String>();
						pSelectionArgs.addAll(Arrays.asList(selectionArgs));
					}
				
				SQLiteDatabase database = openTheRightDatabase(uri).getWritableDatabase();
				String pSelectionArgs_binded[] = null;
				if(pSelectionArgs != null) {
					pSelectionArgs_binded = new String[pSelectionArgs.size()];
					pSelectionArgs_binded = pSelectionArgs.toArray(pSelectionArgs_binded);
				}
				rv = database.delete(pTable, pSelection, pSelectionArgs_binded);
			}
			else throw new IllegalArgumentException("delete: can't delete uri = "+uri);
		}
		return rv;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		int match = NewsProvider.getUriMatcher().match(uri);
		// Like insert, update accepts only Futebol-band URIs.
		if(match == UriMatcher.NO_MATCH || match >= FutebolDataTypes.values().length) 
			throw new IllegalArgumentException("update: unknown uri = "+uri);
		
		int rv = -1;
		FutebolDataTypes dt = FutebolDataTypes.values()[match];
		QueryInfo qi = mProviderInfo.getQueryInfo(dt);
		
		if(qi != null) {
			// cria uma abordagem parecida ao insert :/
			String pTable = null;
			String pNullHackColumn = null;
			
			Iterator<Entry<String, String[]>> it = qi.getInsertTableIfColumnExists().entrySet().iterator();
			while(it.hasNext() && pTable == null) {
				
				Entry<String, String[]> tableAndColumns = it.next();
				String pkColumns[] = tableAndColumns.getValue();
				
				pTable = tableAndColumns.getKey();
				// The null-hack column follows the entry currently being tried, so it belongs to
				// whichever table is finally chosen.
				pNullHackColumn = tableAndColumns.getValue()[0];
				
				// pkColumns check
				for(int j = 0; j < pkColumns.length; j++) {
					if(pTable != null) {
						if(!BaseColumns._ID.equals(pkColumns[j])) {
							
							boolean foundinCV = false;
							if(values != null) {
								foundinCV = values.containsKey(pkColumns[j]);
							}
							boolean foundinSelection = false;
							if(selection != null) {
								// This is a plain substring test on the selection text, so a key
								// column counts as present if its name appears anywhere in the
								// selection.
								foundinSelection = selection.contains(pkColumns[j]);
							}
							
							if(!(foundinCV || foundinSelection)) {
								pTable = null;
								continue;
							}
							
						}
					}
					else break;
				}
				if(pTable == null) continue;
			}
			
			if(pTable == null) {
				pTable = "NEWS_TABLE";
				pNullHackColumn = ChannelItemColumns.NULL_HACK_COLUMN;
			}
			String pSelection = qi.getSelection();
			List<String> pSelectionArgs = qi.getSelectionArgs(uri);
			
			if(selection != null && selection.length() > 0) {
				if(pSelection == null) pSelection = ""; else pSelection += " AND ";
				pSelection += selection;
			}
			if(selection != null && selection.length() > 0 && selectionArgs != null)
				if(selectionArgs.length > 0) {
					
					if(pSelectionArgs == null) pSelectionArgs = new ArrayList<String>();
					pSelectionArgs.addAll(Arrays.asList(selectionArgs));
				}
			
			SQLiteDatabase database = openTheRightDatabase(uri).getWritableDatabase();
			String pSelectionArgs_binded[] = null;
			if(pSelectionArgs != null) {
				pSelectionArgs_binded = new String[pSelectionArgs.size()];
				pSelectionArgs_binded = pSelectionArgs.toArray(pSelectionArgs_binded);
			}
			rv = database.update(pTable, values, pSelection, pSelectionArgs_binded);
			
			// When no row matched, the values are inserted into the same table instead, and 1 is
			// returned whatever the insert result.
			if(rv <= 0) {
				// lets try the insert! and try to insert the bicho!
				database.insert(pTable, pNullHackColumn, values);
				rv = 1;
			}
		}
		else throw new IllegalArgumentException("update: can't update uri = "+uri);
		return rv;
	}
}
