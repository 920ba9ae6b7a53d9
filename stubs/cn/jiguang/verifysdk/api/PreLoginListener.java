// Stand-in for JVerification's PreLoginListener (not served here): the pre-login answer.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
