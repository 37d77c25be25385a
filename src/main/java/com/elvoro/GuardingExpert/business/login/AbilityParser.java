/*
 * Fetches a logged-in device's XML ability description through the SDK and records two things in
 * device.ability: whether a SoftwareCapability element was found, and whether login timing is
 * supported. parseAbility locks on the DeviceInfo and returns early once supported is set.
 * Otherwise it fills a 64 KiB buffer, trims it and hands it to parseAbilityXml. That step builds a
 * DOM with external entities switched off where the parser allows it, and any parse failure
 * returns false without touching the device.
 */
package com.elvoro.GuardingExpert.business.login;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.elvoro.GuardingExpert.entity.DeviceAbility;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.util.ByteUtil;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class AbilityParser {
	/**
	 * Created on the first getInstance call; the synchronized getter keeps two concurrent first
	 * calls from building two instances.
	 */
	private static AbilityParser instance = null;

	private AbilityParser() {
	}

	static synchronized AbilityParser getInstance() {
		if (instance == null)
			instance = new AbilityParser();
		return instance;
	}

	/**
	 * Once an earlier call has set ability.supported, this returns true at once, so the SDK is
	 * queried only until one parse finds a SoftwareCapability element. A null device reports 5606
	 * and returns false.
	 */
	static boolean parseAbility(DeviceInfo device) {
		if (device == null) {
			ErrorManager.getInstance().report(5606);
			return false;
		} else {
			// Locking on the device keeps two threads from querying and writing ability for the
			// same device at once; TimeSyncManager already holds this lock when it calls in, and
			// Java monitors are reentrant.
			synchronized (device) {
				if (device.ability.supported)
					return true;
				else {
					// The SDK writes at most 65536 bytes here, and the buffer goes through
					// trimNull before being parsed.
					byte xmlAbility[] = new byte[65536];
					INT_PTR i_Version = new INT_PTR();
					HCNetSDK netSdk = HCNetSDK.getInstance();
					boolean success = netSdk.NET_DVR_GetXMLAbility(device.userId, 1, null, 0, xmlAbility, 
							xmlAbility.length, i_Version);
					// On failure the SDK's last error code is reported and ability stays unset, so
					// the next call queries the device again.
					if (!success) {
						ErrorManager.getInstance().report(netSdk.NET_DVR_GetLastError());
						return false;
					} else {
						byte xmlAbilityTemp[] = ByteUtil.trimNull(xmlAbility);
						return parseAbilityXml(device, xmlAbilityTemp);
					}
				}
			}
		}
	}

	private static boolean parseAbilityXml(DeviceInfo device, byte xmlAbility[]) {
		boolean result = false;
		// new String(byte[]) decodes with the platform default charset.
		String str_xmlAbility = new String(xmlAbility);
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// Turning off external general and parameter entities stops the parser from loading
		// outside content named in the device's XML; a parser that rejects these features keeps
		// its defaults.
		try {
			builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时沿用默认设置
		}
		DocumentBuilder builder = null;
		try {
			builder = builderFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return false;
		}
		Document doc = null;
		try {
			doc = builder.parse(new InputSource(new StringReader(
					str_xmlAbility)));
		} catch (SAXException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		doc.normalize();
		Node node;
		// Only a SoftwareCapability element sets supported. Without it the result is false and the
		// next call queries the device again. supportLoginTiming is true only when the first
		// child's value equals "true", ignoring case; an empty or missing element means false.
		NodeList nodeList = doc.getElementsByTagName("SoftwareCapability");
		if (nodeList != null && nodeList.getLength() > 0) {
			result = true;
			device.ability.supported = result;
			// Only the first SoftwareCapability match is read, and within it only the first
			// isSupportLoginTiming descendant decides the flag.
			Element element = (Element) nodeList.item(0);
			nodeList = element.getElementsByTagName("isSupportLoginTiming");
			if (nodeList != null && nodeList.getLength() > 0) {
				node = nodeList.item(0);
				node = node.getFirstChild();
				device.ability.supportLoginTiming = node == null || !"true".equalsIgnoreCase(node.getNodeValue())? false : true;
			} else {
				device.ability.supportLoginTiming = false;
			}
		} else {
			result = false;
		}
		return result;
	}
}
