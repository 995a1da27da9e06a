// Stand-in for the Easemob UI kit's HXSDKHelper: holds the app's message-notification setting.
package com.easemob.applib.controller;

public class HXSDKHelper {
    private static final HXSDKHelper instance = new HXSDKHelper();
    private final Model model = new Model();

    public static HXSDKHelper getInstance() {
        return instance;
    }

    public Model getModel() {
        return model;
    }

    public static class Model {
        private boolean settingMsgNotification = true;

        public void setSettingMsgNotification(boolean settingMsgNotification) {
            this.settingMsgNotification = settingMsgNotification;
        }
    }
}
