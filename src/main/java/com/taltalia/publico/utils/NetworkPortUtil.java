package com.taltalia.publico.utils;

import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;

import java.net.InetAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * The local ports of the P2P tunnels to each device (one for its stream, one for its CGI), which
 * the P2P client opens on request, and the addresses that the domains of IP-added devices resolve
 * to. Both are cached until reset.
 */
public class NetworkPortUtil {

    private static final int PORT_TYPE_STREAM = 0;
    private static final int PORT_TYPE_CGI = 1;

    private static final Pattern IP_ADDRESS = Pattern.compile("^[0-9.]+$|^[0-9a-fA-F:]+$");

    private static final Map<String, Integer> streamPorts = new ConcurrentHashMap<>();
    private static final Map<String, Integer> cgiPorts = new ConcurrentHashMap<>();
    private static final Map<String, String> parsedIps = new ConcurrentHashMap<>();
    private static final Set<String> resolving = ConcurrentHashMap.newKeySet();

    /**
     * The answer of a port request: a port, or a code telling whether asking again may help.
     */
    public static class PortInfo {
        private final int code;
        private final boolean canRetry;

        PortInfo(int code, boolean canRetry) {
            this.code = code;
            this.canRetry = canRetry;
        }

        public int getCode() {
            return code;
        }

        public boolean isCanRetry() {
            return canRetry;
        }
    }

    /**
     * The local stream port of the device's tunnel; null while the tunnel is not up yet (ask
     * again), a code of 0 or below when the P2P client refused it.
     */
    public static Integer getDevicePort(String uid, boolean isP2POnline) {
        return getPort(streamPorts, uid, PORT_TYPE_STREAM, isP2POnline);
    }

    public static Integer getDevCgiPort(String uid, boolean isP2POnline) {
        return getPort(cgiPorts, uid, PORT_TYPE_CGI, isP2POnline);
    }

    private static Integer getPort(Map<String, Integer> cache, String uid, int type, boolean isP2POnline) {
        Integer port = cache.get(uid);
        if (port != null) {
            return port;
        }
        int ret = addPort(uid, type);
        if (ret > 0) {
            cache.put(uid, ret);
            return ret;
        }
        LogUtil.d("port of " + uid + " (type " + type + ", p2p online " + isP2POnline + "): " + ret);
        // 0 answers that the device has no such tunnel; other codes that may pass end the wait
        return ret == 0 || !parseGetPortRet(ret).isCanRetry() ? ret : null;
    }

    /**
     * Ports of 0 and -1 (no tunnel yet) may come with a later try and fail as -10007; any other
     * code below 0 is the P2P client's final answer.
     */
    public static PortInfo parseGetPortRet(int ret) {
        if (ret > 0) {
            return new PortInfo(0, false);
        }
        if (ret == 0 || ret == -1) {
            return new PortInfo(-10007, true);
        }
        return new PortInfo(ret, false);
    }

    /**
     * Forgets the device's ports and closes its tunnels.
     *
     * @return whether the device had a port to reset
     */
    public static boolean resetPort(String uid) {
        boolean hadStream = deletePort(uid);
        boolean hadCgi = deleteCgiPort(uid);
        return hadStream || hadCgi;
    }

    public static boolean deletePort(String uid) {
        return closePort(uid, streamPorts.remove(uid));
    }

    public static boolean deleteCgiPort(String uid) {
        return closePort(uid, cgiPorts.remove(uid));
    }

    /**
     * Closes every tunnel; the cached ports stay until clearAllPort.
     */
    public static void deleteAllPort() {
        for (Map.Entry<String, Integer> entry : streamPorts.entrySet()) {
            closePort(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : cgiPorts.entrySet()) {
            closePort(entry.getKey(), entry.getValue());
        }
    }

    public static void clearAllPort() {
        streamPorts.clear();
        cgiPorts.clear();
    }

    /**
     * The address the domain resolves to; an address is its own answer. Null while it is not
     * resolved yet; with startQuery a lookup then starts in the background.
     *
     * @param refresh drops the cached address first
     */
    public static String queryDomainParsedIp(String domain, boolean refresh, boolean startQuery) {
        if (domain == null) {
            return null;
        }
        if (IP_ADDRESS.matcher(domain).matches()) {
            return domain;
        }
        if (refresh) {
            parsedIps.remove(domain);
        }
        String ip = parsedIps.get(domain);
        if (ip == null && startQuery) {
            asyncQueryDomainParsedIp(domain, false, true, false);
        }
        return ip;
    }

    /**
     * Resolves the domain in the background into the cache.
     *
     * @param refresh     resolves again even when an address is cached
     * @param keepOld     a failed lookup keeps the address cached before
     * @param notifyFound logs the address found
     */
    public static void asyncQueryDomainParsedIp(String domain, boolean refresh, boolean keepOld, boolean notifyFound) {
        if (domain == null || IP_ADDRESS.matcher(domain).matches()
                || (!refresh && parsedIps.containsKey(domain)) || !resolving.add(domain)) {
            return;
        }
        new Thread(() -> {
            try {
                String ip = InetAddress.getByName(domain).getHostAddress();
                parsedIps.put(domain, ip);
                if (notifyFound) {
                    LogUtil.i(domain + " -> " + ip);
                }
            } catch (Exception e) {
                LogUtil.e("resolve " + domain + ": " + e);
                if (!keepOld) {
                    parsedIps.remove(domain);
                }
            } finally {
                resolving.remove(domain);
            }
        }, "domain-query").start();
    }

    /**
     * A port of a device of another platform is opened by that platform's manager.
     */
    private static int addPort(String uid, int type) {
        QvDevice device = QvVariates.getDirectDevice(uid);
        if (device != null && device.isHsDevice() && SDKVariates.getCompatManager() != null) {
            return SDKVariates.getCompatManager().addPort(uid, type);
        }
        if (SDKVariates.getP2PManager() == null) {
            return -1;
        }
        return SDKVariates.getP2PManager().addPort(uid, type);
    }

    private static boolean closePort(String uid, Integer port) {
        if (port == null) {
            return false;
        }
        QvDevice device = QvVariates.getDirectDevice(uid);
        if (device != null && device.isHsDevice() && SDKVariates.getCompatManager() != null) {
            SDKVariates.getCompatManager().deletePort(port);
        } else if (SDKVariates.getP2PManager() != null) {
            SDKVariates.getP2PManager().deletePort(port);
        }
        return true;
    }
}
