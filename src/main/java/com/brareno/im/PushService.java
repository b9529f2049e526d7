package com.brareno.im;

import cn.jpush.android.service.JCommonService;

// jpush的常驻服务
public class PushService extends JCommonService {
}
