/*
 * Maps a paged list of commented items. The top level carries code, count, page number, page size
 * and the items array, and each CommentItem nests its replies as a Reply array under "ext4". Reply
 * uses a subset of CommentItem's keys with the same Java types, so one JSON object shape parses
 * into either class. Fastjson fills the fields through @JSONField names. Keys typed int or long
 * fall back to 0 when missing, while string and array keys fall back to null.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

@JSONType
public class CommentItems {
    /**
     * One listed item. Its fields are declared out of key order (ext4 comes before ext2, for
     * example), which is harmless because fastjson matches by annotated name, not by position.
     */
    @JSONType
    public static class CommentItem {
        private static final String FIELD_AUTHOR = "author";
        private static final String FIELD_CREATETIME = "createtime";
        private static final String FIELD_DESCRIPTION = "description";
        private static final String FIELD_BODY = "body";
        private static final String FIELD_EXT1 = "ext1";
        private static final String FIELD_EXT10 = "ext10";
        private static final String FIELD_EXT11 = "ext11";
        private static final String FIELD_EXT12 = "ext12";
        private static final String FIELD_EXT13 = "ext13";
        private static final String FIELD_EXT2 = "ext2";
        private static final String FIELD_EXT3 = "ext3";
        private static final String FIELD_EXT4 = "ext4";
        private static final String FIELD_EXT5 = "ext5";
        private static final String FIELD_EXT6 = "ext6";
        private static final String FIELD_EXT7 = "ext7";
        private static final String FIELD_EXT8 = "ext8";
        private static final String FIELD_EXT9 = "ext9";
        private static final String FIELD_ID = "id";
        private static final String FIELD_ITEMURL = "itemurl";
        private static final String FIELD_KEYWORD = "keyword";
        private static final String FIELD_LITPIC = "litpic";
        private static final String FIELD_SHORTTITLE = "shorttitle";
        private static final String FIELD_TITLE = "title";
        private static final String FIELD_TYPENAME = "typename";
        private static final String FIELD_TYPEURL = "typeurl";
        private static final String FIELD_UPDATETIME = "updatetime";
        @JSONField(name = FIELD_AUTHOR)
        public String mAuthor;
        @JSONField(name = FIELD_DESCRIPTION)
        public String mDescription;
        /**
         * Typed long rather than int, so values above 2147483647 still fit; 0 when absent.
         */
        @JSONField(name = FIELD_CREATETIME)
        public long mCreatetime;
        @JSONField(name = FIELD_BODY)
        public String mBody;
        @JSONField(name = FIELD_KEYWORD)
        public String mKeyword;
        @JSONField(name = FIELD_EXT1)
        public String mExt1;
        /**
         * One of only two ext keys parsed as int, the other being ext13. Apart from ext4, which
         * holds replies, the remaining ext keys stay strings.
         */
        @JSONField(name = FIELD_EXT6)
        public int mExt6;
        /**
         * Replies to this item: null when "ext4" is missing, zero-length when it is an empty JSON
         * array.
         */
        @JSONField(name = FIELD_EXT4)
        public Reply[] mExt4;
        @JSONField(name = FIELD_EXT10)
        public String mExt10;
        @JSONField(name = FIELD_EXT11)
        public String mExt11;
        @JSONField(name = FIELD_EXT12)
        public String mExt12;
        @JSONField(name = FIELD_EXT13)
        public int mExt13;
        @JSONField(name = FIELD_EXT2)
        public String mExt2;
        @JSONField(name = FIELD_EXT3)
        public String mExt3;
        @JSONField(name = FIELD_EXT5)
        public String mExt5;
        @JSONField(name = FIELD_EXT9)
        public String mExt9;
        @JSONField(name = FIELD_EXT8)
        public String mExt8;
        @JSONField(name = FIELD_EXT7)
        public String mExt7;
        /**
         * Numeric id; 0 when absent, so a zero id cannot be told apart from a missing one.
         */
        @JSONField(name = FIELD_ID)
        public int mId;
        @JSONField(name = FIELD_ITEMURL)
        public String mItemurl;

        @JSONField(name = FIELD_LITPIC)
        public String mLitpic;

        @JSONField(name = FIELD_SHORTTITLE)
        public String mShortTitle;

        @JSONField(name = FIELD_TITLE)
        public String mTitle;

        @JSONField(name = FIELD_TYPENAME)
        public String mTypeName;
        @JSONField(name = FIELD_TYPEURL)
        public String mTypeurl;
        @JSONField(name = FIELD_UPDATETIME)
        public long mUpdatetime;

    }

    /**
     * A reply nested under a CommentItem's ext4. It has no description, keyword, itemurl or ext4
     * of its own, so replies cannot nest further.
     */
    @JSONType
    public static class Reply {
        private static final String FIELD_AUTHOR = "author";
        private static final String FIELD_BODY = "body";
        private static final String FIELD_CREATETIME = "createtime";
        private static final String FIELD_EXT1 = "ext1";
        private static final String FIELD_EXT10 = "ext10";
        private static final String FIELD_EXT2 = "ext2";
        private static final String FIELD_EXT3 = "ext3";
        private static final String FIELD_EXT6 = "ext6";
        private static final String FIELD_ID = "id";
        private static final String FIELD_LITPIC = "litpic";
        private static final String FIELD_TITLE = "title";
        private static final String FIELD_TYPENAME = "typename";
        private static final String FIELD_UPDATETIME = "updatetime";
        @JSONField(name = FIELD_AUTHOR)
        public String mAuthor;
        @JSONField(name = FIELD_BODY)
        public String mBody;
        /**
         * Same long type as CommentItem.mCreatetime, so reply and item times compare directly.
         */
        @JSONField(name = FIELD_CREATETIME)
        public long mCreatetime;
        @JSONField(name = FIELD_EXT1)
        public String mExt1;
        @JSONField(name = FIELD_EXT10)
        public String mExt10;
        @JSONField(name = FIELD_EXT2)
        public String mExt2;
        @JSONField(name = FIELD_EXT3)
        public String mExt3;
        @JSONField(name = FIELD_EXT6)
        public int mExt6;
        @JSONField(name = FIELD_ID)
        public int mId;
        @JSONField(name = FIELD_LITPIC)
        public String mLitpic;
        @JSONField(name = FIELD_TITLE)
        public String mTitle;
        @JSONField(name = FIELD_TYPENAME)
        public String mTypeName;
        @JSONField(name = FIELD_UPDATETIME)
        public long mUpdatetime;
    }

    private static final String FIELD_CODE = "code";
    private static final String FIELD_COUNT = "count";
    private static final String FIELD_ITEMS = "items";
    private static final String FIELD_PAGE = "page";
    private static final String FIELD_PERPAGE = "perpage";
    /**
     * Response status; 0 when the key is absent, as for the other int counters below.
     */
    @JSONField(name = FIELD_CODE)
    public int mCode;
    @JSONField(name = FIELD_COUNT)
    public int mCount;
    @JSONField(name = FIELD_PAGE)
    public int mPage;
    @JSONField(name = FIELD_PERPAGE)
    public int mPerPage;
    /**
     * Items of this response; null when "items" is missing.
     */
    @JSONField(name = FIELD_ITEMS)
    public CommentItem[] mItems;

}
