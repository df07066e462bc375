package com.galtevel.auth.common;

/** Login types: the extra that GaltevelAuthActivity reads, and the type of a stored login. */
public interface AuthConstants {
	String LOGIN_INTENT_TYPE = "loginIntentType";
	int LOGIN_INTENT_TYPE_GOOGLE = 0;
	int LOGIN_INTENT_TYPE_FACEBOOK = 1;
	int LOGIN_TYPE_GUEST = 2;
	/** No stored login. */
	int LOGIN_TYPE_NONE = -1;
}
