/*
 * Checked exception for an invalid competition; each constructor hands its optional message and
 * cause straight to Exception.
 */
package ao.unitel.android.desporto.exceptions;

public class InvalidCompetitionException extends Exception {

	public InvalidCompetitionException() {
		super();
	}

	public InvalidCompetitionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public InvalidCompetitionException(String detailMessage) {
		super(detailMessage);
	}

	public InvalidCompetitionException(Throwable throwable) {
		super(throwable);
	}

}
