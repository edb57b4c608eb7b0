/*
 * Stand-in for the mobile framework's request entity: one request bean handed to the sender,
 * plus whether it goes over a short (one-shot) connection.
 */
package ctrip.business;

public class BusinessRequestEntity {
    private CtripBusinessBean requestBean;
    private boolean shortConn;

    /**
     * A new entity on every call; a sender call may carry several.
     */
    public static BusinessRequestEntity getInstance() {
        return new BusinessRequestEntity();
    }

    public CtripBusinessBean getRequestBean() {
        return requestBean;
    }

    public void setRequestBean(CtripBusinessBean requestBean) {
        this.requestBean = requestBean;
    }

    public boolean isShortConn() {
        return shortConn;
    }

    public void setShortConn(boolean shortConn) {
        this.shortConn = shortConn;
    }
}
