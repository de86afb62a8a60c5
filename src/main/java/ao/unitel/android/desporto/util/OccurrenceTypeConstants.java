/*
 * Kinds of match event, each paired with a display label and a drawable resource id used as its
 * status bar icon. The goal kinds share one icon, each card kind has its own, and the kick-off,
 * full-time and period start/end events share a whistle icon. Most other kinds fall back to the
 * default icon.
 */
package ao.unitel.android.desporto.util;

import ao.unitel.android.desporto.R;

public enum OccurrenceTypeConstants {

	/**
	 * Zero, Press and All hold 0 rather than a drawable id; 0 is never a valid Android resource
	 * id, so a caller of getStatusBarDrawable has to handle that case.
	 */
	Zero("Zero", 0), 
	Goal("Golo", R.drawable.statusbar_golo), 
	OwnGoal("Auto-golo", R.drawable.statusbar_golo), 
	PenaltyGoal("Penalty marcado", R.drawable.statusbar_golo),
	PenaltyMiss("Penalty falhado", R.drawable.statusbar_default),
	YellowCard("Cart\u221a\u00a3o amarelo", R.drawable.statusbar_amarelo),
	DoubleYellowCard("Duplo cart\u221a\u00a3o amarelo", R.drawable.statusbar_duplo_amarelo),
	RedCard("Cart\u221a\u00a3o vermelho", R.drawable.statusbar_vermelho),
	Other("Outro", R.drawable.statusbar_default),
	Assist("Assist\u221a\u2122ncia", R.drawable.statusbar_default),
	SubstitutionOnBench("Substitui\u221a\u00df\u221a\u00a3o no banco", R.drawable.statusbar_substituicao),
	Substitution("Substitui\u221a\u00df\u221a\u00a3o", R.drawable.statusbar_substituicao),
	Penalty("Penalty", R.drawable.statusbar_default),
	Shot("Remate", R.drawable.statusbar_default),
	Corner("Canto", R.drawable.statusbar_default),
	Foul("Falta", R.drawable.statusbar_default),
	PenaltySave("Penalty defendido", R.drawable.statusbar_default),
	Press("Imprensa", 0),
	MatchKickOff("In\u221a\u2260cio de Jogo", R.drawable.statusbar_apito),
	MatchFullTime("Fim de Jogo", R.drawable.statusbar_apito),
	MatchBeginPeriod("In\u221a\u2260cio de Parte", R.drawable.statusbar_apito),
	MatchEndPeriod("Fim de Parte", R.drawable.statusbar_apito),
	All("Todos", 0);
	private String name;
	private int statusBarDrawable;
		
	private OccurrenceTypeConstants(String name, int statusBarDrawable) {
		this.name = name;
		this.statusBarDrawable = statusBarDrawable;
	}
	public String getName() {
		return name;		
	}
	
	public int getStatusBarDrawable() {
		return this.statusBarDrawable;
	}
	
}
