/*
 * Holds per-user step data in private fields: ids, a step count, a Date and a timestamp.
 */
package com.rennotec.hardsdkdemo.ProductNeed.entity;

import java.util.Date;

public class UserStepInfo {

    private int stepId;
    private int uId;
    private int stepNum;
    private Date stepData;

    private int userName;

    private long timestampe;

}
