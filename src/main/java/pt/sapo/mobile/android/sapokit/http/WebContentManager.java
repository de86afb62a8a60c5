package pt.sapo.mobile.android.sapokit.http;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import pt.sapo.mobile.android.sapokit.common.FileUtils;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.sharedpreference.SharedPreferencesOperations;

/**
 * Class that manages web content. It performs caching, async/sync queries and
 * allows for consulting local cached data.
 * 
 */
public class WebContentManager {

	public static final String CLASS_TAG = WebContentManager.class
			.getSimpleName();

	public static final String PREFS_NAME = WebContentManager.class
			.getPackage().getName() + ".ApplicationSettings";
	/**
	 * Key name of the shared preferences file were the last time all images
	 * where deleted is saved.
	 */
	private static final String KEY_LAST_DELETION_TIMESTAMP = "lastDeletionTimestamp";
	private static final long DEFAULT_LAST_DELETION_TIMESTAMP = 0;

	/**
	 * Default time to live (in milliseconds). If the current time minus the
	 * timestamp of the last deletion of all images is equal or greater than
	 * this value, then the cache of images is deleted.
	 */
	private static final long MAX_TTL = 30L * 24 * 60 * 60 * 1000; // 30 days in
																	// milliseconds

	/**
	 * Max size of the cache, expressed in bytes.
	 * 
	 */
	private static final int MAX_CACHE_SIZE = 1024 * 1024 * 15;

	/**
	 * After this several calls of mruTouch, perform a quick clean up of the
	 * cache.
	 */
	private static final int GET_COUNT_CLEAN_THRESHOLD = 50;

	protected final Context mContext;

	private final String mId;

	/**
	 * Instances are held softly, so the runtime may reclaim them under memory pressure. A later
	 * call with the same id then builds a new instance with an empty MRU list and a zero touch
	 * counter.
	 */
	private static HashMap<String, SoftReference<WebContentManager>> mInstances = new HashMap<String, SoftReference<WebContentManager>>();
	private List<String> mMostRecentlyUsed;
	private long mDefaultTtl = MAX_TTL;
	private long mMaxCacheSize = MAX_CACHE_SIZE;
	private int mGetCount = 0;
	private final String TAG;

	protected WebContentManager(Context context, String id) {
		// use the application context so activity contexts are never retained
		this.mContext = context.getApplicationContext();
		this.mId = id;
		this.mMostRecentlyUsed = Collections
				.synchronizedList(new LinkedList<String>());
		// The tag includes the id, so log lines from different caches can be told apart.
		TAG = CLASS_TAG + ":" + mId;
	}

	public static WebContentManager getInstance(Context context) {
		return getInstance(context, "default");
	}

	/**
	 * This is synchronized so two threads asking for the same id cannot each create and register a
	 * separate instance. Only the first caller's context is kept for an id.
	 */
	public static synchronized WebContentManager getInstance(Context context,
			String id) {
		SoftReference<WebContentManager> instanceRef = mInstances.get(id);
		WebContentManager instance = null;
		if (instanceRef != null) {
			instance = instanceRef.get();
		}
		if (instance == null) {
			instance = new WebContentManager(context, id);
			SoftReference<WebContentManager> newInstanceRef = new SoftReference<WebContentManager>(
					instance);
			mInstances.put(id, newInstanceRef);
		}

		return instance;
	}

	protected HttpClient getHttpClient() {
		// Every call asks the shared client holder for a client built from the current
		// configuration. Async tasks capture the client at the time they are created.
		return MyHttpClient.getInstance(
				HttpClientConfigurationV2.getInstance(mContext)).getHttpClient(
				true);
	}

	public File invalidate(String url) {
		Log.i(TAG, "invalidate: " + url);
		File content = tryGet(url);
		delete(url);
		return content;
	}

	/**
	 * Tries to get the contents of a given URL from the local cache, using the
	 * current time plus the default TTL as the expiration timestamp.
	 * 
	 * @param url
	 *            The url of the desired content.
	 * @return The requested file or <code>null</code> if it is not on the cache
	 */
	public File tryGet(String url) {
		return tryGet(url, System.currentTimeMillis() + mDefaultTtl);
	}

