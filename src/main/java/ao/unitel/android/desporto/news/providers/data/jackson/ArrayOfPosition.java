/*
 * Wraps a list of Position objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfPosition {

	public List<Position> position;
	
	public ArrayOfPosition() {
		
	}
}
