/*
 * Incoming counterpart of RequestDataBean. Its byte parts are public and can be replaced, while
 * the charset name is fixed at construction and read through getCharsetName.
 */
package ctrip.business.comm;

/**
 * 响应数据：头前缀、头、体的字节及其字符集。
 */
public class ResponseDataBean {
    public byte[] headPrefixData;
    public byte[] headData;
    public byte[] bodyData;
    private final String charsetName;

    public ResponseDataBean(byte[] headPrefixData, byte[] headData, byte[] bodyData, String charsetName) {
        this.headPrefixData = headPrefixData;
        this.headData = headData;
        this.bodyData = bodyData;
        this.charsetName = charsetName;
    }

    public String getCharsetName() {
        return charsetName;
    }
}
