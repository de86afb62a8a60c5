/*
 * Wraps a list of MediaChannel objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfMediaChannel {

	public List<MediaChannel> mediaChannel;
	
	public ArrayOfMediaChannel() {
		
	}
}
