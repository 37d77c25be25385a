/*
 * Part of the device stand-ins: the simulated device table that every device stand-in answers
 * from. It is read from stubs/devices.properties, or from the file named by the system property
 * "guardingexpert.devices", and kept in memory, so a change (activation, new password, new
 * address) lasts until reload().
 */
package com.hikvision.netsdk;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class SimulatedDevices {
	public static final class Device {
		public String name, model, firmware, address, user, password, serial, mac, mask, gateway, verifyCode, records;
		/** The sizes each stream can be encoded in, "SDK index:W*H,...", the first the stream's own. */
		public String mainSizes, subSizes;
		public int port, analog, ip, zero, fisheye;
		public boolean activated;
	}

	private static List<Device> devices;

	private SimulatedDevices() {
	}

	public static synchronized List<Device> all() {
		if (devices == null)
			reload();
		return devices;
	}

	public static synchronized void reload() {
		Properties p = new Properties();
		String path = System.getProperty("guardingexpert.devices", "stubs/devices.properties");
		try (InputStream in = new FileInputStream(path)) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("no simulated device table at " + path, e);
		}
		devices = new ArrayList<Device>();
		for (int i = 1; p.getProperty("device." + i + ".address") != null; i++) {
			String k = "device." + i + ".";
			Device d = new Device();
			d.name = p.getProperty(k + "name", "");
			d.model = p.getProperty(k + "model", "");
			d.firmware = p.getProperty(k + "firmware", "1.0");
			d.address = p.getProperty(k + "address");
			d.port = Integer.parseInt(p.getProperty(k + "port", "8000"));
			d.user = p.getProperty(k + "user", "admin");
			d.password = p.getProperty(k + "password", "");
			d.serial = p.getProperty(k + "serial", "");
			d.activated = Boolean.parseBoolean(p.getProperty(k + "activated", "true"));
			d.analog = Integer.parseInt(p.getProperty(k + "analog", "0"));
			d.ip = Integer.parseInt(p.getProperty(k + "ip", "0"));
			d.mac = p.getProperty(k + "mac", "");
			d.mask = p.getProperty(k + "mask", "");
			d.gateway = p.getProperty(k + "gateway", "");
			d.verifyCode = p.getProperty(k + "verifycode", "");
			d.zero = Integer.parseInt(p.getProperty(k + "zero", "0"));
			d.fisheye = Integer.parseInt(p.getProperty(k + "fisheye", "-1"));
			d.records = p.getProperty(k + "records", "");
			d.mainSizes = p.getProperty(k + "mainsizes", "19:1280*720,27:1920*1080");
			d.subSizes = p.getProperty(k + "subsizes", "6:640*360");
			devices.add(d);
		}
	}

	public static synchronized Device find(String address, int port) {
		for (Device d : all()) {
			if (d.address.equals(address) && d.port == port)
				return d;
		}
		return null;
	}
}
