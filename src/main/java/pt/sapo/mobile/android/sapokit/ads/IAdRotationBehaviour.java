package pt.sapo.mobile.android.sapokit.ads;

public interface IAdRotationBehaviour {

	/**
	 * Increments the covers count.
	 * @param n
	 */
	void incrementCoversCount(int n);
}
