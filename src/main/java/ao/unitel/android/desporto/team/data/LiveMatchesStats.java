/*
 * Serializable holder of a live match id, its finished flag and last cursor position.
 */
package ao.unitel.android.desporto.team.data;

import java.io.Serializable;

class LiveMatchesStats implements Serializable {
	
	private static final long serialVersionUID = -3348361010099399556L;

	public boolean isFinnished;
	public Integer liveMatchId;
	public int lastCursorPosition;
}
