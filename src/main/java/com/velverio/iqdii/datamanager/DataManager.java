/*
 * Each passport request becomes a GET URL. The whole reply is read as UTF-8 JSON, and its result
 * and data are wrapped into a Msg, with data parsed by Res3Login or GGT. Every public method goes
 * through call, which never throws: network, HTTP and JSON failures come back as result -1 with a
 * null payload. A request can block for up to ten seconds to connect and ten more to read.
 */
package com.velverio.iqdii.datamanager;

import android.app.Activity;
import android.content.Context;

import com.velverio.iqdii.R;
import com.velverio.iqdii.datamanager.bean.GGT;
import com.velverio.iqdii.datamanager.bean.Req3Bind;
import com.velverio.iqdii.datamanager.bean.Req3Login;
import com.velverio.iqdii.datamanager.bean.ReqParams;
import com.velverio.iqdii.datamanager.bean.Res3Login;
import com.velverio.iqdii.util.Msg;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 通行证服务客户端。请求为 GET 基地址(quote_base_url)+路径+参数，应答为 JSON
 * {"result":1,"msg":"","data":{...}}，result 1 为成功。须在工作线程调用。
 */
public class DataManager {
    /**
     * Used only to read the base URL string resource.
     */
    private Context context;

    /** activity: 发起请求的界面 */
    public DataManager(Context context, Activity activity) {
        // activity is not stored or used.
        this.context = context;
    }

    /** 第三方登录 */
    public Msg<Res3Login> loginBy3rd(Req3Login req, ReqParams params) {
        return call3rd("passport/login3rd", req, params);
    }

    /** 绑定第三方(行情)账号 */
    public Msg<Res3Login> bindBy3rd(Req3Bind req, ReqParams params) {
        // Unlike call3rd, this also sends uid and reads the Req3Bind fields directly.
        Map<String, String> map = params.toMap();
        map.put("uid", req.uid);
        map.put("_3rd_type", req._3rd_type);
        map.put("_3rd_uid", req._3rd_uid);
        map.put("_3rd_token", req._3rd_token);
        return toLogin(call(context, "passport/bind3rd", map));
    }

    /** 解除第三方绑定 */
    public Msg<Res3Login> unBind3rd(Req3Login req, ReqParams params) {
        return call3rd("passport/unbind3rd", req, params);
    }

    /**
     * Shared by login and unbind: adds the same three third-party fields on top of params.
     */
    private Msg<Res3Login> call3rd(String path, Req3Login req, ReqParams params) {
        Map<String, String> map = params.toMap();
        map.put("_3rd_type", req.get_3rd_type());
        map.put("_3rd_uid", req.get_3rd_uid());
        map.put("_3rd_token", req.get_3rd_token());
        return toLogin(call(context, path, map));
    }

    /** 行情服务包 */
    public Msg<GGT> getServerPrice(ReqParams params) {
        JSONObject json = call(context, "passport/packages", params.toMap());
        JSONObject data = json.optJSONObject("data");
        // result defaults to -1 when it is absent, and missing or non-object data gives a null
        // payload.
        return new Msg<GGT>(json.optInt("result", -1), data == null ? null : GGT.fromJson(data));
    }

    /** 匿名登录行情 */
    public Msg<Res3Login> anonymousLogin(ReqParams params) {
        return toLogin(call(context, "passport/anonymous", params.toMap()));
    }

    private static Msg<Res3Login> toLogin(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        return new Msg<Res3Login>(json.optInt("result", -1), data == null ? null : Res3Login.fromJson(data));
    }

    /**
     * A failed request gives {"result":-1,"msg":the error}.
     */
    static JSONObject call(Context context, String path, Map<String, String> params) {
        try {
            StringBuilder url = new StringBuilder(context.getString(R.string.quote_base_url)).append(path);
            // Null values are skipped, and sep changes from ? to & after the first pair written,
            // so a=1, b=null, c=2 gives ?a=1&c=2. Pairs appear in the map's iteration order.
            char sep = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    // Keys and values are URL-encoded as UTF-8, so a space becomes +.
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    sep = '&';
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // For HTTP status codes of 400 and up, getInputStream throws, and the catch turns that
            // into result -1.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                // A body that is not a JSON object throws here and also becomes result -1.
                return new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                // The try-with-resources closes the stream before this finally disconnects.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                // msg carries the exception's type and message as text.
                json.put("result", -1).put("msg", String.valueOf(e));
            } catch (Exception ignored) {
            }
            return json;
        }
    }
}
