/*
 * Shows error and notice dialogs titled "提示" with a single OK button. getErrText turns a server
 * error code into display text. The errAlert variants, errAlert2 and repeatLoginDialog all go
 * through show, which decides cancelability and what OK does. Every method builds UI, so the
 * caller must be on the main thread.
 */
package com.velverio.iqdii.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * 错误提示框，须在主线程调用
 */
public class ErrDialog {

    /** 错误代码对应的提示；其他数字代码显示为 "操作失败(代码)"，非数字的按原文显示 */
    static String getErrText(String code) {
        // The four fixed codes are checked before the general numeric rule, so "-32" shows its own
        // text rather than "操作失败(-32)".
        if ("-32".equals(code)) {
            return "暂无数据";
        }
        if ("-33".equals(code)) {
            return "该时间段内没有委托记录";
        }
        if ("-34".equals(code)) {
            return "今日没有成交记录";
        }
        if ("-36".equals(code)) {
            return "该时间段内没有成交记录";
        }
        // Any other integer code, signed or not, is wrapped; for example "-5" becomes "操作失败(-5)",
        // while a non-number such as "timeout" is shown as is and null gives "".
        if (code != null && code.matches("-?[0-9]+")) {
            return "操作失败(" + code + ")";
        }
        return code == null ? "" : code;
    }

    public static void errAlert(Activity activity, String code) {
        // Defaults to a cancelable dialog.
        errAlert(activity, code, true);
    }

    public static void errAlert(Activity activity, String code, boolean cancelable) {
        show(activity, getErrText(code), cancelable, null);
    }

    /** 直接显示服务器返回的信息 */
    public static void errAlert2(Activity activity, String message, boolean cancelable) {
        show(activity, message, cancelable, null);
    }

    /** 账号在别处登录：确定后退出交易 */
    public static void repeatLoginDialog(final Activity activity) {
        // Not cancelable, so the user has to press OK, and only then does the reset and close run.
        show(activity, "您的账号已在其他地方登录，请重新登录", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The state is set to -1 before the screen closes.
                TraderHelpUtil.tradeLoginState = -1;
                activity.finish();
            }
        });
    }

    /** icon 为 0 时不显示图标 */
    public static void showMessage(Activity activity, String message, int icon) {
        // Unlike show, cancelability is left at the builder's default, and OK just closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", null);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        builder.create().show();
    }

    private static void show(Activity activity, String message, boolean cancelable, DialogInterface.OnClickListener ok) {
        // A null listener makes OK simply close the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("提示").setMessage(message).setPositiveButton("确定", ok).create();
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
