/*
 * Stand-in for the Reservoir library's ReservoirPutCallback (com.anupcowkur.reservoir), which no
 * registry serves: written from this app's calls (CrewListManager). Told on the main thread how
 * a Reservoir.putAsync ended.
 */
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {

	void onSuccess();

	void onFailure(Exception e);
}
