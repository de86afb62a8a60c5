/*
 * Response wrapping the clubs-by-competition result object.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class GetClubsByCompetitionResponse {

	public GetClubsByCompetitionResult GetClubsByCompetitionResult;
}
