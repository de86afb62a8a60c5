/*
 * Fetches JSON over HTTP and turns it into an object through an IServiceProcess built for the data
 * type's response container. It can pass that object through the data type's optional middle
 * action, then bulk-insert rows into the data type's content URI. The rows to insert are not taken
 * from the parsed object but from the queue returned by the static
 * AndroidBean.lgetListContentValues(); the object only decides whether that queue is read. Both
 * download methods clear the queue first, and downloadAndPersist clears it again after persisting.
 * Download failures are wrapped in CommErrorException and rethrown only after the middle action
 * and any persisting have run. Two static reflection helpers walk field paths through parsed
 * response objects.
 */
package pt.sapo.mobile.android.sapokit.simpleorm.utils;

import android.content.ContentValues;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
 * Base download synchronous class. Uses <a href="http://wiki.fasterxml.com/JacksonHome">Jacksons</a>
 * and a interface(IServiceProcess) that allows personalized implementation.
 */
public class DownloadJacksonObjectSynchronous {
	/**
	 * Upper bound of the attempt loop in download; at 1 the body runs once, and a failure is
	 * thrown from the finally block anyway, so no second attempt is made.
	 */
	private static final int FAILED_DOWNLOAD_RETRIES = 1;

	private static final String TAG = "DownloadJacksonObjectSynchronous";

	/**
	 * Supplies the application context that configures the HTTP client, and the content resolver
	 * that receives the inserts.
	 */
	private Context context;

	/**
	 * Class handed to IServiceProcess.BuildInstance.build on each download.
	 */
	private Class<?> parseObject;

	/**
	 * Optional; when non-null it receives the downloaded object, or null after a failed download,
	 * and its return value replaces that object.
	 */
	private IMiddleAction<Object> middleAction;

	private IAndroidBeanDataType dataType;

	/**
	 * The container class and middle action are read from dataType once here, while lgetContentUri
	 * is read from dataType on every persist.
	 */
	public DownloadJacksonObjectSynchronous(Context context, IAndroidBeanDataType dataType) {
		this.context = context;
		this.dataType = dataType;

		parseObject = dataType.getResponseContainer();
		middleAction = dataType.getMiddleAction();
	}

	/**
	 * Action to be performed when download is complete
	 *
	 * @param uri - String uri
	 * @param contextValues - context values
	 * @return int - rows inserted
	 * @throws CommErrorException
	 */
	public int downloadAndPersist(String uri, String... contextValues)
			throws CommErrorException {

		CommErrorException throwed = null;
		int persistCount;
        // Cleared before downloading so rows left over from an earlier call are not inserted along
        // with this call's.
        BlockingQueue<ContentValues> lcv = AndroidBean.lgetListContentValues();
        lcv.clear();

		try {

			Object result = null;

			// The middle action runs even when the download failed, receiving null, so it can
			// still produce a result to persist.
			if (middleAction != null) {
				try {
					result = download(uri);
				} catch (CommErrorException e) {
					throwed = e;
				}
				result = middleAction.action(result, contextValues);
			} else {
				try {
					result = download(uri);
				} catch (CommErrorException e) {
					throwed = e;
				}
			}
			// Inserts only when the result is non-null. Example: the download throws, there is no
			// middle action, result stays null, persist returns 0, and then the stored exception
			// is thrown.
			persistCount = persist(result);
			// Skipped if persist throws, which leaves the rows in the queue until the next call
			// clears it.
			lcv.clear();
		} finally {
			// The stored download error is thrown after persisting; if the middle action or
			// persist also threw, this exception replaces theirs.
			if (throwed != null) {
				throw throwed;
			}
		}
		return persistCount;
	}

