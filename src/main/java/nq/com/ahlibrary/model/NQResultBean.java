/*
 * A read-only reply holder: an integer code plus a nested data part carrying the activation time
 * and the url string. There are no setters, so the values stay 0 or null unless filled from
 * outside.
 */
package nq.com.ahlibrary.model;

/**
 * 授权应答：code == 0 为已授权
 */
public class NQResultBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String active_time;
        private String url; // DomainBean 的 JSON 数组字符串

        public String getActive_time() {
            return active_time;
        }

        public String getUrl() {
            return url;
        }
    }
}
