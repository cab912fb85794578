/*
 * Display operations a second-screen backend must provide: text, pictures, QR codes and clearing
 * its cached files.
 */
package com.youzan.normandy.zansub.proxy;

public abstract class CommProxy {

    public abstract void sendText(String title, String content);

    public abstract void sendPic(String title, String content, String path);

    public abstract void sendQr(String title, String content, String url, boolean scale);

    public abstract void clearCache(boolean isOpen);
}
