/*
 * Stand-in for the mobile framework's base bean: every request, response and model bean of the
 * login service extends it and names its service code in realServiceCode.
 */
package ctrip.business;

public class CtripBusinessBean {
    protected String realServiceCode = "";

    public String getRealServiceCode() {
        return realServiceCode;
    }
}
