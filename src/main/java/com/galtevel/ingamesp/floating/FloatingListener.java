/*
 * Callback type with two no-argument methods, onSucess and onFailure.
 */
package com.galtevel.ingamesp.floating;

public interface FloatingListener {
	void onSucess();

	void onFailure();
}
