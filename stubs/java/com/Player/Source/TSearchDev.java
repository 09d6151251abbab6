// Stand-in for the HS platform SDK's (com.Player, vendor native library) TSearchDev: one device
// found by a LAN search.
package com.Player.Source;

public class TSearchDev {
    public String sDevId;
    public String sIpaddr_1;
    public String sNetmask_1;
    public String sGateway_1;
    public String sDevUserName;
    public String sCustomFlag;
    public String sDevModel;
    public int usChNum;
}
