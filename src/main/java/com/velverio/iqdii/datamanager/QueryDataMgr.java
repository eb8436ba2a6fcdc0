/*
 * Fetches quotes from the market data service and signs the passport user out, turning each JSON
 * reply into plain maps. Every request builds a string parameter map and passes it with the shared
 * application object to DataManager.call. The reply counts as a success only when its "result"
 * field is 1. rows then takes out the "data" array, and toMap turns each row object into a
 * key-to-text map. logout reads and then clears the shared MarketUserManager.loginInfo, so it must
 * run after a login has filled it.
 */
package com.velverio.iqdii.datamanager;

import com.velverio.iqdii.login.MarketUserManager;
import com.velverio.iqdii.socket.GlobalUtil;
import com.velverio.iqdii.trade.TradeBaseActivity;
import com.velverio.iqdii.util.Msg;
import com.velverio.iqdii.util.TradeMsg;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 行情查询客户端（与 DataManager 同一服务地址，使用运行中的应用读取设置）。须在工作线程调用。
 */
public class QueryDataMgr {

    /**
     * 个股报价。code 带市场前缀，如 "E00700"。每行有 Name, Code(带前缀), LotSize, Now, Currency,
     * Buy1, Sell1；代码不存在时为空列表，请求失败时为 null。
     */
    public List<Map<String, Object>> queryStockDetail(String code, String type) {
        // The language parameter comes from the global GlobalUtil.language setting, not from a
        // caller argument as in queryStockSDetail.
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("type", type);
        params.put("lang", String.valueOf(GlobalUtil.language));
        // rows gives null both for a non-1 result and for a reply with no "data" array, so both
        // cases return null here.
        JSONArray rows = rows(DataManager.call(TradeBaseActivity.mBaseApplaction, "quote/detail", params));
        if (rows == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < rows.length(); i++) {
            // toMap gives String values; the copy only widens the map's value type to Object, so
            // every value is still text.
            list.add(new HashMap<String, Object>(toMap(rows.optJSONObject(i))));
        }
        return list;
    }

    /**
     * 多只股票的名称与现价。codes 以逗号分隔、带市场前缀，如 "E00700,E00005"；每行 Code 不带前缀。
     * 请求失败时为 null。
     */
    public TradeMsg<List<Map<String, String>>> queryStockSDetail(String lang, String codes) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("codes", codes);
        params.put("lang", lang);
        JSONArray rows = rows(DataManager.call(TradeBaseActivity.mBaseApplaction, "quote/simple", params));
        if (rows == null) {
            return null;
        }
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < rows.length(); i++) {
            // Rows keep their keys as the server sent them; nothing here strips or adds a market
            // prefix.
            list.add(toMap(rows.optJSONObject(i)));
        }
        return new TradeMsg<List<Map<String, String>>>(list);
    }

    /** 退出通行证登录，成功后清除行情登录信息 */
    public Msg<Object> logout() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the uid and session now held in the shared login info, so these must be set before
        // the call.
        params.put("uid", MarketUserManager.loginInfo.uid);
        params.put("session", MarketUserManager.loginInfo.session);
        JSONObject json = DataManager.call(TradeBaseActivity.mBaseApplaction, "passport/logout", params);
        // A reply with no "result" field gives -1, which is treated as a failure.
        int result = json.optInt("result", -1);
        // Login info is reset only on success; on any other result the caller still gets the code
        // in the returned Msg, with null data.
        if (result == 1) {
            MarketUserManager.loginInfo.init();
        }
        return new Msg<Object>(result, null);
    }

    /**
     * Success needs result 1; a missing "result" falls back to -1, and a missing or non-array
     * "data" gives null through optJSONArray.
     */
    private static JSONArray rows(JSONObject json) {
        return json.optInt("result", -1) == 1 ? json.optJSONArray("data") : null;
    }

    /**
     * Each value goes through optString, so numbers and booleans become their text form, for
     * example 12.5 becomes "12.5".
     */
    private static Map<String, String> toMap(JSONObject row) {
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> keys = row.keys(); keys.hasNext();) {
            String key = keys.next();
            map.put(key, row.optString(key));
        }
        return map;
    }
}
