/*
 * Wrapper holding one cities-by-competition result, null until assigned.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class GetCitiesByCompetitionResponse {

	public GetCitiesByCompetitionResult GetCitiesByCompetitionResult;
}
