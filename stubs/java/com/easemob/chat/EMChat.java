// Stand-in for the Easemob chat SDK's EMChat: keeps the application context.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();
    private Context context;
    private boolean debugMode;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        EMChatManager.getInstance().start();
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }
}
