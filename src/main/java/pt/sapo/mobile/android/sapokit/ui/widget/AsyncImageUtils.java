package pt.sapo.mobile.android.sapokit.ui.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;
import pt.sapo.mobile.android.sapokit.http.NetworkUtilities;
import pt.sapo.mobile.android.sapokit.ui.R;

/**
 * Singleton that starts background cleanup of the image cache directories, locking AsyncImageView
 * workers while files are deleted.
 */
public class AsyncImageUtils {

	private static final String TAG = "AsyncImageUtils";

	private static final String KEY_LAST_IMAGE_DELETION_TIMESTAMP = "lastImageDeletionTimestamp";

	/**
	 * Held softly, so the instance and its Handler may be collected and then created again by
	 * getInstance.
	 */
	private static SoftReference<AsyncImageUtils> instanceRef;

	private static final long LAST_IMAGE_DELETION_TIMESTAMP_DEFAULT_VALUE = 0L;

	public static final String PREFS_NAME = new StringBuilder(
			AsyncImageUtils.class.getPackage().getName()).append(
			".ApplicationSettings").toString();

	private Handler handler;

	private AsyncImageUtils() {
		// The Handler binds to the looper of the calling thread, so the first getInstance must run
		// on a thread with a looper, normally the UI thread.
		handler = new Handler();
	}

	/**
	 * Returns the AsyncImageUtils singleton instance
	 * 
	 * 
	 * @return the AsyncImageUtils
	 */
	public static synchronized AsyncImageUtils getInstance() {
		// A new instance is made both on first use and after the soft reference was cleared.
		if (instanceRef == null || instanceRef.get() == null) {
			instanceRef = new SoftReference<AsyncImageUtils>(
					new AsyncImageUtils());
		}
		return instanceRef.get();
	}

	/**
	 * Asynchronously deletes images in the cache folder if the TTL is
	 * over/cache dir is full.
	 * 
	 * @param context
	 */
	public synchronized void cleanUpCache(Context context) {
		cleanUpCacheExecutor(context, false, false, false, null);
	}

	/**
	 * Asynchronously deletes images in the cache folder if the TTL is
	 * over/cache dir is full.
	 * 
	 * @param context
	 * @param cleanOnlyIfNetworkAvailable
	 *            if network is not available, it will not delete anything
	 */
	public synchronized void cleanUpCache(Context context,
			boolean cleanOnlyIfNetworkAvailable) {
		cleanUpCacheExecutor(context, false, false, cleanOnlyIfNetworkAvailable,
				null);
	}

	/**
	 * Asynchronously deletes images in the cache folder if the TTL is
	 * over/cache dir is full. Also deletes the images associated with persistent
	 * images not in use received in the list.
	 * 
	 * @param context
	 * @param cleanOnlyIfNetworkAvailable
	 *            if network is not available, it will not delete anything
	 * @param persistentImagesIdsInUse
	 *            can be null
	 */
	public synchronized void cleanUpCache(Context context,
			boolean cleanOnlyIfNetworkAvailable,
			ArrayList<String> persistentImagesIdsInUse) {
		cleanUpCacheExecutor(context, false, false, cleanOnlyIfNetworkAvailable,
				persistentImagesIdsInUse);
	}

	/**
	 * Asynchronously deletes images in the cache folder if the cache dir is
	 * full.
	 * 
	 * This is a quick clean up, that doesn't check if the TTL has passed, but
	 * only if the cache is full.
	 * 
	 * @param context
	 */
	public synchronized void cleanUpCacheQuick(Context context,
			boolean cleanOnlyIfNetworkAvailable) {
		cleanUpCacheExecutor(context, true, false, cleanOnlyIfNetworkAvailable,
				null);
	}

	/**
	 * Asynchronously deletes images in the cache folder if the cache dir is
	 * full.
	 * 
	 * This is a quick clean up, that doesn't check if the TTL has passed, but
	 * only if the cache is full. Also deletes the images associated with
	 * persistent images not in use received in the list.
	 * 
	 * @param context
	 */
	public synchronized void cleanUpCacheQuick(Context context,
			boolean cleanOnlyIfNetworkAvailable,
			ArrayList<String> persistentImagesIdsInUse) {
		cleanUpCacheExecutor(context, true, false, cleanOnlyIfNetworkAvailable,
				persistentImagesIdsInUse);
	}

