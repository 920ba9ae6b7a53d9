// Stand-in for JShare's QQ platform (not served here): its platform name.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
