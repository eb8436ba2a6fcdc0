/*
 * Reads the passport login reply into uid, session and an optional bound market account id.
 * fromJson walks passport, then _3rd_bind, then hq, stopping quietly at any missing level. Only
 * the innermost hq object can be left null. So getPassport().get_3rd_bind().getHq() is always safe
 * to call, and its null result means no market account is bound.
 */
package com.velverio.iqdii.datamanager.bean;

import org.json.JSONObject;

/**
 * 通行证登录应答: {"uid":..,"session":..,"passport":{"_3rd_bind":{"hq":{"uid":..}}}}，未绑定行情时没有 hq
 */
public class Res3Login {
    public String uid;
    public String session;
    /**
     * Created up front, so the passport and _3rd_bind levels exist even when the reply lacks them.
     */
    private Passport passport = new Passport();

    public static class Passport {
        private _3Rd_bind _3rd_bind = new _3Rd_bind();

        public _3Rd_bind get_3rd_bind() {
            return _3rd_bind;
        }
    }

    public static class _3Rd_bind {
        private HQ hq;

        public HQ getHq() {
            return hq;
        }

        public static class HQ {
            private String uid;

            public String getUid() {
                return uid;
            }
        }
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public Passport getPassport() {
        return passport;
    }

    public static Res3Login fromJson(JSONObject json) {
        Res3Login res = new Res3Login();
        // The null fallback makes a missing "uid" or "session" null here, unlike hq.uid, which
        // falls back to "".
        res.uid = json.optString("uid", null);
        res.session = json.optString("session", null);
        // Needs both "passport" and its "_3rd_bind" to be objects; if either is missing, bind is
        // null and hq stays unset.
        JSONObject bind = json.optJSONObject("passport") == null ? null : json.optJSONObject("passport").optJSONObject("_3rd_bind");
        JSONObject hq = bind == null ? null : bind.optJSONObject("hq");
        // hq is only created when the reply has it, so a reply with no bound market account keeps
        // getHq() null.
        if (hq != null) {
            res.passport._3rd_bind.hq = new _3Rd_bind.HQ();
            res.passport._3rd_bind.hq.uid = hq.optString("uid", "");
        }
        return res;
    }
}
