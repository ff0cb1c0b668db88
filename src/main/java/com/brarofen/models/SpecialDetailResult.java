/*
 * Maps a JSON object onto public fields through fastjson, with each field bound by @JSONField to
 * the key held in a private constant. An array of ArticleItem objects sits under "article". Keys
 * missing from the JSON leave their field at the Java default, which is null for references and 0
 * for mPosts. getAuthorInfo regroups six of the parsed fields into a separate SpecialAuthorInfo
 * object, so it is meaningful only after parsing has filled them.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * SpecialDetailResult
 */
@JSONType
public class SpecialDetailResult {

    /**
     * The key constants are used only in the annotations below. A Java field can be renamed
     * without changing parsing, but editing a constant changes which JSON key fills that field.
     */
    private static final String FIELD_CLICK = "click";
    private static final String FIELD_MONTH = "month";
    private static final String FIELD_ARTICLE = "article";
    private static final String FIELD_URL = "url";
    private static final String FIELD_KEYWORDS = "keywords";
    private static final String FIELD_TAGS = "tags";
    private static final String FIELD_POSTS = "posts";
    private static final String FIELD_NAME = "name";
    /**
     * The key is spelled "nikename" as the JSON carries it, while the constant and the field use
     * the spelling Nickname.
     */
    private static final String FIELD_NICKNAME = "nikename";
    private static final String FIELD_SIGN = "sign";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_LITPIC = "litpic";
    private static final String FIELD_ZANGS = "zangs";
    private static final String FIELD_ZANG = "zang";
    private static final String FIELD_WALLPAPER = "wallpaper";
    private static final String FIELD_JSON = "json";
    private static final String FIELD_ID = "id";

    @JSONField(name = FIELD_CLICK)
    public String mClick;
    @JSONField(name = FIELD_MONTH)
    public String[] mMonth;
    @JSONField(name = FIELD_ARTICLE)
    public ArticleItem[] mArticles;
    @JSONField(name = FIELD_URL)
    public String mUrl;
    @JSONField(name = FIELD_KEYWORDS)
    public String mKeywords;
    @JSONField(name = FIELD_TAGS)
    public String[] mTags;
    /**
     * Declared int, unlike the other counters such as mClick and mZang, which stay strings.
     */
    @JSONField(name = FIELD_POSTS)
    public int mPosts;
    @JSONField(name = FIELD_NAME)
    public String mName;
    @JSONField(name = FIELD_NICKNAME)
    public String mNickname;
    @JSONField(name = FIELD_SIGN)
    public String mSign;
    @JSONField(name = FIELD_DESCRIPTION)
    public String mDescription;
    @JSONField(name = FIELD_LITPIC)
    public String mLitPic;
    @JSONField(name = FIELD_ZANGS)
    public String mZangs;
    @JSONField(name = FIELD_ZANG)
    public String mZang;
    @JSONField(name = FIELD_WALLPAPER)
    public String mWallpaper;
    @JSONField(name = FIELD_JSON)
    public String[] mJson;
    @JSONField(name = FIELD_ID)
    public String mId;

    /**
     * Builds a new SpecialAuthorInfo on each call from name, litpic, zangs, zang, click and
     * wallpaper, passed in that order. Later changes to these fields are not seen by an object
     * already returned.
     */
    public SpecialAuthorInfo getAuthorInfo() {
        return new SpecialAuthorInfo(mName, mLitPic, mZangs, mZang, mClick, mWallpaper);
    }

    /**
     * Element type of mArticles. It reuses several key names of the outer class, but its constants
     * are its own private copies.
     */
    @JSONType
    public static class ArticleItem {
        private static final String FIELD_MURL = "murl";
        private static final String FIELD_SENDDATE = "senddate";
        private static final String FIELD_HTML5 = "html5";
        private static final String FIELD_URL = "url";
        private static final String FIELD_TYPE = "type";
        private static final String FIELD_DESCRIPTION = "description";
        private static final String FIELD_LITPIC = "litpic";
        private static final String FIELD_CLICK = "click";
        private static final String FIELD_WRITER = "writer";
        private static final String FIELD_TITLE = "title";
        private static final String FIELD_ID = "id";
        private static final String FIELD_POSTS = "posts";
        private static final String FIELD_ZANG = "zang";

        @JSONField(name = FIELD_MURL)
        public String mMurl;
        @JSONField(name = FIELD_SENDDATE)
        public String mSendDate;
        @JSONField(name = FIELD_HTML5)
        public String mHtml5;
        @JSONField(name = FIELD_URL)
        public String mUrl;
        @JSONField(name = FIELD_TYPE)
        public String mType;
        @JSONField(name = FIELD_DESCRIPTION)
        public String mDescription;
        @JSONField(name = FIELD_LITPIC)
        public String mLitPic;
        @JSONField(name = FIELD_CLICK)
        public String mClick;
        @JSONField(name = FIELD_WRITER)
        public String mWriter;
        @JSONField(name = FIELD_TITLE)
        public String mTitle;
        @JSONField(name = FIELD_ID)
        public String mId;
        /**
         * As in the outer class, posts is the only numeric field here; every other value,
         * including click and zang, is kept as a string.
         */
        @JSONField(name = FIELD_POSTS)
        public int mPosts;
        @JSONField(name = FIELD_ZANG)
        public String mZang;

    }

}
