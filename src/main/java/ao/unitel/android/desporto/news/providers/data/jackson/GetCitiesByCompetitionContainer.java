/*
 * Holder for a city response and a cities-by-competition response; unset fields are null.
 */
package ao.unitel.android.desporto.news.providers.data.jackson;

public class GetCitiesByCompetitionContainer {

	public GetCityResponse GetCityResponse;
	
	public GetCitiesByCompetitionResponse GetCitiesByCompetitionResponse;

}
