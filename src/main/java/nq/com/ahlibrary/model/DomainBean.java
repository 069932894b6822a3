/*
 * A read-only holder for one service domain entry, with type, domain and version exposed through
 * getters and no setters.
 */
package nq.com.ahlibrary.model;

/**
 * 授权应答 data.url 中的服务域名：type 1 识别，2 合成，3 翻译
 */
public class DomainBean {
    private int type;
    private String domain;
    private String version;

    public int getType() {
        return type;
    }

    public String getDomain() {
        return domain;
    }

    public String getVersion() {
        return version;
    }
}
