/*
 * Reads and writes small UTF-8 text files in the app's private storage. writeFiles replaces the
 * whole file. readFiles returns the full contents, or "" when the file is missing or unreadable,
 * so callers cannot tell an empty file from a missing one.
 */
package com.velverio.iqdii.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 应用私有目录下的小文本文件
 */
public class FileReadAndWrite {

    public static void writeFiles(Context context, String content, String fileName) {
        // MODE_PRIVATE replaces any existing content rather than appending to it.
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // A null content is written as an empty file.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 文件不存在或读取失败时返回 "" */
    public static String readFiles(Context context, String fileName) {
        try (FileInputStream in = context.openFileInput(fileName)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Reads in 1024-byte chunks until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
