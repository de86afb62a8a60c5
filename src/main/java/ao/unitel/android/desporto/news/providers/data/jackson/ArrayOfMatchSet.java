/*
 * Wraps a list of MatchSet objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfMatchSet {

	public List<MatchSet> matchSet;
	
	public ArrayOfMatchSet() {
		
	}
}
