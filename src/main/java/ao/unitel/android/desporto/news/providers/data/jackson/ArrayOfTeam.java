/*
 * Wraps a list of Team objects in one public field; starts null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class ArrayOfTeam {

	public List<Team> team;
	
	public ArrayOfTeam() {
		
	}
}
