/*
 * Match periods, each with a display name, the minutes played before the period starts and the
 * period's length in minutes.
 */
package ao.unitel.android.desporto.util;

public enum MatchPeriodConstants {
	Zero("Zero", 0, 0), 
	FirstHalf("Primeira Parte", 0, 45), 
	SecondHalf("Segunda Parte", 45, 45),
	ExtraTimeFirstHalf("Primeira Parte do Prolongamento", 90, 15),
	ExtraTimeSecondHalf("Segunda Parte do Prolongamento", 105, 15),
	/**
	 * Start times chain from the periods before: SecondHalf starts at 45 = 0 + 45,
	 * ExtraTimeSecondHalf at 105 = 90 + 15, and the shootout at 120 = 105 + 15 with a duration of
	 * 0.
	 */
	PenaltyShootout("Desempate por Pen\u221a\u00b0ltis", 120, 0);

	private String name;
	private Integer passedTime;
	private Integer duration;
		
	private MatchPeriodConstants(String name, Integer passedTime, Integer duration) {
		this.name = name;
		this.passedTime = passedTime;
		this.duration = duration;
	}
	
	public String getName() {
		return name;		
	}
	
	public  Integer getPassedTime() {
		return passedTime;		
	}
	
	public  Integer getDuration() {
		return duration;
	}
}
