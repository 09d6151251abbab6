// Stand-in for the HS platform SDK's (com.Player, vendor native library) DevItemInfo: one node
// (device or channel) of the account's device tree.
package com.Player.web.response;

public class DevItemInfo {
    public int node_id;
    public int parent_node_id;
    public int conn_mode;
    public String node_name;
    public String umid;
    public String ip;
    public int port;
    public String dev_user;
    public String dev_passaword;
    public int dev_ch_no;
}
