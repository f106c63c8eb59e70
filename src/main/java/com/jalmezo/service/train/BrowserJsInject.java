/*
 * Picks the CSS class of a known video host's fullscreen button from the page URL, then wraps it
 * in a javascript: URL that hooks that button's clicks to local_obj.playing().
 */
package com.jalmezo.service.train;

public class BrowserJsInject {


    //判断视屏类型，并获取对应的全屏按钮的类名
    public static String fullScreenByJs(String url) {
        String source = "javascript:";
        String css = referParser(url);
        if (css != null) {
            source += "document.getElementsByClassName('" + referParser(url) + "')[0].addEventListener('click',function(){local_obj.playing();return false;});";
        }

        return source;
    }

    //判断视屏源
    public static String referParser(String url) {
        String location;
        // Checks run in order, so a URL containing both "youku" and "qq" gets "x-zoomin". An
        // unmatched URL gets null, and fullScreenByJs then returns only "javascript:".
        if (url.contains("letv"))//乐视
        {
            location = "hv_ico_screen";
        } else if (url.contains("youku"))//优酷
        {
            location = "x-zoomin";
        } else if (url.contains("bilibili"))//bilibil
        {
            location = "icon-widescreen";
        } else if (url.contains("qq"))//腾讯视屏
        {
            location = "tvp_fullscreen_button";
        } else
            location = null;
        return location;
    }
}
