/*
 * Holds a registry from protocol identifier to class name and refuses, with a RuntimeException,
 * any identifier that already maps to a non-null name. get() hands out the live backing map, not a
 * copy.
 */
package com.bellaza.protocol.model;

import java.util.HashMap;
import java.util.Map;

public class ProtocolMap {

	private HashMap<String, String> protocols = new HashMap<String, String>();

	public void put(String protocolIdentifier, String className) {
		if (protocols.get(protocolIdentifier) != null) {
			throw new RuntimeException("protocolIdentifier conflict:" + protocolIdentifier);
		}
		protocols.put(protocolIdentifier, className);
	}

	/**
	 * Merges through the single-entry put, so a conflict throws after earlier entries were already
	 * added.
	 */
	public void put(ProtocolMap otherProtocolMap) {
		if (otherProtocolMap == null || otherProtocolMap.get() == null) {
			return;
		}
		for (Map.Entry<String, String> entry : otherProtocolMap.get().entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public String get(String protocolIdentifier) {
		return protocols.get(protocolIdentifier);
	}

	public HashMap<String, String> get() {
		return protocols;
	}

}
