/*
 * Callback that hands one untyped result object back to its caller.
 */
package com.yl.wenling.interf;

public interface ICallbackResult {
	void OnBackResult(Object result);
}
