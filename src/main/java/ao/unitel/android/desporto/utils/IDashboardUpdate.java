/*
 * Implemented by components that can refresh their highlight's enabled status.
 */
package ao.unitel.android.desporto.utils;

public interface IDashboardUpdate {

	void updateHighlightEnabledStatus();
}
