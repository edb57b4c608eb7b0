/*
 * Holds the three byte parts of an outgoing message and the name of the charset their text uses.
 * The constructor stores the arrays as given.
 */
package ctrip.business.comm;

/**
 * 请求数据：头前缀、头、体的字节及其字符集。
 */
public class RequestDataBean {
    public byte[] headPrefix;
    public byte[] head;
    public byte[] body;
    public String charsetName;

    public RequestDataBean(byte[] headPrefix, byte[] head, byte[] body, String charsetName) {
        this.headPrefix = headPrefix;
        this.head = head;
        this.body = body;
        this.charsetName = charsetName;
    }
}
