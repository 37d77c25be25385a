/*
 * EzvizManager sets these: LOGGING while login runs, then LOGIN or LOGOUT.
 */
package com.elvoro.GuardingExpert.business.loginstate;

/**
 * Login state of the cloud account.
 */
public enum EzvizState {
	EZVIZ_LOGOUT, EZVIZ_LOGGING, EZVIZ_LOGIN
}
