/*
 * A read-only reply holder for the V4 form. It has a success flag in place of a numeric code, plus
 * a nested data part with a token and a url string.
 */
package nq.com.ahlibrary.model;

/**
 * V4 授权应答
 */
public class NQResultBeanVFour {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String url;

        public String getToken() {
            return token;
        }

        public String getUrl() {
            return url;
        }
    }
}
