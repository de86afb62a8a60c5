package pt.sapo.mobile.android.sapokit.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import pt.sapo.mobile.android.sapokit.common.FileUtils;
import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.network.NetworkOperations;
import pt.sapo.mobile.android.sapokit.ui.R;

/**
 * ImageView that shows a picture from an http(s) address: it is read from a memory cache, else
 * from the cache folder, else downloaded into that folder by a background worker and then shown.
 * Any other Uri is shown the ImageView way. The folders are cleaned by AsyncImageUtils, which locks
 * the workers meanwhile. Pictures given an id are kept in a persistent folder under that id.
 */
public abstract class AbstractAsyncImageView extends ImageView {

	private static final String TAG = "AbstractAsyncImageView";

	private static final String CACHE_DIR = "asyncimageview";
	private static final String PERSISTENT_CACHE_DIR = "asyncimageview_persistent";

	private static final int DEFAULT_TIMEOUT_RETRIES = 1;

	/**
	 * Three threads are shared by every view; further loads wait in the queue.
	 */
	private static final ExecutorService workers = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted to the main looper so the views are only touched on the UI thread.
	 */
	private static final Handler uiHandler = new Handler(Looper.getMainLooper());

	private static final Object workersLock = new Object();
	/**
	 * Read and written only while holding workersLock.
	 */
	private static boolean workersLocked = false;

	/**
	 * Soft references let the VM reclaim pictures under memory pressure. The key is the download
	 * address, so the same picture at two thumbs sizes takes two entries. Guarded by synchronizing
	 * on the map.
	 */
	private static final HashMap<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();

	/** Ask the thumbs service for a picture of this view's size. */
	private boolean thumbsIconFlag;
	/** Ask the thumbs service for a picture no wider than the screen. */
	private boolean thumbsSafeFlag;
	/** Ask the thumbs service for a png, which keeps transparency. */
	private boolean pngFlag;
	private boolean cacheInMemory = true;
	private int timeoutRetries = DEFAULT_TIMEOUT_RETRIES;
	/** The layout size in pixels, when the layout gives an exact one. */
	private int layoutWidth;
	private int layoutHeight;

	/** The android:src of the layout, shown while a picture loads. */
	private Drawable placeholder;

	private Uri url;
	private String persistentId;
	/** The load whose picture this view waits for; older loads are dropped. */
	private Load currentLoad;

	/**
	 * Built from code: no flags, layout size 0 and a null placeholder.
	 */
	public AbstractAsyncImageView(Context context) {
		super(context);
	}

