// Stand-in for the Baidu map SDK's SearchResult: base of search answers, with their error code.
package com.baidu.mapapi.search.core;

/**
 * A search answer; error tells whether it succeeded.
 */
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
