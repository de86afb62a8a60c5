/*
 * Holds a public list of Competition objects and nothing else.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.List;

public class Structure{
	public List<Competition> competition;
}
