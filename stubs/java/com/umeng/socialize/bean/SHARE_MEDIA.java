package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK: the platforms the app offers to share to.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
