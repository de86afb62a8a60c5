/*
 * Checks that parsing a GetTeamsByCompetition response fills the shared content values list
 * through the bean setters. Bulk inserting that list must store the team and its emblem, and the
 * Team bean must read both back. The app's factories and NewsProvider are registered at the start
 * of the single test, before any parse or query.
 */
package ao.unitel.android.desporto.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import ao.unitel.android.desporto.news.providers.data.bean.FutebolDataTypeFactory;
import ao.unitel.android.desporto.news.providers.data.bean.FutebolDatabaseConfigurationFactory;
import ao.unitel.android.desporto.news.providers.data.bean.JacksonServiceProcessor;
import ao.unitel.android.desporto.news.providers.data.jackson.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDatabaseConfiguration;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JacksonBeanStoreTest {

	@Test
	public void parsedTeamIsStoredAndReadsBackWithItsEmblem() {
		// the factories FutebolApp.onCreate sets
		IAndroidBeanDataType.Factory.setFactory(new FutebolDataTypeFactory());
		IAndroidBeanDatabaseConfiguration.Factory.setFactory(new FutebolDatabaseConfigurationFactory());
		Robolectric.setupContentProvider(NewsProvider.class, NewsProvider.AUTHORITY);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri teams = FutebolJacksonDataTypes.Team.lgetContentUri();

		// the parser fills the beans through their setters, which queue the rows to store
		AndroidBean.lgetListContentValues().clear();
		new JacksonServiceProcessor(FutebolJacksonDataTypes.Team.getResponseContainer()).process("{\"GetTeamsByCompetitionResponse\":"
				+ "{\"GetTeamsByCompetitionResult\":{\"Team\":[{\"TeamId\":7,\"Name\":\"Petro de Luanda\",\"Initials\":\"PET\","
				+ "\"Emblem\":{\"MediaId\":31,\"Url\":\"http://img/petro.png\"}}]}}}");
		// stored as FastDownloadJacksonObjectSynchronous stores a parsed response: the team and its emblem
		assertEquals(2, resolver.bulkInsert(teams, AndroidBean.lgetListContentValues().toArray(new ContentValues[0])));

		// Selection arguments are strings, so team id 7 is passed as "7".
		Cursor cursor = resolver.query(teams, null, "team_teamId = ?", new String[] { "7" }, null);
		assertTrue(cursor.moveToFirst());
		Team team = (Team) FutebolJacksonDataTypes.Team.getAndroidBean();
		// The bean reads the cursor's current row, which moveToFirst has already set.
		team.lsetCursor(cursor);
		assertEquals(Integer.valueOf(7), team.getTeamId());
		assertEquals("Petro de Luanda", team.getName());
		assertEquals("PET", team.getInitials());
		// joined through the emblem_mediaId key the team row carries
		assertEquals("http://img/petro.png", team.getEmblem().getUrl());
		cursor.close();
	}
}
