/*
 * Carries the reply of a version check. Gson fills it from JSON whose keys differ from the field
 * names: status into type, release_time into created_at, description into content, and apk_url
 * into url. Every String getter turns null into an empty string, so a missing key reads as ""
 * rather than null.
 */
package com.lannero.slumber.android.model;

import com.google.gson.annotations.SerializedName;
import com.lannero.slumber.lib_base.BaseBean;

public class CheckVersionResBean extends BaseBean {

    /**
     * 版本状态
     */
    @SerializedName("status")
    private int type;

    private String title;

    /**
     * 版本名
     */
    @SerializedName("version")
    private String version;

    /**
     * 版本发布时间
     */
    @SerializedName("release_time")
    private String created_at;

    /**
     * 版本描述内容
     */
    @SerializedName("description")
    private String content;

    @SerializedName("apk_url")
    private String url;

    /**
     * An int, so an absent status reads as 0 rather than null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreated_at() {
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
