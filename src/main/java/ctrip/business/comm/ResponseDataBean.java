package ctrip.business.comm;

/**
 * 响应数据：头前缀、头、体的字节及其字符集。
 */
public class ResponseDataBean {
    public byte[] headPrefixDate;
    public byte[] headDate;
    public byte[] bodyDate;
    private final String charsetName;

    public ResponseDataBean(byte[] headPrefixDate, byte[] headDate, byte[] bodyDate, String charsetName) {
        this.headPrefixDate = headPrefixDate;
        this.headDate = headDate;
        this.bodyDate = bodyDate;
        this.charsetName = charsetName;
    }

    public String getCharsetName() {
        return charsetName;
    }
}
