package com.taltalia.compaths.web.respond;

/**
 * Reply of the HS server: h.e is the result code, 200 for success.
 */
public class HsCommonResp {
    private HBean h;

    public HBean getH() {
        return h;
    }

    public static class HBean {
        private int e;

        public int getE() {
            return e;
        }
    }
}
