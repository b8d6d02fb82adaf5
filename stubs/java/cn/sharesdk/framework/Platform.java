// Stand-in for ShareSDK, the sign-in and share service, which no package registry serves:
// a platform to sign in with or share to. This phone has no WeChat client, so signing in
// (showUser) and sharing answer the listener's onError at once.
package cn.sharesdk.framework;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;

    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private final PlatformDb db = new PlatformDb();

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    /** Forgets the signed-in account: the db is emptied. */
    public void removeAccount() {
        db.clear();
    }

    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    public void showUser(String account) {
        notInstalled(ACTION_USER_INFO);
    }

    public void share(ShareParams params) {
        notInstalled(ACTION_SHARE);
    }

    public PlatformDb getDb() {
        return db;
    }

    private void notInstalled(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException("WeChat client is not installed"));
        }
    }

    public static class ShareParams {

        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
