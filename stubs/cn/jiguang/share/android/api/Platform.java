// Stand-in for JShare's Platform (not served here): a social platform, known by its name ("QQ", "Wechat").
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
