package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.ContentValues;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import pt.sapo.mobile.android.sapokit.common.Log;
import pt.sapo.mobile.android.sapokit.http.HttpClientConfiguration;
import pt.sapo.mobile.android.sapokit.http.MyHttpClient;
import pt.sapo.mobile.android.sapokit.simpleorm.IAndroidBeanDataType;
import pt.sapo.mobile.android.sapokit.simpleorm.structure.beans.AndroidBean;

/**
 * This class downloads a object using a JSON and persists in the SQLite database.
 * For that you need to give the class of your JSON response container.
 */
public class FastDownloadJacksonObjectSynchronous {
	private static final String TAG = "FastDownloadJacksonObjectSynchronous";
	private Context context;
	private IAndroidBeanDataType dataType;
	private Class<?> parseObject;
	/**
	 * With the value 1 the loop makes exactly one attempt; nothing is retried.
	 */
	private static final int FAILED_DOWNLOAD_RETRIES = 1;
	/**
	 * Key that marks the sentinel ContentValues telling the persist thread to flush its last batch
	 * and stop.
	 */
	private static final String STOP_PERSIST = "STOP_PERSIST";

	/**
	 * This constructor will construct the downloader.
	 * 
	 * @param context
	 *            the current context
	 * @param dataType
	 *            the current used data type
	 */
	public FastDownloadJacksonObjectSynchronous(Context context,
			IAndroidBeanDataType dataType) {
		this.context = context;
		this.dataType = dataType;
		// parse object is the Container of the json response
		this.parseObject = dataType.getResponseContainer();
	}

	/**
	 * 
	 * Start to download the object and persist it in database.
	 * 
	 * @param uri
	 *            the uri that you want download
	 * 
	 * @return the persisted objects count in database
	 * 
	 * @throws CommErrorException
	 *             if any error occurs between the servers or something of this,
	 *             it throws a {@link pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException}
	 *             to inform other application know it.
	 */
	public int downloadAndPersist(String uri) throws CommErrorException {
		// clear the queue of objects to persist
		AndroidBean.lgetListContentValues().clear();
		// Start to persist
		CommErrorException commErrorException = null;
		// Stays 0 when the wait is interrupted before the persist thread sets its count.
		int persistCount = 0;
		// The persist thread and this method share the static queue from AndroidBean, so two
		// downloads running at once would mix their rows.
		try {
			// Creates a Persist Thread to persist the objects in queue
			JacksonPersit jp = new JacksonPersit(
					AndroidBean.lgetListContentValues());
			// using sinchronized to wait for finish persist
			synchronized (jp) {
				// starts the persist thread
				jp.start();
				// The monitor on jp is held from before start() until wait(), so the thread's
				// notify() cannot happen before this thread is waiting.
				try {
					// start to download objects
					download(uri);
				} catch (CommErrorException cee) {
					// The error is kept, not thrown, so the stop marker is still queued and the
					// persist thread still ends.
					commErrorException = cee;
				}
				// creates a vector to stop persist
				ContentValues stopCv = new ContentValues();
				// put the stop flag in that vector
				stopCv.put(STOP_PERSIST, true);
				if (Log.isVerbose()) {
					Log.v(TAG, "add stop persists");
				}
				// Added after download returns, so the marker is taken after every row queued
				// during parsing.
				AndroidBean.lgetListContentValues().add(stopCv);

				// wait for the jp to execute notify and stop wait.
				try {
					if (Log.isVerbose()) {
						Log.v(TAG, "waitting");
					}
					// wait() releases the monitor on jp, letting the persist thread enter
					// synchronized(this) and call notify().
					jp.wait();
					if (Log.isVerbose()) {
						Log.v(TAG, "awakening");
					}
				} catch (InterruptedException e) {
					if (Log.isWarn()) {
						Log.w(TAG, "i wait jp", e);
					}
				}
				// after notify, gets the total persisted objects
				persistCount = jp.persistCount;
				// and clear the list of persist objects
				AndroidBean.lgetListContentValues().clear();
			}
		} finally {
			if (commErrorException != null) {
				// Rethrown only after rows received before the failure have been flushed and
				// counted.
				throw commErrorException;
			}
		}
		// finaly return the count of persisted objects
		return persistCount;
	}

