/*
 * Stand-in for the mobile framework's result of a send call: the token naming the call and
 * whether its input passed the check, i.e. whether it is sent at all.
 */
package ctrip.business.base.logical;

public class SenderResultModel {
    private final String token;
    private final boolean canSender;

    SenderResultModel(String token, boolean canSender) {
        this.token = token;
        this.canSender = canSender;
    }

    public String getToken() {
        return token;
    }

    public boolean isCanSender() {
        return canSender;
    }
}
