/*
 * Callback type with two no-argument methods, onPopupDismissed and exitApplication.
 */
package com.galtevel.ingamesp.exitpopup;

public interface ExitPopupListener {
	void onPopupDismissed();

	void exitApplication();
}