	/**
	 * 
	 * This method downloads the object in a specific uri and parses it.
	 * 
	 * @param uri
	 *            the uri that you want download
	 * 
	 * @return a object parsed from Json
	 * 
	 * @throws CommErrorException
	 *             if any error occurs between the servers or something of this,
	 *             it throws a {@link pt.sapo.mobile.android.sapokit.simpleorm.utils.CommErrorException}
	 *             to inform other application know it.
	 */
	private Object download(String uri) throws CommErrorException {
		CommErrorException commErrorException = null;
		try {
			// A null uri becomes an empty string, so the request fails inside the try and comes
			// back as CommErrorException.
			if (uri == null) {
				uri = "";
			}
			if (Log.isDebug()) {
				Log.d(TAG, "uri = " + uri);
			}

			// tries to connect FAILED_DOWNLOAD_RETRIES times
			for (int i = 0; i < FAILED_DOWNLOAD_RETRIES; i++) {
				// The parsed result is returned, but rows reach the database as a side effect of
				// parsing, through the shared queue.
				Object parsedObject = null;
				try {
					// create a HTTPClient responsible for process the get
					// request to server with data.
					HttpClient mhc = MyHttpClient.getInstance(
							HttpClientConfiguration.getInstance(
									context.getApplicationContext(),
									4000))
							.getHttpClient();

					parsedObject = downloadJSONUri(mhc, uri);
					return parsedObject;
				} catch (ClientProtocolException cpe) {
					if (Log.isError()) {
						Log.e(TAG, "json download error cpe = "
								+ cpe.getMessage(), cpe);
					}
					commErrorException = new CommErrorException(cpe);
				} catch (IllegalStateException ise) {
					if (Log.isError()) {
						Log.e(TAG, "json download error ise = "
								+ ise.getMessage(), ise);
					}
					commErrorException = new CommErrorException(ise);
				} catch (IOException ioe) {
					if (Log.isError()) {
						Log.e(TAG, "json download error ioe = "
								+ ioe.getMessage(), ioe);
					}
					commErrorException = new CommErrorException(ioe);
				} catch (Exception e) {
					if (Log.isError()) {
						Log.e(TAG, "json download error e = " + e.getMessage(),
								e);
					}
					commErrorException = new CommErrorException(e);
				}
			}
		} finally {
			// Throwing from finally reports only the last attempt's error.
			if (commErrorException != null) {
				throw commErrorException;
			}
		}
		// Reached only when the loop makes no attempts at all.
		return null;
	}

	/**
	 * Returns true only for a Content-Encoding header whose value is exactly "gzip"; the name and
	 * value comparisons are case-sensitive.
	 */
	private boolean headUri(HttpResponse response, String uri)
			throws ClientProtocolException, IllegalStateException, IOException {
		boolean isGziped = false;
		if (Log.isVerbose()) {
			Log.v(TAG, "head services response code = "
					+ response.getStatusLine().getStatusCode() + " uri = "
					+ uri);
		}
		Header[] headers = response.getAllHeaders();
		for (Header header : headers) {
			if (Log.isVerbose()) {
				Log.v(TAG, "head services response code = " + header.getName()
						+ " = " + header.getValue());
			}
			if ("Content-Encoding".equals(header.getName())) {
				if ("gzip".equals(header.getValue())) {
					isGziped = true;
				}
			}
		}
		return isGziped;
	}

	private Object downloadJSONUri(HttpClient serviceHttpClient, String uri)
			throws ClientProtocolException, IllegalStateException, IOException,
			Exception {
		HttpEntity entity = null;
		try {
			HttpGet get = new HttpGet(uri);
			// Gzip is asked for, but the body is unwrapped only when the response header confirms
			// it.
			get.addHeader("Accept-Encoding", "gzip");
			if (Log.isInfo()) {
				Log.i("TIMER",
						"01-BD - " + System.currentTimeMillis());
			}
			HttpResponse response = serviceHttpClient.execute(get);
			boolean isGziped = headUri(response, uri);
			entity = response.getEntity();
			if (entity == null) {
				return null;
			} else {
				InputStream is = null;
				if (isGziped) {
					is = new GZIPInputStream(entity.getContent());
				} else {
					is = entity.getContent();
				}
				if (Log.isInfo()) {
					Log.i("TIMER",
							"02-BC - " + System.currentTimeMillis());
					Log.i("TIMER",
							"03-BP - " + System.currentTimeMillis());
				}
				// get the IServiceProcess from the factory and
				// give the InputStream to process the JSON response
				IServiceProcess serviceProcess = IServiceProcess.BuildInstance
						.build(parseObject);

				return serviceProcess.process(is);
			}
		} finally {
			if (entity != null) {
				// Consumes any unread body so the client can reuse the connection, even when
				// parsing throws.
				entity.consumeContent();
			}
		}
	}

	/**
	 * 
	 * This thread waits for instances of
	 * {@link android.content.ContentValues} and persist them on
	 * database.
	 * 
	 */
	protected class JacksonPersit extends Thread {
		/**
		 * Items come from the parser; a ContentValues holding STOP_PERSIST ends the loop.
		 */
		BlockingQueue<ContentValues> queue;
		boolean cancel = false;
		public int persistCount = 0;

		public JacksonPersit(BlockingQueue<ContentValues> listContentValues) {
			this.queue = listContentValues;
		}