	public AbstractAsyncImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, defStyle, 0);
		// match_parent and wrap_content come back negative, and a missing size comes back as 0, so
		// only a value above 0 means an exact size.
		layoutWidth = a.getLayoutDimension(R.styleable.AsyncImageView_android_layout_width, 0);
		layoutHeight = a.getLayoutDimension(R.styleable.AsyncImageView_android_layout_height, 0);
		thumbsIconFlag = a.getBoolean(R.styleable.AsyncImageView_thumbs_icon, false);
		thumbsSafeFlag = a.getBoolean(R.styleable.AsyncImageView_thumbs_safe, false);
		pngFlag = a.getBoolean(R.styleable.AsyncImageView_png, false);
		cacheInMemory = a.getBoolean(R.styleable.AsyncImageView_cache_in_memory, true);
		timeoutRetries = a.getInt(R.styleable.AsyncImageView_timeout_retries, DEFAULT_TIMEOUT_RETRIES);
		a.recycle();
		// Read after the superclass constructor has applied android:src.
		placeholder = getDrawable();
	}

	public void setThumbsIconFlag(boolean thumbsIconFlag) {
		this.thumbsIconFlag = thumbsIconFlag;
	}

	public void setThumbsSafeFlag(boolean thumbsSafeFlag) {
		this.thumbsSafeFlag = thumbsSafeFlag;
	}

	public void setPngFlag(boolean pngFlag) {
		this.pngFlag = pngFlag;
	}

	/**
	 * Sets the address without loading it; see isCachedBitmapAvailable and downloadImage.
	 */
	public void setUrl(Uri url) {
		this.url = url;
		// The id is dropped so an earlier persistent id is not reused for the new address.
		this.persistentId = null;
	}

	@Override
	public void setImageURI(Uri uri) {
		if (isRemote(uri)) {
			setImageURI(uri, null);
		} else {
			// Dropped so a pending remote load does not replace this picture.
			currentLoad = null;
			super.setImageURI(uri);
		}
	}

	/**
	 * A resource set meanwhile, such as a placeholder, is not replaced by a picture still loading.
	 */
	@Override
	public void setImageResource(int resId) {
		currentLoad = null;
		super.setImageResource(resId);
	}

	/**
	 * Shows the picture at the address, keeping it in the persistent folder under persistentId
	 * when that is not empty.
	 */
	public void setImageURI(Uri uri, String persistentId) {
		this.url = uri;
		this.persistentId = persistentId;
		// Built after url and persistentId are set, because Load captures them.
		Load load = new Load(true);
		currentLoad = load;
		Bitmap bitmap = getFromMemory(load.downloadUrl);
		if (bitmap != null) {
			// The load never runs, so it is not left as current.
			currentLoad = null;
			setImageBitmap(bitmap);
			return;
		}
		setImageDrawable(placeholder);
		// The placeholder is shown before the load is queued, so it stays visible until the load's
		// result is posted.
		workers.execute(load);
	}

	/**
	 * Whether the picture of the address set is in the cache folder.
	 */
	public boolean isCachedBitmapAvailable() {
		// length() is 0 for a missing file, so a missing or empty file both give false.
		return url != null && getCacheFile(getContext(), getDownloadUrl(url), persistentId).length() > 0;
	}

	/**
	 * Downloads the picture of the address set into the cache folder, without showing it.
	 */
	public void downloadImage() {
		if (url != null) {
			// With show false, the load never becomes currentLoad and never touches the view.
			workers.execute(new Load(false));
		}
	}

	/**
	 * A content Uri the loaded picture is also written to, or null.
	 */
	protected Uri getStoreUri() {
		return null;
	}

	private static boolean isRemote(Uri uri) {
		return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
	}

	/**
	 * The address downloaded: the picture's own, or the thumbs service's resized copy of it.
	 */
	private String getDownloadUrl(Uri uri) {
		String address = uri.toString();
		String downloadUrl = address;
		// An exact layout size asks for both dimensions. Otherwise only the width is given: the
		// layout's, else the screen's smaller side.
		if (thumbsIconFlag && layoutWidth > 0 && layoutHeight > 0) {
			downloadUrl = NetworkOperations.formatPhotoUrlForThumbs(getContext(), address, layoutWidth, layoutHeight);
		} else if (thumbsIconFlag || thumbsSafeFlag) {
			int width = layoutWidth > 0 ? layoutWidth : ImageSizeLimitsConfiguration.getInstance(getContext()).getSmallerSize();
			downloadUrl = NetworkOperations.formatPhotoUrlForThumbs(getContext(), address, width);
		}
		// Added only to a thumbs address; the picture's own address is left unchanged.
		if (pngFlag && !downloadUrl.equals(address)) {
			downloadUrl = downloadUrl + "&png=1";
		}
		return downloadUrl;
	}

	/**
	 * One picture to bring into the cache folder and, when shown, onto this view.
	 */
	private class Load implements Runnable {
		final String downloadUrl;
		final String id;
		final Uri storeUri;
		final boolean show;
		final Context context;

		Load(boolean show) {
			// The address, id and store Uri are captured now, so a later setUrl does not change a
			// queued load.
			this.downloadUrl = getDownloadUrl(url);
			this.id = persistentId;
			this.storeUri = getStoreUri();
			this.show = show;
			this.context = getContext().getApplicationContext();
		}

		@Override
		public void run() {
			final Bitmap bitmap;
			try {
				// Blocks while the folders are being cleaned. An interrupt ends the load through
				// the catch below.
				waitForUnlockedWorkers();
				File file = getCacheFile(context, downloadUrl, id);
				// Only a missing or empty file is downloaded; otherwise the cached one is reused.
				if (file.length() == 0 && !download(context, downloadUrl, file, timeoutRetries)) {
					// the placeholder stays
					return;
				}
				if (storeUri != null) {
					// Runs before the show check, so downloadImage also fills the store Uri.
					store(context, file, storeUri);
				}
				if (!show) {
					return;
				}
				bitmap = decode(context, file);
				// A file that does not decode is deleted so the next load downloads it again.
				if (bitmap == null) {
					// not a picture: downloaded again next time
					file.delete();
				}
			} catch (Exception e) {
				Log.e(TAG, "Load.run() - Unable to load " + downloadUrl, e);
				return;
			}
			// Only pictures that decoded are kept in memory.
			if (bitmap != null && cacheInMemory) {
				putInMemory(downloadUrl, bitmap);
			}
			// Posted even when bitmap is null, so currentLoad is still cleared.
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					// A newer setImageURI or setImageResource has replaced currentLoad, so an
					// older result is dropped.
					if (currentLoad == Load.this) {
						currentLoad = null;
						if (bitmap != null) {
							setImageBitmap(bitmap);
						}
					}
				}
			});
		}
	}

	/**
	 * Downloads into a temporary file renamed onto the cache file once complete, so a half-written
	 * picture is never read.
	 */
	private static boolean download(Context context, String downloadUrl, File file, int retries) {
		File parent = file.getParentFile();
		if (!parent.exists() && !parent.mkdirs()) {
			Log.e(TAG, "download() - Unable to create " + parent);
			return false;
		}
		HttpClient httpClient = MyHttpClient.getInstance(HttpClientConfiguration.getInstance(context)).getHttpClient();
		// Always at least one try; for example, retries 0 gives 1 try and 3 gives up to 3. Only
		// exceptions, an empty body or a failed rename try again.
		for (int tries = Math.max(retries, 1); tries > 0; tries--) {
			// The thread id keeps two workers fetching the same address from writing the same
			// temporary file.
			File temporary = new File(parent, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
			HttpEntity entity = null;
			try {
				HttpResponse response = httpClient.execute(new HttpGet(downloadUrl));
				entity = response.getEntity();
				// "Thumbs: NOK" is the thumbs service telling the picture is not available.
				Header thumbs = response.getFirstHeader("Thumbs");
				// A non-200 status, a missing body or "Thumbs: NOK" ends the download with no
				// retry.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null
						|| (thumbs != null && "NOK".equalsIgnoreCase(thumbs.getValue()))) {
					Log.d(TAG, "download() - No picture at " + downloadUrl);
					return false;
				}
				copy(entity.getContent(), new FileOutputStream(temporary));
				// An empty body counts as a failure.
				if (temporary.length() > 0 && temporary.renameTo(file)) {
					return true;
				}
			} catch (IOException e) {
				Log.e(TAG, "download() - Failed to download " + downloadUrl, e);
			} catch (IllegalStateException e) {
				Log.e(TAG, "download() - Failed to download " + downloadUrl, e);
			} finally {
				// After a successful rename the temporary no longer exists, so this deletes only
				// leftovers.
				temporary.delete();
				if (entity != null) {
					try {
						// Runs on every path, the early return included, so the connection goes
						// back to the client.
						entity.consumeContent();
					} catch (IOException e) {
						Log.w(TAG, "download() - consumeContent", e);
					}
				}
			}
		}
		return false;
	}

	/**
	 * Writes the picture to the content Uri unless something is stored there already.
	 */
	private static void store(Context context, File file, Uri storeUri) throws IOException {
		try {
			// Opening for reading succeeds only if something is already stored.
			ParcelFileDescriptor stored = context.getContentResolver().openFileDescriptor(storeUri, "r");
			if (stored != null) {
				stored.close();
				return;
			}
		} catch (FileNotFoundException e) {
			// nothing stored yet
		}
		copy(new FileInputStream(file), context.getContentResolver().openOutputStream(storeUri));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			FileUtils.cp(in, out);
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Decodes the picture scaled down by powers of two until it is no larger than the screen.
	 */
	private static Bitmap decode(Context context, File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size. For a file that is not a picture both sides are -1, so the sample
		// size stays 1.
		BitmapFactory.decodeFile(file.getPath(), options);
		int largerSide = Math.max(options.outWidth, options.outHeight);
		int limit = ImageSizeLimitsConfiguration.getInstance(context).getLargerSize();
		int sampleSize = 1;
		// Halves while the result would still reach the limit, so the larger side stays at or
		// above it. Example: 3000 with limit 800 gives sample 2, which is 1500 pixels, because 750
		// would fall below 800. A limit of 0 means no scaling.
		while (limit > 0 && largerSide / (sampleSize * 2) >= limit) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static Bitmap getFromMemory(String downloadUrl) {
		synchronized (memoryCache) {
			SoftReference<Bitmap> reference = memoryCache.get(downloadUrl);
			Bitmap bitmap = reference == null ? null : reference.get();
			// A reclaimed picture's entry is removed.
			if (reference != null && bitmap == null) {
				memoryCache.remove(downloadUrl);
			}
			return bitmap;
		}
	}

	private static void putInMemory(String downloadUrl, Bitmap bitmap) {
		synchronized (memoryCache) {
			memoryCache.put(downloadUrl, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * A persistent picture is named by its id, any other by its address's hash.
	 */
	private static File getCacheFile(Context context, String downloadUrl, String persistentId) {
		// An empty id counts as none.
		boolean persistent = persistentId != null && persistentId.length() > 0;
		// toHexString reads the hash as unsigned, so a hash of -1 gives "ffffffff".
		String name = persistent ? persistentId : Integer.toHexString(downloadUrl.hashCode());
		return new File(getCacheDir(context, persistent), name);
	}

	public static File getCacheDir(Context context, boolean persistent) {
		return new File(getCacheDirPath(context, persistent));
	}

	/**
	 * Cached pictures live in the application's cache folder, which the system may empty;
	 * persistent ones in its files folder.
	 */
	public static String getCacheDirPath(Context context, boolean persistent) {
		// The system may empty the cache folder, but not the files folder.
		File base = persistent ? context.getFilesDir() : context.getCacheDir();
		return new File(base, persistent ? PERSISTENT_CACHE_DIR : CACHE_DIR).getPath();
	}

	/**
	 * Deletes the persistent pictures whose id is not in the list.
	 */
	public static void deletePersistentsNotInUse(Context context, ArrayList<String> persistentImagesIdsInUse) {
		String[] names = getCacheDir(context, true).list();
		// list() gives null when the folder does not exist yet.
		if (names == null) {
			return;
		}
		for (String name : names) {
			// The names are compared with the ids because persistent files are named by their id.
			if (!persistentImagesIdsInUse.contains(name) && !new File(getCacheDir(context, true), name).delete()) {
				Log.e(TAG, "deletePersistentsNotInUse() - Unable to delete " + name);
			}
		}
	}

	/**
	 * Workers wait, before touching the cache folders, until unlockAsyncImageViewWorkers.
	 */
	public static void lockAsyncImageViewWorkers(Context context) {
		synchronized (workersLock) {
			// Workers already past waitForUnlockedWorkers keep running.
			workersLocked = true;
		}
	}

	public static void unlockAsyncImageViewWorkers(Context context) {
		synchronized (workersLock) {
			workersLocked = false;
			// Wakes every waiting worker, not just one.
			workersLock.notifyAll();
		}
	}

	private static void waitForUnlockedWorkers() throws InterruptedException {
		synchronized (workersLock) {
			// The loop checks again after each wake-up, so a spurious wake-up or a new lock keeps
			// the worker waiting.
			while (workersLocked) {
				workersLock.wait();
			}
		}
	}
}
