/*
 * Callback type with one method, onClosedAgreement, taking no arguments.
 */
package com.galtevel.ingamesp.agree;

public interface AgreeViewListener {
	void onClosedAgreement();
}
