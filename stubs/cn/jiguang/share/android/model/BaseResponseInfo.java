// Stand-in for JShare's BaseResponseInfo (not served here): base type of the data an AuthListener receives.
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
}
