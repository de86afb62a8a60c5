/*
 * Checks SyncDataTimeControl's sync windows, kept per table name and column set. A first
 * timeToSync call is true and a repeat is false, while another column set is judged on its own.
 * timeToShortSync turns false after hasNewData marks fresh data, and true again after
 * removeLastSyncInfo clears the table's record.
 */
package ao.unitel.android.desporto.team.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncDataTimeControlTest {

	@Test
	public void syncsOncePerWindowAndFreshDataDelaysTheShortSync() {
		Context context = RuntimeEnvironment.getApplication();

		assertTrue(SyncDataTimeControl.timeToSync("Match", context, "a", "b"));
		assertFalse(SyncDataTimeControl.timeToSync("Match", context, "a", "b"));
		// another column set keeps its own window
		assertTrue(SyncDataTimeControl.timeToSync("Match", context, "c"));

		assertTrue(SyncDataTimeControl.timeToShortSync("Person", context));
		SyncDataTimeControl.hasNewData("Person", context);
		assertFalse(SyncDataTimeControl.timeToShortSync("Person", context));
		SyncDataTimeControl.removeLastSyncInfo("Person", context);
		assertTrue(SyncDataTimeControl.timeToShortSync("Person", context));
	}
}
