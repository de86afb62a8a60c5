/*
 * Wraps a list of Statistics objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfStatistics {

	public List<Statistics> statistics;
	
	public ArrayOfStatistics() {
		
	}
}
