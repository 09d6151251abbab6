// Stand-in for Huawei Scan Kit's (com.huawei.hms:scan) HmsBuildBitmapOption: options of a code
// image built by ScanUtil.buildBitmap (the quiet-zone margin, in modules).
package com.huawei.hms.ml.scan;

public class HmsBuildBitmapOption {
    private final int bitmapMargin;

    private HmsBuildBitmapOption(int bitmapMargin) {
        this.bitmapMargin = bitmapMargin;
    }

    public int getBitmapMargin() {
        return bitmapMargin;
    }

    public static class Creator {
        private int bitmapMargin = 1;

        public Creator setBitmapMargin(int margin) {
            bitmapMargin = margin;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(bitmapMargin);
        }
    }
}
