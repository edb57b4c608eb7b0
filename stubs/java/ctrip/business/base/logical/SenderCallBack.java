/*
 * Stand-in for the mobile framework's sender callback. Called on the sender's worker thread,
 * once per request entity of a task, in order: senderSuccess when that request was answered
 * successfully, senderFail (and no further entity) when it was not.
 */
package ctrip.business.base.logical;

public interface SenderCallBack {
    boolean senderSuccess(SenderTask task, int index);

    boolean senderFail(SenderTask task, int index);
}