	/**
	 * Tries to get the contents of a given URL. If it's on the local cache,
	 * return the requested file. The caller specifies an expiration timestamp
	 * in milliseconds since the epoch (e.g.: System.currentTimeMillis).
	 * 
	 * @param url
	 *            The url of the desired content.
	 * @param expires
	 *            Timestamp of the expiration moment (in ms).
	 * @return The requested file or <code>null</code> if it is not on the cache
	 */
	public File tryGet(String url, long expires) {
		if (Log.isDebug()) {
			Log.d(TAG, "tryGet: " + url + ", " + expires);
		}

		File content = this.getCacheFile(url);
		if (content != null) {
			final boolean exists = content.exists();
			final long now = System.currentTimeMillis();
			// The expiry is inclusive: an entry whose expires value equals the current millisecond
			// counts as expired.
			final boolean expired = (now >= expires);

			if (Log.isDebug()) {
				Log.d(TAG, "tryGet: file exists=" + exists + ", now=" + now
						+ ", expires=" + expires + ", expired=" + expired);
			}

			// A missing or expired entry is also dropped from the MRU list, so later tryGetOne
			// calls skip it.
			if (!exists || expired) {
				if (Log.isDebug()) {
					Log.d(TAG, "tryGet: INVALID - deleting URL");
				}
				this.delete(url);
			} else {
				this.mruTouch(url);

				if (Log.isDebug()) {
					Log.d(TAG, "tryGet: HIT - returning content");
				}
				return content;
			}
		}

		if (Log.isDebug()) {
			Log.d(TAG, "tryGet: MISS - returning null");
		}

		return null;
	}

	/**
	 * Get the given URL in a synchronous fashion. If the file is in the local
	 * cache, return it immediately. <strong>If not in the cache, try to fetch
	 * it synchronously, blocking the calling thread.</strong>
	 * 
	 * @param url
	 *            The URL to fetch
	 * @return The contents of the URL. Can be null if it's not in the cache and
	 *         couldn't be fetched or an error happened during the fetch.
	 */
	public File syncGet(String url) {
		// The expiry is an absolute time: now plus the default TTL, i.e. about 2,592,000,000 ms
		// ahead.
		return syncGet(url, System.currentTimeMillis() + mDefaultTtl);
	}

	/**
	 * Get the given URL in a synchronous fashion. If the file is in the local
	 * cache, return it immediately. <strong>If not in the cache, try to fetch
	 * it synchronously, blocking the calling thread.</strong>
	 * 
	 * @param url
	 *            The URL to fetch
	 * @return The contents of the URL. Can be null if it's not in the cache and
	 *         couldn't be fetched or an error happened during the fetch.
	 */
	public File syncGet(String url, long expires) {
		if (Log.isDebug()) {
			Log.d(TAG, "syncGet: " + url + ", " + expires);
		}

		File content = tryGet(url, expires);
		if (content != null) {
			this.mruTouch(url);

			if (Log.isDebug()) {
				Log.d(TAG, "syncGet: HIT - returning content");
			}
		} else {
			if (Log.isDebug()) {
				Log.d(TAG, "syncGet: MISS - force get");
			}

			content = syncForceGet(url, expires);
		}

		return content;
	}

	/**
	 * Forces a sync request for downloading contents on the given URL.
	 * 
	 * @param url
	 *            The URL to fetch
	 * @return The contents of the URL
	 */
	public File syncForceGet(String url) {
		return this.syncForceGet(url, System.currentTimeMillis() + mDefaultTtl);
	}

	/**
	 * Forces a sync request for downloading contents on the given URL.
	 * 
	 * @param url
	 *            The URL to fetch
	 * @param expires
	 *            Timestamp of the expiration moment (in ms).
	 * @return The contents of the URL
	 */
	public File syncForceGet(String url, long expires) {
		return syncForceGet(this.getHttpClient(), url, expires);
	}

