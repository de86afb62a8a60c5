/*
 * Wraps a list of Occurrence objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfOccurrence {

	public List<Occurrence> occurrence;
	
	public ArrayOfOccurrence() {
		
	}
}
