package com.taltalia.eye.device.add.entity;

/**
 * A device's JSON QR code: {"u":uid,"c":authCode,"m":model,"a":apName,"d":"<flags>"}. The first
 * flag character names the kind of device the same way DeviceHelper reads it when the server has
 * no config for the model: "d" and "e" are recorders and cameras (categories 6 and 5), "a", an
 * unknown or a missing one an IoT device (category 0), "b", "c" and "f" neither.
 */
public class DeviceQrCodeV2 {
    private String u;
    private String c;
    private String m;
    private String a;
    private String d;

    public String getU() {
        return u;
    }

    public String getC() {
        return c;
    }

    public String getM() {
        return m;
    }

    public String getA() {
        return a;
    }

    public String getD() {
        return d;
    }

    private String kind() {
        return d == null || d.isEmpty() ? "" : d.substring(0, 1);
    }

    public boolean isVsuDevice() {
        return kind().equals("d") || kind().equals("e");
    }

    public boolean isIotDevice() {
        return !"bcdef".contains(kind()) || kind().isEmpty();
    }

    @Override
    public String toString() {
        return "DeviceQrCodeV2{u='" + u + "', m='" + m + "', a='" + a + "', d='" + d + "'}";
    }
}
