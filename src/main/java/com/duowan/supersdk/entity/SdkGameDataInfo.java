/*
 * Plain holder for one role event. mAct says whether the role was created, entered a server or was
 * updated, and every other field is a string.
 */
package com.duowan.supersdk.entity;

/**
 * Role data that the game reports.
 */
public class SdkGameDataInfo {
    public enum GameDataAct {
        CREATE_ROLE, ENTRY_SERVER, ROLE_UPDATE
    }

    public GameDataAct mAct;
    public String mRoleId;
    public String mRoleName;
    public String mLevel;
    public String mServerId;
    public String mServerName;
    public String mGuildName;
}
