/*
 * Top-level holder for the clubs-by-competition response.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class GetClubsByCompetitionContainer {

	public GetClubsByCompetitionResponse GetClubsByCompetitionResponse;
}
