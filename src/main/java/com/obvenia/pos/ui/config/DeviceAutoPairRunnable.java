/*
 * Runs on its own thread and probes each address formed from ipPrefix and a node number. It pings
 * each host with a 20 ms timeout. For a reachable host it runs the system arp command and reads
 * its output line by line. From the line that starts with that host's address, it takes the first
 * hyphen-separated MAC token, and a MAC with either of two vendor prefixes becomes the stored
 * pairing. The pairing is written by the scanning thread, and callers read it through
 * getDevicePairing.
 */
package com.obvenia.pos.ui.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;

import org.apache.axis.utils.StringUtils;

/**
 * Scans ipPrefix+startNode through ipPrefix+endNode inclusive and stops after the first pairing.
 * Read getDevicePairing only after the thread has finished.
 */
public class DeviceAutoPairRunnable extends Thread{
	
	int startNode;
	int endNode;
	String ipPrefix;
	/**
	 * Stays null when no matching device is found in the range.
	 */
	PAXDevicePairing devicePairing = null;
	
	public DeviceAutoPairRunnable(int startNode, int endNode, String prefix){
		this.startNode = startNode;
		this.endNode = endNode;
		this.ipPrefix = prefix;
	}
	
	@Override
	public void run(){
		String result = "";
		InetAddress address = null;
		boolean reachable = false;
		for(int i = startNode; i<= endNode;i++){
			// The prefix and number are joined with no separator, so the prefix must end exactly
			// where the node number begins.
			String ip = ipPrefix + i;
			Process process = null;
			try {
				address = InetAddress.getByName(ip);
				// Hosts that do not answer within 20 ms are skipped without running arp.
				reachable = (address != null)?address.isReachable(20):false;
				if(reachable){
					process = Runtime.getRuntime().exec( "arp /a " + address.getHostAddress());
					// Waiting for arp to exit before reading means the whole output is read after
					// the process ends.
					process.waitFor();
					String mac = null;
					 try ( BufferedReader bufferedReader = 
				                new BufferedReader(new InputStreamReader(process.getInputStream()))) {
						 while((result = bufferedReader.readLine()) != null){
							 if(result.trim().startsWith(address.getHostAddress())) {
								 // Runs of spaces split into empty tokens, which isValidMacAddress
								 // rejects, so the first token with five hyphens wins.
								 for(String macLine : result.split(" ")) {
									 if(isValidMacAddress(macLine)) {
										 mac = macLine;
										 break;
									 }
								 }
								 
								 if(!StringUtils.isEmpty(mac) ){
									 System.out.println("MAC Line is : "+mac);
									 if(isPaxDevice(mac,address)) {
										 createPaxPairing(mac,address);
										 // This break leaves only the line-reading loop. The
										 // devicePairing check below ends the address scan.
										 break;
									 }
								 }
							 }
							 
							 System.out.println(result);
							 
						 }
						 // stop scanning once a device has been paired
						 if(devicePairing != null) {
							 break;
						 }
					 }
				} 
			} catch (InterruptedException e) {
				// Restores the interrupt flag for the caller and ends the whole scan, leaving
				// devicePairing as it was.
				Thread.currentThread().interrupt();
				return;
			} catch (NullPointerException | IOException e) {
				// These failures are only logged, and the loop continues with the next address.
				System.out.println(e.getMessage());
				e.printStackTrace();
			} finally {
				// Each iteration closes the arp process streams and destroys the process.
				if (process != null) {
					try {
						process.getInputStream().close();
						process.getOutputStream().close();
						process.getErrorStream().close();
					} catch (IOException ignored) {
					}
					process.destroy();
				}
			}
			
		}
		
		
	}
	



	private boolean isPaxDevice(String macAddress,InetAddress devAddress) {
		
		boolean isPaxDevice = false;
		
		// Null or empty input returns false.
		if(!StringUtils.isEmpty(macAddress)) {
			// Case-insensitive prefix match against exactly these two prefixes.
			if((macAddress.toUpperCase().startsWith("00-01-D3"))||(macAddress.toUpperCase().startsWith("00-17-6F"))) {
				isPaxDevice = true;
			}
		}
		
		return isPaxDevice;
	}
	
	private void createPaxPairing(String macAddress,InetAddress inetAddress) {
		devicePairing = new PAXDevicePairing(macAddress, inetAddress.getHostAddress());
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
	
	

	/**
	 * Only hyphens are counted, so "00-01-D3-AA-BB-CC" passes but colon-separated or bare hex
	 * forms fail.
	 */
	private boolean isValidMacAddress(String mac) {
		boolean isMacAddress = false;
		if((mac != null) && (mac.trim().length() > 0)) {
			int count = 0;
			// Only the count is checked, not positions or hex digits, so any token with exactly
			// five hyphens passes.
			for(char ch: mac.toCharArray()) {
				if(ch == '-'){
					count ++;
				}
			}
			if(count == 5) {
				isMacAddress = true;
			}
		}
		return isMacAddress;
	}
	
}
