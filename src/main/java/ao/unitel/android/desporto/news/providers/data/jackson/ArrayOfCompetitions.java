/*
 * Wraps a list of Competition objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfCompetitions {

	public List<Competition> competition;
	
	public ArrayOfCompetitions() {
		
	}
}