	/**
	 * Action when download no persist is done.
	 *
	 * @param uri - uri String
	 * @param contextValues - contextValues
	 * @return The POJO
	 * @throws CommErrorException
	 */	
	public Object downloadAndNoPersist(String uri,
			String... contextValues) throws CommErrorException {

		CommErrorException throwed = null;
		Object result;
        // Same flow as downloadAndPersist but without the insert; the queue is cleared only at the
        // start, so whatever it holds afterwards is left for retrieve, persist or clearData.
        BlockingQueue<ContentValues> lcv = AndroidBean.lgetListContentValues();
        lcv.clear();
		try {
			result = null;
			if (middleAction != null) {
				try {
					result = download(uri);
				} catch (CommErrorException e) {
					throwed = e;
				}
				result = middleAction.action(result, contextValues);
			} else {
				try {
					result = download(uri);
				} catch (CommErrorException e) {
					throwed = e;
				}				
			}
		} finally {
			if (throwed != null) {
				throw throwed;
			}
		}
		return result;
	}

	/**
	 * It downloads the content and executes the IServiceProcess, by default the Jackson implementation.
	 *
	 * @param uri - String
	 * @return Thepojo
	 * @throws CommErrorException
	 */
	private Object download(String uri)
			throws CommErrorException {

		Object pojObject = null;

		CommErrorException throwed = null;
		// A null uri is replaced before it is logged and used to build the request.
		if (uri == null)
			uri = "";
		if (Log.isDebug())
			Log.d(TAG, "uri = " + uri);
		for (int retries = 0; retries < FAILED_DOWNLOAD_RETRIES; ++retries) {
			// ClientProtocolException is caught before IOException because it is a subclass of it.
			// The last clause catches any other exception, including runtime ones from parsing, so
			// every failure reaches the caller as a CommErrorException with the cause attached.
			try {
				HttpClient httpClient = null;
				// The client is obtained on each attempt from MyHttpClient, using a configuration
				// built from the application context.
				httpClient = MyHttpClient.getInstance(
						HttpClientConfiguration.getInstance(
								context.getApplicationContext(), 4000))
						.getHttpClient();
				pojObject = downloadJSONUri(httpClient, uri);
				// Leaves the loop after the first success.
				break;
			} catch (ClientProtocolException e) {
				if (Log.isError())
					Log.e(TAG,
							"json download error cpe = " + e.getMessage(), e);
				throwed = new CommErrorException(e);
			} catch (IllegalStateException e) {
				if (Log.isError())
					Log.e(TAG,
							"json download error ise = " + e.getMessage(), e);
				throwed = new CommErrorException(e);
			} catch (IOException e) {
				if (Log.isError())
					Log.e(TAG,
							"json download error ioe = " + e.getMessage(), e);
				throwed = new CommErrorException(e);
			} catch (Exception e) {
				if (Log.isError())
					Log.e(TAG,
							"json download error e = " + e.getMessage(), e);
				throwed = new CommErrorException(e);
			} finally {
				// Throwing from finally ends the method on the first failure, before any further
				// iteration.
				if (throwed != null) {
					throw throwed;
				}
			}
		}
		return pojObject;
	}

    /**
     * Drops any rows left in the queue without inserting them.
     */
    public void clearData(){
        AndroidBean.lgetListContentValues().clear();
    }
	/**
	 *
	 * It process and retrieves the result into a ContentValues[] object and persists them.
	 *
	 * @param result - Object to process
	 * @return persistCount - rows persisted
	 */
	public int persist(Object result) {
        // The array comes from the queue, not from result.
        return persist(retrieve(result));
	}
    
	/**
	 * Returns a snapshot array of the queue's current contents when result is non-null, or null
	 * when result is null; result itself is only logged, and the queue is not cleared here.
	 */
	public ContentValues[] retrieve(Object result) {

        ContentValues[] values = null;
        if (result != null) {
            if (Log.isVerbose())
                Log.v(TAG, "result = " + result.toString());

            if (Log.isInfo())
                Log.i("TIMER", "05-BV - " + System.currentTimeMillis());

            BlockingQueue<ContentValues> lcv = AndroidBean.lgetListContentValues();

            // toArray builds a separate array, so later changes to the queue do not alter values.
            values = lcv.toArray(new ContentValues[0]);

            if (Log.isVerbose()) {
                for (ContentValues item : values) {
                    if (Log.isVerbose())
                        Log.v(TAG, "item value = " + item);
                }
            }

            if (Log.isInfo())
                Log.i("TIMER", "06-BB - " + System.currentTimeMillis());

            if (Log.isDebug())
                if (Log.isDebug())
                    Log.d(TAG, "retrieve " + values.length + " values");

            if (Log.isInfo())
                Log.i("TIMER", "07-ED - " + System.currentTimeMillis());

        } else {
            if (Log.isVerbose())
                Log.v(TAG, "result = " + result);
        }
        return values;
	}

