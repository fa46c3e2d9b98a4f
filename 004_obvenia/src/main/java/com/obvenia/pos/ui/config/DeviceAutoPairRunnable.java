/*
 * Scans a range of IPv4 addresses for a device on the local network and records the first one
 * whose MAC address starts with one of two fixed prefixes. Each address is built as prefix plus
 * node number and probed for reachability. For each reachable host, the system arp command is run
 * and its output is searched for that host's MAC address. When a matching MAC is found, a
 * PAXDevicePairing is stored in devicePairing and the scan stops, so callers read getDevicePairing
 * after the thread ends.
 */
package com.obvenia.pos.ui.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

import org.apache.axis.utils.StringUtils;

/**
 * Extends Thread, so start() runs the scan off the caller's thread. getDevicePairing stays null
 * when no address in the range matched.
 */
public class DeviceAutoPairRunnable extends Thread {
    int startNode;
    int endNode;
    String ipPrefix;
    PAXDevicePairing devicePairing = null;
    public DeviceAutoPairRunnable(int startNode, int endNode, String prefix) {
        this.startNode = startNode;
        this.endNode = endNode;
        this.ipPrefix = prefix;
    }

    public void run() {
        String ip;

        for(int i=startNode;i<=endNode;i++) {
            Process t = null;
            ip = ipPrefix + i;
            InetAddress address = null;
            try {

                address = InetAddress.getByName(ip);
                // The isReachable timeout is in milliseconds, so each silent address costs about
                // 20 ms before the loop moves on.
                boolean reachable = address != null && address.isReachable(20);
                if(reachable) /*The reachable check will verify if there is a device in IP*/ {
                    t = Runtime.getRuntime().exec("arp /a " + address.getHostAddress());
                    // The loop waits for arp to exit before reading its output, so only the
                    // finished listing is parsed.
                    t.waitFor();
                    String macAddress = null;
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(t.getInputStream()))){
                        String str;
                        while ((str = br.readLine()) != null) {
                            // Only the arp line that begins with this host's address is split, and
                            // the first space-separated token that passes isValidMacAddress is
                            // taken as its MAC.
                            if(str.trim().startsWith(address.getHostAddress())) {
                                String array[]= str.split(" ");
                                for(String mac : array) {
                                    if(isValidMacAddress(mac)) {
                                        macAddress = mac;
                                        break;
                                    }
                                }
                                if(!StringUtils.isEmpty(macAddress)) {
                                    System.out.println("MAC Line is : " + macAddress);
                                    if(isPaxDevice(macAddress,address)) {
                                        createPaxPairing(macAddress,address);
                                        // This break leaves only the line-reading loop; the check
                                        // below the loop is what ends the address scan.
                                        break;
                                    }

                                }
                            }

                                // Every arp output line is echoed, including lines for other
                                // hosts.
                                System.out.println(str);

                        }
                        // Once a pairing exists, this break exits the outer for loop, so no
                        // further addresses are probed.
                        if(devicePairing != null) break;
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status and returns, so interrupting the thread ends the
                // whole scan rather than just the current address.
                Thread.currentThread().interrupt();
                return;
            } catch (NullPointerException | IOException e) {
                // An I/O or null-pointer failure on one address is printed and the scan continues
                // with the next node.
                System.out.println(e.getMessage());
                e.printStackTrace();
            } finally {
                // The finally block runs for every probed address, closing the arp process's
                // streams and destroying it even when parsing broke out early.
                if (t != null) {
                    try {
                        t.getInputStream().close();
                        t.getOutputStream().close();
                        t.getErrorStream().close();
                    } catch (IOException ignored) {
                    }
                    t.destroy();
                }
            }
        }
    }

    private boolean isPaxDevice(String macAddress, InetAddress devAddress) {
        boolean isPaxDevice = false;
        if(!StringUtils.isEmpty(macAddress)) {
            // Upper-casing lets lowercase hex digits in the arp output match the upper-case
            // prefixes.
            if(macAddress.toUpperCase().startsWith("00-01-D3") || macAddress.toUpperCase().startsWith("00-17-6F")) {
                isPaxDevice = true;
            }
        }
        return isPaxDevice;
    }

    private void createPaxPairing(String macAddress, InetAddress inetAddress) {
        devicePairing = new PAXDevicePairing(macAddress,inetAddress.getHostAddress());
    }

    public int getStartNode() {
        return startNode;
    }

    public int getEndNode() {
        return endNode;
    }

    public String getIpPrefix() {
        return ipPrefix;
    }

    public PAXDevicePairing getDevicePairing() {
        return devicePairing;
    }

    public void setStartNode(int startNode) {
        this.startNode = startNode;
    }

    public void setEndNode(int endNode) {
        this.endNode = endNode;
    }

    public void setIpPrefix(String ipPrefix) {
        this.ipPrefix = ipPrefix;
    }

    public void setDevicePairing(PAXDevicePairing devicePairing) {
        this.devicePairing = devicePairing;
    }

    // A MAC address in the arp output is taken as a token with exactly five '-' separators
    private boolean isValidMacAddress(String mac) {
        boolean isMacAddress = false;
        // Null or blank tokens are rejected. Otherwise only the hyphen count matters, so
        // "a0-b1-c2-d3-e4-f5" passes and "a0:b1:c2:d3:e4:f5" does not.
        if(mac != null && mac.trim().length() > 0) {
            int count = 0;
            for(char ch : mac.toCharArray()) {
                if(ch=='-') count++;
            }
            if(count==5) isMacAddress = true;
        }
        return isMacAddress;
    }
}
