/*
 * Maps a titled category listing. The top-level "category" array becomes DBCategoryItem entries,
 * each with id, title, description, points, reward and a link, and the "title" string names the
 * whole list.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class DBCategoryItemsResult {

    public static class DBCategoryItem {
        private static final String FIELD_CATEGORY = "category";
        private static final String FIELD_DESCRIPTION = "description";
        private static final String FIELD_ID = "id";
        private static final String FIELD_POINTS = "points";
        private static final String FIELD_REWARD = "reward";
        private static final String FIELD_TITLE = "title";
        private static final String FIELD_VALUE = "value";
        @JSONField(name = FIELD_CATEGORY)
        public String mCategory;
        @JSONField(name = FIELD_DESCRIPTION)
        public String mDescription;
        /**
         * The only int in the item, so it reads 0 when absent; points and reward stay strings.
         */
        @JSONField(name = FIELD_ID)
        public int mId;
        @JSONField(name = FIELD_POINTS)
        public String mPoints;
        @JSONField(name = FIELD_REWARD)
        public String mReward;
        @JSONField(name = FIELD_TITLE)
        public String mTitle;
        /**
         * Reads the JSON "value" key despite the field name, the same pairing DBSecondResult and
         * DataBaseResult use.
         */
        @JSONField(name = FIELD_VALUE)
        public String mUrl;
    }

    private static final String FIELD_CATEGORY = "category";
    private static final String FIELD_TITLE = "title";
    /**
     * C-style array declaration, equivalent to DBCategoryItem[]; null when "category" is absent.
     */
    @JSONField(name = FIELD_CATEGORY)
    public DBCategoryItem mCategoryItems[];
    @JSONField(name = FIELD_TITLE)
    public String mTitle;
}