	/**
	 * Deletes all images in cache
	 * 
	 * @param context
	 */
	public synchronized void cleanUpCacheUnconditionally(Context context) {
		cleanUpCacheExecutor(context, true, true, false, null);
	}

	private void cleanUpCacheExecutor(Context context, boolean quickCleanUp,
			boolean cleanUnconditionally,
			boolean cleanOnlyIfNetworkAvailable,
			ArrayList<String> persistentImagesIdsInUse) {
		if (cleanOnlyIfNetworkAvailable) {
			if (!NetworkUtilities.checkNetworkConnection(context)) {
				Log.d(TAG,
						"cleanUpCacheExecutor() - The cleanOnlyIfNetworkAvailable is set to true, and there is NO network connection. Skipping cache clean-up.");
				return;
			}
		}

		// lock workers until clean up is done
		AbstractAsyncImageView.lockAsyncImageViewWorkers(context);

		// start task that deletes images
		AsyncImageCacheTask asyncImageCacheTask = new AsyncImageCacheTask(
				context, handler, quickCleanUp, cleanUnconditionally,
				persistentImagesIdsInUse);
		asyncImageCacheTask.execute();
	}

	/**
	 * Asynchronous task for deleting images in cache folder when TTL or size
	 * limits are reached. Also handles the unlocking of AsyncImageView workers.
	 */
	static class AsyncImageCacheTask extends AsyncTask<Void, Void, Void> {

		Context context;
		private boolean quickCleanUp;
		private boolean cleanUnconditionally;
		private Handler handler;
		private ArrayList<String> persistentImagesIdsInUse;

		public AsyncImageCacheTask(Context context, Handler handler,
				boolean quickCleanUp, boolean cleanUnconditionally,
				ArrayList<String> persistentImagesIdsInUse) {
			this.context = context;
			this.quickCleanUp = quickCleanUp;
			this.cleanUnconditionally = cleanUnconditionally;
			this.handler = handler;
			this.persistentImagesIdsInUse = persistentImagesIdsInUse;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Unconditional cleanup skips the TTL and size checks and empties both the
				// non-persistent and persistent folders.
				if (cleanUnconditionally) {
					Log.d(TAG,
							"cleanUpCache() - Deleting images in both persistent and non-persistent folders");
					deleteImages(context, false);
					deleteImages(context, true);
				} else {
					if (persistentImagesIdsInUse != null
							&& !persistentImagesIdsInUse.isEmpty()) {
						Log.d(TAG,
								"cleanUpCache() - Deleting persistents marked for deletion.");
						AbstractAsyncImageView.deletePersistentsNotInUse(
								context, persistentImagesIdsInUse);
					}

					// Only the non-persistent folder is deleted by TTL or size. Quick cleanup
					// skips the TTL check and only looks at size.
					if (!quickCleanUp && isTimeToDeleteImages(context)) {
						Log.d(TAG,
								"cleanUpCache() - TTL was reached. Time to delete images in cache for AsyncImageView");
						deleteImages(context, false);
					} else if (isCacheDirFull(context, false)) {
						Log.d(TAG,
								"cleanUpCache() - Cache is full. Delete images in cache for AsyncImageView");
						deleteImages(context, false);
					} else {
						Log.d(TAG,
								"cleanUpCache() - No need to delete images in cache for AsyncImageView");
					}
				}
			} catch (Exception e) {
				Log.e(TAG,
						"AsyncImageCacheTask().doInBackground() - Exception on deleting cache folder.",
						e);
			} finally {
				// Unlocking is posted to the Handler's thread and runs even when deletion threw.
				handler.post(new Runnable() {

					public void run() {
						AbstractAsyncImageView.unlockAsyncImageViewWorkers(context);
					}
				});
			}

			return null;
		}

		/**
		 * Deletes the images and updates the last deletion time
		 * 
		 * @param context
		 * @throws Exception
		 */
		private void deleteImages(Context context, boolean persistent) throws Exception {
			if (deleteAllImagesInCacheDir(context, persistent)) {
				Log.d(TAG, "deleteImages() - Images in " + (persistent ? "persistent" : "non-persistent") + " cache were removed.");
				// Deleting either folder resets the TTL timestamp, including a deletion caused
				// only by a full cache.
				setImageDeletedTime(context);
			} else {
				Log.e(TAG, "deleteImages() - Images in " + (persistent ? "persistent" : "non-persistent") + " cache were not removed.");
			}
		}

