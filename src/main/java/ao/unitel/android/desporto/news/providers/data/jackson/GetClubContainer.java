/*
 * Top-level holder for one club response; null until assigned.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class GetClubContainer {

	public GetClubResponse GetClubResponse;
}
