/*
 * Parses the market package reply into a list of id and name pairs. fromJson fills the list from
 * the "pkgs" array, and getPkgs hands back that same live list.
 */
package com.velverio.iqdii.datamanager.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情服务包: {"pkgs":[{"id":..,"name":..}]}
 */
public class GGT {
    /**
     * Starts empty, so the list is never null even when the reply has no packages.
     */
    private List<MarketPackage> pkgs = new ArrayList<MarketPackage>();

    public static class MarketPackage {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public List<MarketPackage> getPkgs() {
        return pkgs;
    }

    public static GGT fromJson(JSONObject json) {
        GGT ggt = new GGT();
        JSONArray array = json.optJSONArray("pkgs");
        // The null check in the loop condition makes a missing "pkgs" array give an empty list
        // rather than an exception.
        for (int i = 0; array != null && i < array.length(); i++) {
            MarketPackage pkg = new MarketPackage();
            // optString gives "" when "id" or "name" is absent, so fields are never null for
            // parsed entries.
            pkg.id = array.optJSONObject(i).optString("id");
            pkg.name = array.optJSONObject(i).optString("name");
            ggt.pkgs.add(pkg);
        }
        return ggt;
    }
}
