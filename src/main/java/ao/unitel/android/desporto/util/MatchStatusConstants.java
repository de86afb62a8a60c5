/*
 * Match states, each carrying the display label returned by getName.
 */
package ao.unitel.android.desporto.util;

public enum MatchStatusConstants {
	Zero("Zero"), 
	Played("Terminado"), 
	Playing("Em curso"), 
	Scheduled("Agendado"), 
	Cancelled("Cancelado"),
	Suspended("Suspenso"),
	Break("Intervalo");
	
	private String name;
		
	private MatchStatusConstants(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;		
	}
}
