/*
 * Stand-in for the channel host's startup splash: a plain dialog in the given colour that closes
 * itself after a second and then tells the listener.
 */
package com.netease.ntunisdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class StartupDialog {
    public interface StartupFinishListener {
        void finishListener();
    }

    public static void popStartup(Context context, final StartupFinishListener listener, int color) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        View splash = new View(context);
        splash.setBackgroundColor(color);
        dialog.setContentView(splash);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.finishListener();
            }
        });
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1000);
    }
}
