package com.welmeren.common.data.models.api.models;

/** The signed-in user's profile; which id names the user depends on the login type. */
public class MmUser {
    public int id;
    public String legacyUserId;
    public String uuid;
    public String email;
    public String name;
    public String createdAt;
}
