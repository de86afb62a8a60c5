/*
 * Wraps a list of Person objects in the public field Person; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfPerson {

	public List<Person> Person;
	
	public ArrayOfPerson() {
		
	}
}
