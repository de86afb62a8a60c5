/*
 * Groups an Integer value with nullable start and end Date fields.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

import java.util.Date;

public class IdClassMatchSet {
	public Integer value;

	public Date startDate;

	public Date endDate;
}
