/* Stand-in for the Baidu cloud search's DetailSearchResult (the stand-in never answers a detail search). */
package com.baidu.mapapi.cloud;

public class DetailSearchResult {
}
