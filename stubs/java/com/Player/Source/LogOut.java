// Stand-in for the HS platform SDK's (com.Player, vendor native library) LogOut: its log switch.
package com.Player.Source;

public class LogOut {
    public static boolean isShow;
}
