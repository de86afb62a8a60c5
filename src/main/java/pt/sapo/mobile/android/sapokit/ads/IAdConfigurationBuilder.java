/*
 * Exposes a single method that returns an ad configuration.
 */
package pt.sapo.mobile.android.sapokit.ads;

public interface IAdConfigurationBuilder {
	IAdConfiguration getAdConfiguration();
}
