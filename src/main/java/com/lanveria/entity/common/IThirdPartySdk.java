/*
 * Declares the sign-in, sign-out, share, friends and payment calls that a third-party integration
 * must handle, each taking the event id and a parameter string and returning an int.
 */
package com.lanveria.entity.common;

/**
 * A sign-in and social SDK as Lua events reach it: each call answers the Lua event eventId.
 */
public interface IThirdPartySdk {
	int login(String eventId, String params);

	int logout(String eventId, String params);

	int Share(String eventId, String params);

	int freunde(String eventId, String params);

	int pay(String eventId, String params);
}
