/*
 * Integer codes for a paging list's state, which PageAdapter reads to choose its status rows.
 */
package com.brarofen.adapter;

/**
 * adapter状态
 * 
 */
public class AdapterState {
	public final static int STATE_NORMAL = 0; // 正常状态
	public final static int STATE_LOADING = 1; // 加载中
	public final static int STATE_ERROR = 2; // 加载出错
	public final static int STATE_NONE = 3;// 加载完毕，无数据
}
