package pt.sapo.mobile.android.sapokit.simpleorm.core.activity;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's shared cursor reader thread, as the list screens use it: ListenListActivity tears its reader down on pause. */
@RunWith(RobolectricTestRunner.class)
public class AsyncCursorReadManagerTest {

	/** A screen's data, read on the reader thread: the read goes on once released. */
	private static class Screen implements IDataAsyncPopulate {
		/**
		 * reading opens once the read has begun on the reader thread; released holds that read
		 * until the test lets it go.
		 */
		final CountDownLatch reading = new CountDownLatch(1), released = new CountDownLatch(1);
		final Cursor cursor = new MatrixCursor(new String[] { "_id" });

		@Override
		public Cursor buildDataCursor(IDataIdentification dataIdentification) {
			reading.countDown();
			try {
				// The await result is ignored: a read never released still returns its cursor
				// after 10 s instead of blocking the reader thread for good.
				released.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return cursor;
		}

		@Override
		public boolean stillApply(IDataIdentification dataIdentification) {
			return true;
		}

		@Override
		public void manageDataAsyncCursorRead(IDataIdentification dataIdentification) {
		}

		@Override
		public void closeOldDataCursor() {
		}

		@Override
		public void setDataContent(IDataResult dataResult) {
		}
	}

	@Test
	public void screenPausedWhileItsDataIsReadLeavesTheReaderToTheNextScreen() throws Exception {
		// FutebolApp.onCreate starts the reader thread; its handler exists once the thread runs
		while (Workers.getAsyncReadkHandler() == null)
			Thread.sleep(5);
		Screen paused = new Screen();
		AsyncCursorReadManager reader = new AsyncCursorReadManager(paused);
		reader.manageDataAsyncCursorRead(new DataIdentification(0, 1));
		assertTrue(paused.reading.await(10, TimeUnit.SECONDS));
		reader.destroy(); // the screen is paused (a tutorial comes in front) while its data is read
		// Released only after destroy, so the read ends after its manager is gone.
		paused.released.countDown();

		Screen next = new Screen();
		// Released up front, so this read returns at once.
		next.released.countDown();
		new AsyncCursorReadManager(next).manageDataAsyncCursorRead(new DataIdentification(0, 2));
		assertTrue("the next screen's data is read", next.reading.await(10, TimeUnit.SECONDS));
		// Checked after the next read has begun, so with one reader thread the paused read has
		// been handled by then.
		assertTrue("the paused screen's cursor is dropped and closed", paused.cursor.isClosed());
	}
}
