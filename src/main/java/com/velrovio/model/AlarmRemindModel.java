/*
 * Reminder settings for one user: flags and types for the sign-in and sign-out reminders, a
 * workday string, and ring and vibrate flags, all kept in private fields behind plain getters and
 * setters. Every flag is an int, not a boolean, so callers compare values instead of testing
 * truth.
 */
package com.velrovio.model;

public class AlarmRemindModel {
    private int id;
    /**
     * 用户
     */
    private String userId;
    /**
     * 上班提醒
     */
    private int isSigninRemind;
    /**
     * Setting for the sign-in reminder, kept apart from the isSigninRemind flag.
     */
    private int signinType;
    /**
     * 下班提醒
     */
    private int isSignOutRemind;
    /**
     * Setting for the sign-out reminder, kept apart from the isSignOutRemind flag.
     */
    private int signoutType;
    /**
     * Stored as a single string.
     */
    private String workDay;
    /**
     * 响铃
     */
    private int isRing;
    /**
     * 震动
     */
    private int isShock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsSigninRemind() {
        return isSigninRemind;
    }

    public void setIsSigninRemind(int isSigninRemind) {
        this.isSigninRemind = isSigninRemind;
    }

    public int getSigninType() {
        return signinType;
    }

    public void setSigninType(int signinType) {
        this.signinType = signinType;
    }

    public int getIsSignOutRemind() {
        return isSignOutRemind;
    }

    public void setIsSignOutRemind(int isSignOutRemind) {
        this.isSignOutRemind = isSignOutRemind;
    }

    public int getSignoutType() {
        return signoutType;
    }

    public void setSignoutType(int signoutType) {
        this.signoutType = signoutType;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }

    public int getIsRing() {
        return isRing;
    }

    public void setIsRing(int isRing) {
        this.isRing = isRing;
    }

    public int getIsShock() {
        return isShock;
    }

    public void setIsShock(int isShock) {
        this.isShock = isShock;
    }


    @Override
    public String toString() {
        // Lists every field; userId and workDay are wrapped in single quotes, so id 1 with userId
        // "u" starts as AlarmRemindModel{id=1, userId='u', and a null string prints as 'null'.
        return "AlarmRemindModel{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", isSigninRemind=" + isSigninRemind +
                ", signinType=" + signinType +
                ", isSignOutRemind=" + isSignOutRemind +
                ", signoutType=" + signoutType +
                ", workDay='" + workDay + '\'' +
                ", isRing=" + isRing +
                ", isShock=" + isShock +
                '}';
    }
}
