/*
 * Top-level holder for a single competition response.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class GetCompetitionContainer {

	public GetCompetitionResponse GetCompetitionResponse;
}
