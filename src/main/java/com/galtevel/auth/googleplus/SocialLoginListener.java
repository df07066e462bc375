/*
 * Receives the token on success, or a bare failure signal.
 */
package com.galtevel.auth.googleplus;

public interface SocialLoginListener {
	public void onSuccess(String token);
	public void onFailure();
}
