// Stand-in for Huawei Scan Kit's (com.huawei.hms:scan) HmsScanBase: the code-type flags.
// Only QR codes are handled by this stand-in.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
