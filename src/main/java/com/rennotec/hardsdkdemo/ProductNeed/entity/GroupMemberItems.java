/*
 * Groups a named list of UserInfoModel entries with an integer id, all in private fields.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.util.List;

public class GroupMemberItems {
    private String groupName;// 组名
    private int mGid;// 为list列表预显示的标识
    private List<UserInfoModel> userInfoModelList;
}
