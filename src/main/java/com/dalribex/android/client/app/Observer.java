/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.dalribex.android.client.app;

public interface Observer {

}
