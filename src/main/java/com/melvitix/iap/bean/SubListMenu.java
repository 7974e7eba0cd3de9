/*
 * Serializable sub-menu entry holding type, title, image path, a login flag and created and
 * updated stamps, each a String behind a plain getter and setter. The fields are declared below
 * the accessors, which Java allows.
 */
package com.melvitix.iap.bean;

import com.melvitix.iap.core.bean.BaseBean;

import java.io.Serializable;

public class SubListMenu extends BaseBean implements Serializable {

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    /**
     * The login flag is text, so callers decide which values count as true; it is null if never
     * set.
     */
    public String getIsLogin() {
        return IsLogin;
    }

    public void setIsLogin(String isLogin) {
        IsLogin = isLogin;
    }

    private static final long serialVersionUID = -7309650413583577114L;

    // 类型
    private String Type;
    // 标题
    private String Title;

    // 图片
    private String ImageUrl;

    private String IsLogin;


    /**
     * Static accessor that exposes the fixed serial version number to callers.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public String getUpdated() {
        return Updated;
    }

    public void setUpdated(String updated) {
        Updated = updated;
    }

    private String Created;

    private String Updated;

}
