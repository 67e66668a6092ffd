package com.garmetor.wristband.bean;

/**
 * A message shown on the band. type is one of the TYPE_ values; name is the sender or app, content
 * the text.
 */
public class WristbandNotification {

    public static final int TYPE_TELEPHONE_COMING = 1;
    public static final int TYPE_SMS = 2;
    public static final int TYPE_QQ = 3;
    public static final int TYPE_WECHAT = 4;
    public static final int TYPE_EMAIL = 5;
    public static final int TYPE_OTHERS_APP = 6;

    private int type;
    private String name;
    private String content;

    public WristbandNotification(int type, String name, String content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
