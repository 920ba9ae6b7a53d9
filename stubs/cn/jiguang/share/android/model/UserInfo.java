// Stand-in for JShare's UserInfo (not served here): a platform user's id, name, avatar URL and gender.
package cn.jiguang.share.android.model;

/** Never made here: sign-in always answers an error, so no user info arrives. */
public class UserInfo extends BaseResponseInfo {
    private String openid;
    private String name;
    private String imageUrl;
    private int gender;

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGender() {
        return gender;
    }
}