		/**
		 * Rows are grouped into one bulkInsert per batch. A row whose ANDROID_BEAN_TABLE_NAME
		 * equals the data type's bean class name flushes the rows gathered before it, except the
		 * first such row. Example: rows R A A R A then stop gives inserts [R A A] and [R A]. The
		 * monitor on this thread is always notified at the end, even after an interrupt.
		 */
		public void persist() {
			try {
				List<ContentValues> cv = new ArrayList<ContentValues>();
				boolean first = false;
				while (!cancel) {
					if (Log.isVerbose()) {
						Log.v(TAG, "not cancelled " + queue.hashCode());
					}
					ContentValues object = queue.take();
					synchronized (object) {
						// if the object in queue is different from stop persist
						// vector
						if (!object.containsKey(STOP_PERSIST)) {
							// get the beantableName to whom this operation is
							// belonged
							String beanClassName = dataType.getAndroidBean()
									.getClass().getName();
							String beanTableName = object
									.getAsString(AndroidBean.TABLE_NAME);
							if (beanClassName.equals(beanTableName)) {
								if (!first) {
									first = true;
								} else {
									// An empty array lets toArray size and allocate the result.
									ContentValues[] copy = new ContentValues[] {};
									if (Log.isVerbose()) {
										Log.v(TAG,
												"will bulk insert "
														+ object
																.getAsString(AndroidBean.TABLE_NAME));
									}
									int p = context
											.getContentResolver()
											.bulkInsert(
													dataType.lgetContentUri(),
													cv.toArray(copy));
									cv = new ArrayList<ContentValues>();
									if (Log.isDebug()) {
										Log.d("TIMER", "persist = " + p + " dataType = " + dataType);
									}
									// Only a positive result counts toward persistCount and
									// notifies observers of the content uri.
									if (p > 0) {
										persistCount += p;
										context.getContentResolver()
												.notifyChange(
														dataType.lgetContentUri(),
														null);
									}
								}
							}
							cv.add(object);
						} else {
							// Final flush on the stop marker; an empty batch means no insert and
							// no notification.
							if (cv.size() > 0) {
								ContentValues[] copy = new ContentValues[] {};
								if (Log.isVerbose()) {
									Log.v(TAG, "will bulk insert " + object);
								}
								int p = context
										.getContentResolver()
										.bulkInsert(dataType.lgetContentUri(),
												cv.toArray(copy));
								cv = new ArrayList<ContentValues>();

								if (Log.isDebug()) {
									Log.d("TIMER", "persist = " + p + " dataType = " + dataType);
								}
								if (p > 0) {
									persistCount += p;
									context.getContentResolver().notifyChange(
											dataType.lgetContentUri(), null);
								}
							}
							cancel = true;
						}
					}
				}
			} catch (InterruptedException ie) {
				if (Log.isWarn()) {
					Log.w(TAG, "take from queue", ie);
				}
			}
			if (Log.isInfo()) {
				Log.i("TIMER", "04-ED - " + System.currentTimeMillis());
			}
			// Wakes downloadAndPersist, which waits on this object.
			synchronized (this) {
				this.notify();
			}
			this.interrupt();
		}

		public void cancelPersists() {
			this.cancel = true;
		}

		@Override
		public void run() {
			persist();
		}
	}

	/**
	 * Follows public fields by name; an item like "items[2]" reads index 2 of a List field.
	 * Returns null for an empty or null path and for a missing or inaccessible field. A bad index
	 * or a non-List field throws unchecked exceptions, which are not caught here.
	 */
	public static Object getLastObject(Object bean, List<String> fieldPath) {
		Object last = null;
		try {
			if (bean != null && fieldPath != null && fieldPath.size() != 0) {
				String simbleField = fieldPath.get(0);
				int start = simbleField.indexOf("[");
				if (start > -1) {
					// is collection
					int i = Integer.parseInt(simbleField.substring(start + 1,
							simbleField.length() - 1));
					simbleField = simbleField.substring(0, start);
					Field field = bean.getClass().getField(simbleField);
					List l = List.class.cast(field.get(bean));
					Object o = l.get(i);
					if (fieldPath.size() == 1) {
						last = o;
					} else {
						last = getLastObject(o, fieldPath.subList(1, fieldPath.size()));
					}
				} else {
					if (bean != null) {
						Field field = bean.getClass().getField(simbleField);
						if (field != null) {
							Object o = field.get(bean);
							if (fieldPath.size() == 1) {
								last = o;
							} else {
								last = getLastObject(o,
										fieldPath.subList(1, fieldPath.size()));
							}
						}
					}
				}
			}
		} catch (SecurityException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		} catch (NoSuchFieldException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		} catch (IllegalAccessException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		}
		return last;
	}
	
	/**
	 * Calls "get" + fieldRealName on the object the path reaches. The result is returned only when
	 * its return type fits fieldT; otherwise, and on any reflection failure, null.
	 */
	public static <T> T getLastObject(Object bean, List<String> fieldPath, Class<T> fieldT, String fieldRealName) {
		T last = null;
		try {
			Object obj = getLastObject(bean, fieldPath);
			if (obj != null) {
				Method m = obj.getClass().getMethod("get" + fieldRealName);
				if (m != null && fieldT.isAssignableFrom(m.getReturnType()))
					return fieldT.cast(m.invoke(obj));
			}
		} catch (SecurityException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		} catch (IllegalArgumentException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		} catch (NoSuchMethodException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		} catch (IllegalAccessException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		} catch (InvocationTargetException e) {
			if (Log.isWarn()) {
				Log.w(TAG, "child field error", e);
			}
		}
		return last;
	}
}
