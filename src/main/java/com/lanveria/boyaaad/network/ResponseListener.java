/*
 * Both outcomes receive the result object, so onError can read its status.
 */
package com.lanveria.boyaaad.network;

/**
 * The outcome of a request, called on the thread that ran it.
 */
public interface ResponseListener<T> {
	void onSuccess(T result);

	void onError(T result);
}
