package standin;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN HOST, not part of the app: a content resolver that tells of changes as a device does.
 * On a device an observer is told of changes to its exact URI or to one of its ancestors (and, when
 * it asked for them, to its descendants); Robolectric's resolver leaves out the ancestors, so a
 * notification on a URI does not reach the observers registered below it. This shadow, used only by
 * the start command's host ({@link Start}), tells them too.
 */
@Implements(ContentResolver.class)
public class DeviceContentResolver extends ShadowContentResolver {

	@Override
	@Implementation
	protected void notifyChange(Uri uri, ContentObserver observer, int flags) {
		super.notifyChange(uri, observer, flags);
		List<?> entries = ReflectionHelpers.getStaticField(ShadowContentResolver.class, "contentObservers");
		for (Object entry : entries) {
			Uri registered = ReflectionHelpers.getField(entry, "uri");
			ContentObserver told = ReflectionHelpers.getField(entry, "observer");
			if (told != observer && below(registered, uri)) {
				told.dispatchChange(false, uri);
			}
		}
	}

	/** Whether uri names something below ancestor: the same provider, and ancestor's path followed by more. */
	private static boolean below(Uri uri, Uri ancestor) {
		List<String> path = uri.getPathSegments(), ancestorPath = ancestor.getPathSegments();
		return String.valueOf(uri.getScheme()).equals(ancestor.getScheme()) && String.valueOf(uri.getAuthority()).equals(ancestor.getAuthority())
				&& path.size() > ancestorPath.size() && path.subList(0, ancestorPath.size()).equals(ancestorPath);
	}
}