    /**
     * Bulk-inserts values into the data type's content URI and returns the count the resolver
     * reports. A null array returns 0 without touching the resolver, and observers are notified
     * only when at least one row was added.
     */
    public int persist(ContentValues[] values){
        int persistCount = 0;
        if (Log.isInfo())
            Log.i("TIMER", "08-BP - " + System.currentTimeMillis());
        if (values != null) {
            int addedRow = context.getContentResolver().bulkInsert(
                    dataType.lgetContentUri(), values);
            if (addedRow > 0) {
                persistCount += addedRow;
                context.getContentResolver().notifyChange(
                        dataType.lgetContentUri(), null);
            }
        }
        if (Log.isInfo())
            Log.i("TIMER",
                    "09-AP - " + System.currentTimeMillis() + " pc = " + persistCount);
        return persistCount;
    }
	/**
	 * Inspects the response status and headers.
	 *  
	 * @param response - HttpResponse instance.
	 * @param uri
	 * @return True if content is gzipped
	 * @throws ClientProtocolException
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private boolean headUri(HttpResponse response, String uri)
			throws ClientProtocolException, IllegalStateException, IOException {
		// Returns true only when a header named exactly "Content-Encoding" has exactly the value
		// "gzip", compared case-sensitively. The status code is only logged, so error responses
		// are still read as content.
		boolean result = false;

		if (Log.isVerbose()) {
			Log.v(TAG, "head services response code = "
					+ response.getStatusLine().getStatusCode() + " uri = "
					+ uri);
		}

		for (Header header : response.getAllHeaders()) {
			if (Log.isVerbose()) {
				Log.v(TAG, "head services response code = "
						+ header.getName() + " = " + header.getValue());
			}

			if ("Content-Encoding".equals(header.getName())) {
				if ("gzip".equals(header.getValue())) {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Downaloads JSON from an uri.
	 * 
	 * @param httpClient HttpCLient instance
	 * @param uri Uri to download
	 * @return The POJO
	 * @throws ClientProtocolException
	 * @throws IllegalStateException 
	 * @throws IOException
	 * @throws Exception 
	 */
	private Object downloadJSONUri(HttpClient httpClient, String uri)
			throws ClientProtocolException, IllegalStateException,
			IOException, Exception {
		HttpEntity entityResponse = null;
		try {
			HttpGet get = new HttpGet(uri);
			// Asks the server for gzip; headUri then decides whether the body must be unwrapped.
			get.addHeader("Accept-Encoding", "gzip");

			if (Log.isInfo())
				Log.i("TIMER", "01-BD - " + System.currentTimeMillis());
			HttpResponse response = httpClient.execute(get);
			final boolean gzipped = headUri(response, uri);
			entityResponse = response.getEntity();

			// A response with no entity yields a null result, which the callers handle like a
			// failed parse.
			if (entityResponse == null) {
				return null;
			}

			InputStream is = null;
			if (gzipped) {
				is = new GZIPInputStream(entityResponse.getContent());
			} else {
				is = entityResponse.getContent();
			}
			if (Log.isInfo())
				Log.i("TIMER", "02-BC - " + System.currentTimeMillis());
			if (Log.isInfo())
				Log.i("TIMER", "03-BP - " + System.currentTimeMillis());

			// process must finish reading the stream before returning, because the finally block
			// then consumes whatever remains of the entity.
			IServiceProcess process = IServiceProcess.BuildInstance
					.build(parseObject);
			return process.process(is);

		} finally {
			if (entityResponse != null)
				entityResponse.consumeContent();
		}
	}

	
	/**
	 * Follows the field names in keys (a key may end in [index] to pick a list element)
	 * from the given object down to the last one.
	 * 
	 * @param object
	 * @param keys
	 * @return the last object reached, or null
	 */
    @SuppressWarnings("unchecked")
    public static Object getLastObject(Object object, List<String> keys) {
        if (object == null) {
            throw new IllegalArgumentException("can't be null");
        }

        if (keys == null) {
            throw new IllegalArgumentException("must have keys");
        }

        if (keys.size() == 0) {
            throw new IllegalArgumentException("must have keys");
        }

        try {
            String key = keys.get(0);

            // A key such as "items[2]" selects element 2 of the List field items:
            // indexOfSquareBracket is 5, substring(6, 7) gives "2", and key becomes "items". The
            // closing bracket is assumed to be the last character.
            int indexOfSquareBracket = key.indexOf("[");
            if (indexOfSquareBracket > -1) {
                int index = Integer.parseInt(key.substring(
                        indexOfSquareBracket + 1, key.length() - 1));

                key = key.substring(0, indexOfSquareBracket);

                // getDeclaredField sees only fields declared on the object's own class, not
                // inherited ones; setAccessible lets private fields be read.
                Field child = object.getClass().getDeclaredField(key);
                child.setAccessible(true);
                if (child == null) {
                    throw new IllegalAccessException("child don't exists");
                }
                // A field that is not a List, an out-of-range index or a non-numeric index throws
                // an exception that is not caught here and reaches the caller.
                object = List.class.cast(child.get(object)).get(index);

				// On the last key the value is returned even when it is null; on an earlier key a
				// null ends the walk with null.
				if (keys.size() == 1) {
					return object;
				}
				if (object == null) {
					return null;
				}
				// Recurses on the rest of the path through a subList view.
				return getLastObject(
						object,
						keys.subList(1, keys.size()));

            }

            Field child = object.getClass().getDeclaredField(key);
            child.setAccessible(true);
            if (child == null) {
                throw new IllegalAccessException("child don't exists");
            }
            object = child.get(object);

			if (keys.size() == 1) {
				return object;
			}
			if (object == null) {
				return null;
			}
			return getLastObject(
					object,
					keys.subList(1, keys.size()));

        } catch (SecurityException e) {
            if (Log.isWarn())
                Log.w(TAG, "child field error", e);
        } catch (NoSuchFieldException e) {
            if (Log.isWarn())
                Log.w(TAG, "child field error", e);
        } catch (IllegalAccessException e) {
            if (Log.isWarn())
                Log.w(TAG, "child field error", e);
        }
        // Reached after a reflection failure such as a missing field, which has been logged.
        return null;
    }

