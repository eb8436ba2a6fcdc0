package com.velverio.iqdii.datamanager.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求的公共参数；uid 不为空时一并发送
 */
public class ReqParams {
    public String uid;
    private Map<String, String> params;

    public ReqParams(Map<String, String> params) {
        // A null argument becomes an empty map, so toMap can always copy it.
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public Map<String, String> toMap() {
        // Works on a copy, so adding uid never changes the caller's map. A set uid replaces any
        // "uid" already in params; a null uid leaves params as they were.
        Map<String, String> map = new HashMap<String, String>(params);
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }
}
