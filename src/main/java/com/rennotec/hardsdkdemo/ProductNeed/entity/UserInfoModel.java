package com.rennotec.hardsdkdemo.ProductNeed.entity;

/**
 * A member of a group (GroupMemberItems); nothing in the app fills one yet.
 */
public class UserInfoModel {
}