        /**
         * Checks if the last delete cache TTL was already met
         * 
         * @param context
         * @return true if it is time to delete the images in cache
         */
        private boolean isTimeToDeleteImages(Context context) {
            long deltaLast = SharedPreferencesOperations.getInstance(context, PREFS_NAME).retrieveLongValue(
                    KEY_LAST_IMAGE_DELETION_TIMESTAMP,
                    LAST_IMAGE_DELETION_TIMESTAMP_DEFAULT_VALUE);

            // TTL is in days from resources, e.g. 7 gives 7*24*60*60*1000 = 604800000 ms. With no
            // stored timestamp the default of 0 makes the first check true.
            if ((System.currentTimeMillis() - deltaLast) >= (Long.valueOf(context
                    .getString(R.string.async_image_cache_ttl_days)) * 24 * 60 * 60 * 1000)) {
                return true;
            }
            return false;
        }
        
		/**
		 * Checks if the Images cache dir size was exceeded
		 * 
		 * @return true if it is time to delete the images in cache
		 */
		private boolean isCacheDirFull(Context context, boolean persistent) {
			SizeCounter sizeCounter = new SizeCounter();
			sizeCounter.accept(getCacheDirFilePath(context, persistent));

			long totalSize = sizeCounter.getTotal();
			Log.d(TAG, "isCacheDirFull() - totalSize=" + totalSize);

			// The limit is parsed as an int, so the resource value must fit in an Integer, about 2
			// GB at most.
			if (totalSize > Integer.valueOf(context.getString(R.string.async_image_cache_max_size_bytes))) {
				return true;
			}
			return false;
		}

		/**
		 * Writes in shared preferences the timestamp of this image deletion
		 * 
		 * @param context
		 */
		private void setImageDeletedTime(Context context) {
			SharedPreferencesOperations.getInstance(context, PREFS_NAME).storeValue(
					KEY_LAST_IMAGE_DELETION_TIMESTAMP,
					System.currentTimeMillis(), false);
		}

		/**
		 * Returns a File for the cache dir path
		 * 
		 * @param context
		 * @return the cache dir
		 */
		private File getCacheDirFilePath(Context context, boolean persistent) {
			return AbstractAsyncImageView.getCacheDir(context, persistent);
		}

		/**
		 * Deletes all files in cache dir
		 * 
		 * @param context
		 * @return true if the cache dir exists
		 * @throws Exception
		 */
		private boolean deleteAllImagesInCacheDir(Context context, boolean persistent)
				throws Exception {
			Log.v(TAG, "deleteAllImagesInCacheDir() - Start. Deleting " + (persistent ? "persistent" : "non-persistent") + " files");
			File path = getCacheDirFilePath(context, persistent);
			if (path.exists()) {
				String dirPath = AbstractAsyncImageView
						.getCacheDirPath(context, persistent);
				int deletedCount = 0;
				// Only direct entries are removed; a non-empty subdirectory fails to delete and is
				// counted as not deleted.
				String[] oldFiles = path.list();
				for (String oldFile : oldFiles) {
					try {
						File f = new File(new StringBuilder(dirPath).append(
								File.separator).append(oldFile).toString());
						if (f != null && f.delete()) {
							deletedCount++;
						}
					} catch (Exception e) {
						Log.e(TAG, "deleteAllImagesInCacheDir() - Exception in creating file",
								e);
						// Rethrowing stops the loop at the first failure, so later files are left
						// in place.
						throw e;
					}
				}

				// log information to IO warns us something went wrong
				int notDeleteCount = oldFiles.length - deletedCount;
				if (notDeleteCount != 0) {
					Log.e(TAG, "deleteAllImagesInCacheDir() - " + notDeleteCount
							+ " files were not deleted. Total "
							+ oldFiles.length + " deleted " + deletedCount);
				} else {
					Log.d(TAG, "deleteAllImagesInCacheDir() - All images were deleted. Total: "
									+ deletedCount);
				}

				// Returns true whenever the folder exists, even when some files could not be
				// deleted.
				return true;
			}
			return false;
		}

		/**
		 * Counts the bytes in a cache dir path
		 */
		private class SizeCounter implements FileFilter {
			private long total = 0;

			/**
			 * Sums file sizes recursively. Always returning false means listFiles is used only to
			 * walk the tree, never to collect files.
			 */
			public boolean accept(File f) {
				if (f.isFile())
					total += f.length();
				else
					f.listFiles(this);
				return false;
			}

			public long getTotal() {
				return total;
			}
		}
	}
}
