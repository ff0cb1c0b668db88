/*
 * Three integer codes for a list's state: error, loading, normal.
 */
package com.brarofen.global;

public interface ListStatus {
	final int LIST_STATUS_ERROR = 0;
	final int LIST_STATUS_LOADING = 1;
	final int LIST_STATUS_NORMAL = 2;
}
