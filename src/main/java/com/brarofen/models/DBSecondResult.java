/*
 * Maps a response with a "title" and two arrays, "category" and "class", that share one item type,
 * reading each item's "key" into mName and its "value" into mUrl.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class DBSecondResult {

	@JSONType
	public static class CategoryItem {

		private static final String FIELD_KEY = "key";

		private static final String FIELD_VALUE = "value";
		@JSONField(name = FIELD_KEY)
		public String mName;
		@JSONField(name = FIELD_VALUE)
		public String mUrl;
	}

	private static final String FIELD_CATEGORY = "category";

	private static final String FIELD_CLASS = "class";

	@JSONField(name = FIELD_CATEGORY)
	public CategoryItem[] mDataBaseCategoryItems;

	@JSONField(name = FIELD_CLASS)
	public CategoryItem[] mDataBaseClassItems;

	/**
	 * FIELD_TITLE is declared further down, which is allowed because a static constant can serve
	 * as an annotation value regardless of where it is declared.
	 */
	@JSONField(name = FIELD_TITLE)
	public String mTitle;

	private static final String FIELD_TITLE = "title";

}
