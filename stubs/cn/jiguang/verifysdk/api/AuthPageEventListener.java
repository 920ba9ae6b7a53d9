// Stand-in for JVerification's AuthPageEventListener (not served here): events of the login page.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {
    void onEvent(int cmd, String msg);
}