	/**
	 * Forces a sync request for downloading contents on the given URL, using
	 * the given HttpClient instance.
	 * 
	 * @param httpClient
	 *            HttpClient instance to use in the operation
	 * @param url
	 *            The URL to fetch
	 * @param expires
	 *            Timestamp of the expiration moment (in ms).
	 * @return The contents of the URL
	 */
	private File syncForceGet(HttpClient httpClient, String url, long expires) {
		if (Log.isDebug()) {
			Log.d(TAG, "syncForceGet: httpClient, " + url + ", " + expires);
		}

		File tmpFile = this.getTmpCacheFile(url);
		if (tmpFile.exists()) {
			tmpFile.delete();
		}

		FileOutputStream fos = null;
		try {
			tmpFile.createNewFile();
			fos = new FileOutputStream(tmpFile);

			String contentType = null;
			boolean error = false;

			/**
			 * Download & write to temp file
			 */
			try {
				contentType = this.downloadUrl(httpClient, url, fos);
			} catch (Exception e) {
				Log.e(TAG, "syncForceGet", e);
				error = true;
			}

			// A null content type means the response had no entity or an error status. It is handled as a failure,
			// like an exception, and the method falls through to return null.
			if (contentType != null && !error) {
				this.mruTouch(url);

				if (Log.isDebug()) {
					Log.d(TAG, "syncForceGet: finished downloading " + url);
				}

				File result = this.onNewContentDownload(url, tmpFile,
						contentType);

				/**
				 * Return the file
				 */
				return result;
			}
		} catch (Exception e) {
			Log.e(TAG, "syncForceGet", e);
		} finally {
			/**
			 * Final cleanups
			 */
			getTmpCacheFile(url).delete();
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					Log.e(TAG, "syncForceGet", e);
				}
			}
		}

		/*
		 * Nothing was downloaded or an error happened either while download or
		 * saving to disk
		 */
		if (Log.isDebug()) {
			Log.d(TAG, "syncForceGet: returning null");
		}
		return null;
	}

	/**
	 * Interface used to provide a callback that tells when an async get was
	 * complete. The file can be null if an exception occured while getting the
	 * underlying file.
	 * 
	 */
	public interface AsyncGetListener {
		public void onResult(String url, File result);
	}

	/**
	 * Get the contents of an URL in an asynchronous fashion. If the file is in
	 * the local cache, return it immediately. Otherwise, fetchs the URL.
	 * 
	 * @param url
	 *            The URL to fetch
	 * @param callback
	 *            A callback that receives the result of the get operation.
	 */
	public void asyncGet(String url, AsyncGetListener callback) {
		asyncGet(url, System.currentTimeMillis() + mDefaultTtl, callback);
	}

	/**
	 * Get the contents of an URL in an asynchronous fashion. If the file is in
	 * the local cache, return it immediately. Otherwise, fetchs the URL.
	 * 
	 * @param url
	 *            The URL to fetch
	 * @param expires
	 *            Timestamp of the expiration moment (in ms).
	 * @param callback
	 *            A callback that receives the result of the get operation.
	 */
	public void asyncGet(String url, long expires, AsyncGetListener callback) {
		if (Log.isDebug()) {
			Log.d(TAG, "asyncGet: " + url + ", " + expires + ", " + callback);
		}

		AsyncGetTask task = new AsyncGetTask(getHttpClient(), url, expires,
				callback);
		task.execute();
	}

	/**
	 * Get the contents of an URL in an asynchronous fashion. Removes the
	 * cached file first and creates an asynchronous http request for
	 * downloading contents
	 * 
	 * @param url
	 *            The URL to fetch
	 * @param callback
	 *            A callback that receives the result of the force get async
	 *            operation.
	 */

	public void forceAsyncGet(String url, AsyncGetListener callback) {
		forceAsyncGet(url, System.currentTimeMillis() + mDefaultTtl, callback);
	}

	/**
	 * Get the contents of an URL in an asynchronous fashion. Removes the
	 * cached file first and creates an asynchronous http request for
	 * downloading contents
	 * 
	 * @param url
	 *            The URL to fetch
	 * @param expires
	 *            Timestamp of the expiration moment (in ms).
	 * @param callback
	 *            A callback that receives the result of the force get async
	 *            operation.
	 */
	public void forceAsyncGet(String url, long expires,
			AsyncGetListener callback) {
		if (Log.isDebug()) {
			Log.d(TAG, "forceAsyncGet: " + url + ", " + expires + ", "
					+ callback);
		}

		File content = this.tryGet(url);
		// Only the file is removed here, and the URL stays in the MRU list. The task started below
		// then misses in tryGet and downloads again.
		if (content != null && content.exists()) {
			content.delete();
		}

		// the cached file was removed, so the task downloads the content again
		AsyncGetTask task = new AsyncGetTask(getHttpClient(), url, expires,
				callback);
		task.execute();
	}

	/**
	 * Class that downloads content asynchronously. It looks on the cache, first
	 * if an entry exists and is still valid. If not, do a syncForceGet by
	 * downloading the contents asynchronously and calling the callback with the
	 * results.
	 * 
	 */
	private class AsyncGetTask extends AsyncTask<Void, Void, File> {

		private AsyncGetListener mCallback;
		private String mUrl;
		private long mExpires;
		private HttpClient mHttpClient;

		/**
		 * Constructor. Creates an async download task for the given URL.
		 * 
		 * @param httpClient
		 *            HttpClient instance for doing the downloads
		 * @param url
		 *            URL to download
		 * @param expires
		 *            Timestamp of the expiration moment for the given URL (in
		 *            ms)
		 * @param callback
		 *            Callback to be informed about the results
		 */
		public AsyncGetTask(HttpClient httpClient, String url, long expires,
				AsyncGetListener callback) {
			if (Log.isDebug()) {
				Log.d(TAG, "AsyncGetTask: " + url + ", " + expires + ", "
						+ callback);
			}

			this.mHttpClient = httpClient;
			this.mUrl = url;
			this.mCallback = callback;
			this.mExpires = expires;
		}

		@Override
		protected File doInBackground(Void... params) {
			if (Log.isDebug()) {
				Log.d(TAG, "AsyncGetTask.doInBackground");
			}

			// Try a get just like normal
			File content = tryGet(this.mUrl, this.mExpires);
			// This runs off the main thread, so the blocking syncForceGet below is allowed here.
			if (content != null) {
				if (Log.isDebug()) {
					Log.d(TAG, "AsyncGetTask.doInBackground: HIT");
				}
			} else {
				if (Log.isDebug()) {
					Log.d(TAG, "AsyncGetTask.doInBackground: MISS - force get");
				}

				// Didnt find the desired file - will do a syncForceGet
				content = syncForceGet(this.mHttpClient, this.mUrl,
						this.mExpires);
			}

			return content;
		}

		@Override
		protected void onPostExecute(File result) {
			if (Log.isDebug()) {
				Log.d(TAG, "AsyncGetTask.onPostExecute: " + result);
			}

			// onPostExecute runs on the main thread. The callback is invoked even when result is
			// null, so listeners must handle a failed download.
			if (result != null && result.exists()) {
				if (Log.isDebug()) {
					Log.d(TAG, "AsyncGetTask.onPostExecute: HIT - touch");
				}

				mruTouch(this.mUrl);
			}

			if (mCallback != null) {
				if (Log.isDebug()) {
					Log.d(TAG,
							"AsyncGetTask.onPostExecute: posting result to callback");
				}

				mCallback.onResult(this.mUrl, result);
			}
		}

	}

	/**
	 * Downloads an url into a file.
	 * 
	 * @param httpClient
	 *            The HTTP Client instance to use for this operation
	 * @param url
	 *            The URL to download.
	 * @param dest
	 *            Output stream for writting the file results.
	 * @return The content type of the downloaded file.
	 * @throws ClientProtocolException
	 *             Error during the HTTP protocol
	 * @throws IOException
	 *             I/O Error during download/save of contents.
	 */
	private synchronized String downloadUrl(HttpClient httpClient, String url,
			OutputStream dest) throws ClientProtocolException, IOException {

		if (Log.isDebug()) {
			Log.d(TAG, "downloadUrl: url=" + url + ", dest=" + dest);
		}

		HttpGet httpGet = new HttpGet(url);
		String contentType = null;
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();
		int statusCode = httpResponse.getStatusLine().getStatusCode();

		if (statusCode < 200 || statusCode >= 300) {
			Log.w(TAG, "downloadUrl: status " + statusCode + "! returning null");
			if (httpEntity != null) {
				httpEntity.consumeContent();
			}
		} else if (httpEntity == null) {
			Log.w(TAG, "downloadUrl: null httpEntity! returning null");
		} else {
			try {
				long contentLength = httpEntity.getContentLength();
				contentType = getContentType(httpResponse);
				if (Log.isDebug()) {
					Log.d(TAG, "downloadUrl: contentLength=" + contentLength
							+ ", contentType=" + contentType);
				}

				InputStream contentStream = httpEntity.getContent();

				byte data[] = new byte[8192];
				int readBytes, writenBytes = 0;
				BufferedInputStream bis = new BufferedInputStream(contentStream,
						8192);
				BufferedOutputStream bos = new BufferedOutputStream(dest, 8192);
				while ((readBytes = bis.read(data)) != -1) {
					bos.write(data, 0, readBytes);
					writenBytes += readBytes;
				}
				// Closing bos also closes dest. The caller's later fos.close() then acts on an
				// already closed stream.
				bos.close();
				bis.close();
				contentStream.close();
				data = null;

				if (Log.isDebug()) {
					Log.d(TAG, "downloadUrl: writenBytes=" + writenBytes);
				}
			} finally {
				if (httpEntity != null) {
					// Consuming the entity releases the underlying connection even when reading
					// threw part way.
					httpEntity.consumeContent();
				}
			}
		}

		return contentType;
	}

	/**
	 * Downloads an url into a String.
	 * 
	 * @param httpClient
	 *            The HTTP Client instance to use for this operation
	 * @param url
	 *            The URL to download.
	 * @return The contents of the downloaded file.
	 * @throws ClientProtocolException
	 *             Error during the HTTP protocol
	 * @throws IOException
	 *             I/O Error during download/save of contents.
	 */
	private String downloadUrl(HttpClient httpClient, String url)
			throws ClientProtocolException, IOException {
		if (Log.isDebug()) {
			Log.d(TAG, "downloadUrl: url=" + url);
		}

		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		HttpEntity httpEntity = httpResponse.getEntity();

		String content = null;

		if (httpEntity == null) {
			Log.w(TAG, "downloadUrl: null httpEntity! returning null");
		} else {
			try {
				content = EntityUtils.toString(httpEntity, "UTF-8");
			} finally {
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
			}
		}

		return content;
	}

	/**
	 * Downloads an url into a String.
	 * 
	 * @param url
	 *            The URL to download.
	 * @return The contents of the downloaded file.
	 * @throws ClientProtocolException
	 *             Error during the HTTP protocol
	 * @throws IOException
	 *             I/O Error during download/save of contents.
	 */
	public String downloadUrl(String url) throws ClientProtocolException,
			IOException {
		return downloadUrl(getHttpClient(), url);
	}

	/**
	 * Helper function that obtains the value of the given HTTP header
	 * 
	 * @param header
	 *            The header for which to obtain the value
	 * @return The value of the header
	 */
	private String getHeaderValue(Header header) {
		return header != null ? header.getValue() : null;
	}

	/**
	 * Obtains the content type from an HTTP response.
	 * 
	 * @param response
	 *            An HTTP response.
	 * @return The content type of the given HTTP response.
	 */
	private String getContentType(HttpResponse response) {
		String contentType = null;

		if (response != null && response.getEntity() != null) {
			Header type = response.getEntity().getContentType();

			HeaderElement[] typeElements = type.getElements();

			contentType = typeElements.length != 0 ? typeElements[0].getName()
					: null;
		}

		return contentType;
	}

	/**
	 * Callback that is called when a new content is downloaded. Unzips it if
	 * needed and performs the required cleanup.
	 * 
	 * @param url
	 *            URL of the downloaded content
	 * @param contentFile
	 *            Content file that was downloaded
	 * @param contentType
	 *            Content type of the downloaded content
	 * @return The path to the downloaded file
	 */
	private File onNewContentDownload(String url, File contentFile,
			String contentType) {
		String destPath = getCacheFilePath(url);
		FileInputStream fis = null;
		File dest = null;

		if (Log.isDebug()) {
			Log.d(TAG, "onNewContentDownload: url=" + url + ", contentFile="
					+ contentFile.getAbsolutePath() + ", contentType="
					+ contentType + ", destPath=" + destPath);
		}

		try {
			// A content type containing "zip" is extracted into destPath, which then becomes a
			// directory rather than a file. For this reason delete() removes entries through
			// FileUtils.delete, which accepts both.
			if (!contentType.contains("zip")) {
				Log.i(TAG, "onNewContentDownload: will rename file");
				File renamedFile = new File(destPath);
				// A successful rename moves the temp file away. The delete in syncForceGet's
				// finally block then finds nothing. After an unzip, that delete removes the
				// downloaded archive.
				if (contentFile.renameTo(renamedFile)) {
					dest = new File(destPath);
				} else {
					Log.e(TAG, "onNewContentDownload: Failed to rename "
							+ contentFile.getAbsolutePath() + " to "
							+ renamedFile.getAbsolutePath());
				}
			} else {
				Log.i(TAG, "onNewContentDownload: will unzip file");
				fis = new FileInputStream(contentFile);
				if (unzip(fis, destPath)) {
					dest = new File(destPath);
				} else {
					Log.e(TAG, "onNewContentDownload: failed to unzip!");
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "onNewContentDownload", e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Log.e(TAG, "onNewContentDownload: finalize", e);
				}
			}
		}

		if (Log.isDebug()) {
			Log.d(TAG, "onNewContentDownload: returning " + dest);
		}

		return dest;
	}

	/**
	 * Unzip a file from an InputStream to an output directory.
	 * 
	 * @param is
	 *            InputStream for reading the zip file's contents.
	 * @param destDir
	 *            Path to the desired output directory
	 * @return <code>true</code> if the unzip was successfull.
	 */
	public boolean unzip(InputStream is, String destDir) {
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is,
				8192));
		ZipEntry entry;

		try {
			// Each entry is checked against the canonical form of destDir. A name such as "../x"
			// resolves outside it and aborts the whole unzip with an IOException, so unzip returns
			// false.
			String destDirCanonical = new File(destDir).getCanonicalPath();
			while ((entry = zis.getNextEntry()) != null) {
				String outputFilePath = destDir + File.separator
						+ entry.getName();
				String outputCanonical = new File(outputFilePath)
						.getCanonicalPath();
				// Equal paths are accepted so an entry naming the directory itself passes. The
				// separator suffix stops a sibling such as "dest2" from matching the prefix
				// "dest".
				if (!outputCanonical.equals(destDirCanonical)
						&& !outputCanonical.startsWith(destDirCanonical
								+ File.separator)) {
					throw new IOException("Zip entry outside of "
							+ destDir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					File newdir = new File(outputFilePath);
					newdir.mkdir();
				} else {

					File newFile = new File(outputFilePath);
					// create the parent directories if they do not exist
					if (!newFile.getParentFile().exists()) {
						newFile.getParentFile().mkdirs();
					}
					if (newFile.exists()) {
						newFile.delete();
					}
					final int BUFFER = 8192;
					int count;
					byte data[] = new byte[BUFFER];
					if (Log.isVerbose()) {
						Log.v(TAG, "unzip: Extracting " + entry + " into "
								+ outputFilePath);
					}
					// write the files to the disk
					FileOutputStream fos = new FileOutputStream(outputFilePath);
					BufferedOutputStream dest = new BufferedOutputStream(fos,
							BUFFER);
					while ((count = zis.read(data, 0, BUFFER)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
					dest.close();
				} // if else
			} // while
		} catch (Exception e) {
			Log.e(TAG, "unzip", e);
			return false;
		} finally {
			try {
				zis.close();
			} catch (IOException e) {
				Log.e(TAG, "unzip: finally", e);
			}
		}

		return true;
	}

	/**
	 * Returns the cache directory, creating it if it does not exist.
	 * 
	 * @return The cache directory or <code>null</code> if it could not be
	 *         created.
	 */
	private File getCacheDir() {
		File dir = new File(getCacheDirPath());

		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				dir = null;
			}
		}

		return dir;
	}

	/**
	 * Returns path to the cache directory. Does not create it.
	 * 
	 * @return Path to the cache directory.
	 */
	private String getCacheDirPath() {
		return mContext.getCacheDir().toString() + File.separator + "webcache"
				+ File.separator + this.mId;
	}

	/**
	 * Obtain a cache file for the given URL.
	 * 
	 * @param url
	 *            URL for which to obtain a file.
	 * @return File handler for the given URL.
	 */
	private File getCacheFile(String url) {
		// make sure the cache directory exists
		this.getCacheDir();
		return new File(getCacheFilePath(url));
	}

	/**
	 * Obtain the path to cache file for the given URL.
	 * 
	 * @param url
	 *            URL for which to obtain a file.
	 * @return Path to the file for the given URL.
	 */
	private String getCacheFilePath(String url) {
		// The file name is the URL's String.hashCode in hex, so URLs with equal hash codes share
		// one cache file. For example, a hash code of -1 gives "ffffffff.file".
		String hashcode = Integer.toHexString(url.hashCode());

		return getCacheDirPath() + File.separator + hashcode + ".file";
	}

	/**
	 * Obtain the temporary cache file for the given URL.
	 * 
	 * @param url
	 *            URL for which to obtain a temporary file.
	 * @return File handler for the given URL.
	 */
	private File getTmpCacheFile(String url) {
		// make sure the cache directory exists
		this.getCacheDir();
		return new File(getTmpCacheFilePath(url));
	}

	/**
	 * Obtain the path to temporary cache file for the given URL.
	 * 
	 * @param url
	 *            URL for which to obtain a temporary file.
	 * @return Path to the file for the given URL.
	 */
	private String getTmpCacheFilePath(String url) {

		String hashcode = Integer.toHexString(url.hashCode());

		// The temp name has a "tmp_" prefix and no ".file" suffix, so it never equals the final
		// cache path of the same URL. The download can be written here and then moved into place.
		return getCacheDirPath() + File.separator + "tmp_" + hashcode;

	}

	public int getCount() {
		return this.mMostRecentlyUsed.size();
	}

	/**
	 * Performs a touch in the given URL. Updates various info utilized by the
	 * cache cleanup algorithms (LRU).
	 * 
	 * @param url
	 *            URL for which to perform the cache touch.
	 */
	private void mruTouch(String url) {
		if (Log.isDebug()) {
			Log.d(TAG, "mruTouch: url=" + url + ", mGetCount=" + mGetCount);
		}

		// Check if we need to do a cache cleanup
		this.mGetCount++;
		// Every GET_COUNT_CLEAN_THRESHOLD touches (50) an async cleanup is started and the counter
		// restarts at zero. Because that cleanup checks the TTL, it may wipe the whole cache
		// directory.
		if (this.mGetCount >= GET_COUNT_CLEAN_THRESHOLD) {

			Log.i(TAG,
					"mruTouch: will do a quick cache cleanup (by size only)");
			this.cleanUpCacheQuick(this.mContext);
			this.mGetCount = 0;
		}

		// Removing and re-adding moves the URL to the tail and keeps it from being listed twice.
		// The head of the list is therefore the least recently touched URL.
		this.mMostRecentlyUsed.remove(url);
		this.mMostRecentlyUsed.add(url);

		if (Log.isDebug()) {
			Log.d(TAG, "mruTouch: touched url!");
		}
	}

	/**
	 * Delete the contents related to the given URL.
	 * 
	 * @param url
	 *            URL for which to delete the contents. It can be a file or a
	 *            directory.
	 */
	private void delete(String url) {
		if (Log.isDebug()) {
			Log.d(TAG, "delete: " + url);
		}

		this.mMostRecentlyUsed.remove(url);

		File content = this.getCacheFile(url);
		if (content != null && content.exists()) {
			if (Log.isDebug()) {
				Log.d(TAG, "delete: file/dir exists - will delete");
			}

			FileUtils.delete(content);
		} else {
			if (Log.isDebug()) {
				Log.d(TAG, "delete: file/dir does not exist");
			}
		}
	}

	/**
	 * Try to obtain an entry from the cache. The entry must already be
	 * available in the cache. The entry is touched (mruTouch) when it is
	 * obtained.
	 * 
	 * @return The contents of the entry or null if none available (i.e.:
	 *         deleted).
	 */
	public File tryGetOne() {
		if (Log.isDebug()) {
			Log.d(TAG, "tryGetOne: MRU size=" + mMostRecentlyUsed.size());
		}

		// With an empty list there is nothing to return, so null is returned without touching the
		// cache.
		if (mMostRecentlyUsed.size() == 0) {
			return null;
		}

		File result = null;
		String url = null;

		while (result == null && mMostRecentlyUsed.size() > 0) {
			// Entries are taken from the head, the least recently touched end. A hit goes back on
			// the tail through tryGet's mruTouch. Misses are dropped for good until loaded again.
			url = mMostRecentlyUsed.remove(0);
			result = tryGet(url);
		}

		if (Log.isDebug()) {
			Log.d(TAG, "tryGetOne: MRU size=" + mMostRecentlyUsed.size()
					+ ", returning " + result + " for URL=" + url);
		}

		return result;
	}

	/**
	 * Background task for deleting the cache files. If requested, will check
	 * the last time deletion occured (stored in a shared preference) and
	 * delete all cache files if greater than the ttl. Will delete the files
	 * also if during the check it is detected that the size of the cache
	 * directory is greater than the maximum allowed size.
	 * 
	 */
	private class AsyncCacheCleanTask extends AsyncTask<Void, Void, Void> {

		private Context mContext;
		private boolean mCheckTtl;

		/**
		 * Constructor
		 * 
		 * @param context
		 *            {@link Context} instance
		 */
		public AsyncCacheCleanTask(Context context, boolean checkTtl) {
			if (Log.isDebug()) {
				Log.d(TAG, "AsyncCacheCleanTask: checkTtl=" + checkTtl);
			}

			this.mContext = context;
			this.mCheckTtl = checkTtl;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When the TTL check succeeds the size is not measured, because the whole directory is
			// cleared anyway.
			if (this.mCheckTtl && isTimeToDeleteImages(this.mContext)) {
				Log.d(TAG,
						"cleanUpCache: TTL was reached. Will delete files");
				deleteFiles(this.mContext);
			} else if (isCacheDirFull(this.mContext)) {
				Log.d(TAG, "cleanUpCache: Cache is full. Will delete files");
				deleteFiles(this.mContext);
			} else {
				Log.d(TAG, "cleanUpCache: No need to delete files");
			}
			return null;
		}

		/**
		 * Do the deletion of the image files and set the time it was done
		 * 
		 * @param context
		 *            {@link Context} instance
		 */
		private void deleteFiles(Context context) {
			if (deleteAllInCacheDir(context)) {
				Log.d(TAG, "deleteImages: files successfuly deleted");
				setDeletedTime(context);
			} else {
				Log.e(TAG, "deleteImages: failed to delete files");
			}
		}

		/**
		 * Check if we should delete the image files, by checking its respective
		 * TTL.
		 * 
		 * @param context
		 *            {@link Context} instance
		 * @return <code>true</code> if we have to delete the image files, false
		 *         otherwise
		 */
		private boolean isTimeToDeleteImages(Context context) {
			// With no stored timestamp the default of 0 is used. The elapsed time is then the full
			// epoch time, so the first TTL check always triggers a deletion.
			long last = SharedPreferencesOperations.getInstance(context, PREFS_NAME)
					.retrieveLongValue(KEY_LAST_DELETION_TIMESTAMP,
							DEFAULT_LAST_DELETION_TIMESTAMP);

			return (System.currentTimeMillis() - last) >= mDefaultTtl;
		}

		/**
		 * Check if the cache folder is full by checking the size of the folder.
		 * If it is greater than the max size, it returns true.
		 * 
		 * @param context
		 *            {@link Context} object needed for getting the cache.
		 * @return <code>true</code> if the cache is full, <code>false</code>
		 *         otherwise
		 */
		private boolean isCacheDirFull(Context context) {
			SizeCounter sizeCounter = new SizeCounter();
			// If getCacheDir returned null, this call fails inside accept. The size is only read
			// when the directory could be created.
			sizeCounter.accept(getCacheDir());
			long totalSize = sizeCounter.getTotal();
			Log.d(TAG, "isCacheDirFull() - totalSize=" + totalSize);
			return totalSize > mMaxCacheSize;
		}

		/**
		 * Store the current time as the time of the last deletion.
		 * 
		 * @param context
		 *            {@link Context} instance.
		 */
		private void setDeletedTime(Context context) {
			SharedPreferencesOperations.getInstance(context, PREFS_NAME).storeValue(
					KEY_LAST_DELETION_TIMESTAMP,
					System.currentTimeMillis(), false);
		}

		/**
		 * This method deletes all files from the file cache directory.
		 * 
		 * @param context
		 * @return true or false.
		 */
		private boolean deleteAllInCacheDir(Context context) {
			final long start = System.currentTimeMillis();
			int deleteCount = 0;

			try {
				File dir = getCacheDir();

				// A null directory from getCacheDir throws here. The exception is caught below,
				// and the method returns false, so the deletion time is not stored.
				if (dir.exists()) {
					String[] children = dir.list();
					for (String s : children) {
						try {

							File f = new File(getCacheDirPath()
									+ File.separator + s);
							if (f != null && f.delete()) {
								deleteCount++;
							}
						} catch (Exception e) {
							Log.e(TAG,
									"deleteAllInCacheDir: Exception in creating file",
									e);
						}
					}
					final long end = System.currentTimeMillis() - start;
					Log.v(TAG, "deleteAllInCacheDir: Delete time: " + end
							+ " ms");
					int filesLeft = children.length - deleteCount;

					if (filesLeft != 0) {
						Log.e(TAG, "deleteAllInCacheDir: " + filesLeft
								+ " files were not deleted. Total "
								+ children.length + " deleted " + deleteCount);
					} else {
						Log.d(TAG,
								"deleteAllInCacheDir() - All images were deleted. Total: "
										+ deleteCount);
					}

					// This returns true even when some entries could not be deleted. Non-empty
					// subdirectories from unzipped content are among them, since File.delete does
					// not remove them. The deletion time is still recorded.
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				Log.e(TAG, "deleteAllInCacheDir: Exception in deleting files from cache", e);
			}
			return false;
		}

		private class SizeCounter implements FileFilter {

			private long total;

			public SizeCounter() {
				this.total = 0;
			}

			@Override
			public boolean accept(File pathname) {
				// Files add their length. Directories recurse by passing this same filter to
				// listFiles.
				if (pathname.isFile()) {
					total += pathname.length();
				} else {
					pathname.listFiles(this);
				}
				// Returning false keeps listFiles from building a result array, so only the
				// running total matters.
				return false;
			}

			public long getTotal() {
				return this.total;
			}
		}
	}

	/**
	 * Clear up the cache if the size threshold was reached.
	 * 
	 * @param context
	 *            Context instance. Will not be retained.
	 */
	public synchronized void cleanUpCache(Context context) {
		// This passes false, so only the size limit is checked and the TTL is ignored.
		AsyncCacheCleanTask asyncImageCacheTask = new AsyncCacheCleanTask(
				context, false);
		asyncImageCacheTask.execute();
	}

	/**
	 * Clear up the cache. If the default TTL passed (since the latest
	 * cleanup), the operation is always performed. If not, it will check if the
	 * size threshold was reached. Called by mruTouch after
	 * GET_COUNT_CLEAN_THRESHOLD touches.
	 * 
	 * @param context
	 *            Context instance. Will not be retained.
	 */

	public synchronized void cleanUpCacheQuick(Context context) {
		// This passes true, so an elapsed TTL clears the cache whatever its size.
		AsyncCacheCleanTask asyncImageCacheTask = new AsyncCacheCleanTask(
				context, true);
		asyncImageCacheTask.execute();
	}
}
