/*
 * Builds and runs a raw SQLite query that reads news rows for one league from a content URI,
 * optionally narrowed to rows carrying every tag listed in the URI path. The constructor checks
 * the URI and stores the base SELECT with its joins and tag conditions in sql. setOrderBy,
 * setLimit and setOffset only store values; buildCursor reads them to append ORDER BY and
 * LIMIT/OFFSET clauses, so call the setters before buildCursor.
 */
package ao.unitel.android.desporto.news.providers;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import ao.unitel.android.desporto.provider.FutebolDataTypes;
import ao.unitel.android.desporto.provider.NewsProvider;

import java.util.ArrayList;
import java.util.List;

public class NewsCursorBuilder {

	private static final String		TAG			= "NewsCursorBuilder";
	String							sql;
	String							orderBy		= null;
	int								limit		= -1;
	int								offset		= -1;

	public NewsCursorBuilder(Uri uri) {

		// Only URIs that the provider's matcher maps to one of the three news kinds pass; any
		// other URI throws before its path is read.
		if (NewsProvider.getUriMatcher().match(uri) != FutebolDataTypes.NEWS.ordinal()
		        && NewsProvider.getUriMatcher().match(uri) != FutebolDataTypes.NEWS_HIGHLIGHTED.ordinal()
		        && NewsProvider.getUriMatcher().match(uri) != FutebolDataTypes.ALL_NEWS.ordinal()) {
			throw new IllegalArgumentException();
		}

		List<String> segments = uri.getPathSegments();

		// The second path segment must be numeric, or parseInt throws NumberFormatException;
		// segment 2 is skipped, and every segment from index 3 on is a tag.
		Integer leagueId = Integer.parseInt(segments.get(1));

		List<String> tags = new ArrayList<String>(segments.subList(3, segments.size()));

		String baseSql = "SELECT news.rowid as _id, news.* FROM NEWS_TABLE news %s  WHERE LEAGUE_ID = " + leagueId + " %s";
		String whereClause = "";
		String joinClause = "";
		String lastAlias = "news";
		int tagIndex = 1;
		// Each tag adds a NEWS_TAGS join under a new alias, chained on GUID_HC, plus an equality
		// test on that alias; tags "a","b" give t1 and t2 with AND t1.TAG = 'a' AND t2.TAG = 'b',
		// so a row must carry all tags, and with no tags both clauses stay empty.
		for (String tag : tags) {

			String alias = "t" + tagIndex;
			String jc = " JOIN NEWS_TAGS " + alias + " ON " + lastAlias + ".GUID_HC = " + alias + ".GUID_HC";
			String wc = " AND " + alias + ".TAG = " + DatabaseUtils.sqlEscapeString(tag);

			joinClause = joinClause.concat(jc);
			whereClause = whereClause.concat(wc);

			lastAlias = alias;

			tagIndex++;
		}

		this.sql = String.format(baseSql, joinClause, whereClause);
	}

	public void setLimit(int limit) {

		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setOrderBy(String orderBy) {

		this.orderBy = orderBy;
	}

	public Cursor buildCursor(final SQLiteDatabase database) {

		String orderClasue = " ORDER BY %s";
		String limitClause = " LIMIT %d OFFSET %d";
		if (this.orderBy == null) {
			orderClasue = "";
		} else {
			orderClasue = String.format(orderClasue, this.orderBy);
		}

		// At the default of -1 both LIMIT and OFFSET are left out; once a limit is set, the
		// current offset value is always written with it.
		if (this.limit == -1) {
			limitClause = "";
		} else {
			limitClause = String.format(limitClause, this.limit, this.offset);
		}

		String execSql = this.sql.concat(orderClasue).concat(limitClause);

		// No selection arguments are passed because every value is already written into the SQL
		// text.
		return database.rawQuery(execSql, null);

	}

}
