/*
 * Carries a typed list plus a Bundle of extras as one event payload.
 */
package com.brarofen.utils;

import android.os.Bundle;

import java.util.List;

/**
 * 封装EventBus传的信息
 * 
 * 
 */
public class EventBusListContainer<T> {
	public List<T> mData;
	public Bundle mBundle;
}
