/*
 * Stores Serializable objects as files under the app's "ACache" folder, one file per key. get
 * builds an instance on that folder, creating it if it is missing. put writes an object with Java
 * serialization. getAsObject reads it back. Failures in either are printed and swallowed.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 以文件保存可序列化对象的缓存，每个 key 一个文件
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        // Each call makes a new instance, but all instances share the same folder and so the same
        // entries.
        return new ACache(new File(context.getFilesDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the decimal hashCode of the key; for example key "a" is stored in file
        // "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // Overwrites any earlier value for the key. On failure the value is not stored and the
        // caller is not told.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 没有缓存或读取失败时返回 null */
    public Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // Callers must cast the result to the type that was stored.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
