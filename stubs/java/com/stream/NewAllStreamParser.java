// Stand-in for the HS platform SDK's stream parser (com.stream.NewAllStreamParser, vendor native
// library). There is no native parser here: the vendor flag is not used by anything.
package com.stream;

public class NewAllStreamParser {
    /** Whether LAN devices are reached over UDP. */
    public static boolean in_usLocalDevUdp;

    public static void SetVendorClientFlag(String flag, String name) {
    }
}
