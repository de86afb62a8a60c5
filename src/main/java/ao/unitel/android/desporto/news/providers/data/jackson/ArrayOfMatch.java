/*
 * Wraps a list of Match objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfMatch {

	public List<Match> match;
	
	public ArrayOfMatch() {
		
	}
}