	/**
	 * Extracts the information from the response wraper
	 * @param object
	 * @param keys
	 * @param lastType
	 * @param lastField
	 * @return the value of the getter for lastField, or null
	 */
	public static <T> T getLastObject(Object object, List<String> keys,
			Class<T> lastType, String lastField) {
		try {
			// The IllegalArgumentException for a null object or missing keys is caught below, so
			// this overload returns null in those cases.
			Object result = getLastObject(object, keys);
			if (result != null) {

				// With lastField "Total" this looks up a public no-argument getTotal, including
				// inherited ones.
				Method method = result.getClass().getMethod("get" + lastField);

				// The return type must be assignable to lastType; a primitive return type such as
				// int is not assignable to Integer.class, so that case yields null.
				if (method != null
						&& lastType.isAssignableFrom(method.getReturnType())) {

					return lastType.cast(method.invoke(result));
				}
			}
		} catch (SecurityException e) {
			if (Log.isWarn())
				Log.w(TAG, "child field error", e);
		} catch (IllegalArgumentException e) {
			if (Log.isWarn())
				Log.w(TAG, "child field error", e);
		} catch (NoSuchMethodException e) {
			if (Log.isWarn())
				Log.w(TAG, "child field error", e);
		} catch (IllegalAccessException e) {
			if (Log.isWarn())
				Log.w(TAG, "child field error", e);
		} catch (InvocationTargetException e) {
			if (Log.isWarn())
				Log.w(TAG, "child field error", e);
		}
		return null;
	}
}
