/*
 * Binds ten JSON keys to public string fields through fastjson annotations. Nine of the keys carry
 * an "m_" prefix and follower does not, and the class has no behaviour beyond this mapping.
 */
package com.brarofen.models;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * StrongNPC
 */
@JSONType
public class StrongNPC {

    private static final String FIELD_ID = "m_id";
    private static final String FIELD_ALLIANCE = "m_alliance";
    private static final String FIELD_HORDE = "m_horde";
    private static final String FIELD_ALLIANCECLASS = "m_allianceclass";
    private static final String FIELD_HORDECLASS = "m_hordeclass";
    /**
     * Levels and quality are stored as strings, so any comparison or arithmetic on them needs
     * parsing first, with a null check for when the key was absent.
     */
    private static final String FIELD_WEAPONLVL = "m_weaponlvl";
    private static final String FIELD_ARMORLVL = "m_armorlvl";
    private static final String FIELD_LEVEL = "m_level";
    private static final String FIELD_QUALITY = "m_quality";
    private static final String FIELD_FOLLOWER = "follower";

    @JSONField(name = FIELD_ID)
    public String mId;
    @JSONField(name = FIELD_ALLIANCE)
    public String mAlliance;
    @JSONField(name = FIELD_HORDE)
    public String mHorde;
    @JSONField(name = FIELD_ALLIANCECLASS)
    public String mAllianceClass;
    @JSONField(name = FIELD_HORDECLASS)
    public String mHordeClass;
    @JSONField(name = FIELD_WEAPONLVL)
    public String mWeaponLvl;
    @JSONField(name = FIELD_ARMORLVL)
    public String mArmorLvl;
    @JSONField(name = FIELD_LEVEL)
    public String mLevel;
    @JSONField(name = FIELD_QUALITY)
    public String mQuality;
    /**
     * This is the only key without the "m_" prefix, so a new field must copy the JSON key exactly
     * rather than follow the prefix pattern.
     */
    @JSONField(name = FIELD_FOLLOWER)
    public String mFollower;

}
