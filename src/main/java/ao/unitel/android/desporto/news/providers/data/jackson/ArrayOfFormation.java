/*
 * Wraps a list of Formation objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfFormation {

	public List<Formation> formation;
	
	public ArrayOfFormation() {
		
	}
}
