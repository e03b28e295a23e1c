package com.alvetix.qingtian.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a plist (dict, array, key, string) into maps and lists: a dict becomes a HashMap keyed by
 * its keys (kept in file order), an array a List, a string a String. CityPicker reads the
 * area.plist asset with it: number -> province -> number -> city -> list of counties.
 */
public class PlistSaxHandler extends DefaultHandler {

	private Object root;
	/** Open dicts and arrays, innermost first. */
	private final LinkedList<Object> containers = new LinkedList<Object>();
	/** For each open container, the key it will be stored under in its parent. */
	private final LinkedList<String> containerKeys = new LinkedList<String>();
	private String key;
	private final StringBuilder text = new StringBuilder();

	@SuppressWarnings("unchecked")
	public HashMap<String, HashMap<String, HashMap<String, HashMap<String, List<String>>>>> getData() {
		if (root instanceof HashMap) {
			return (HashMap<String, HashMap<String, HashMap<String, HashMap<String, List<String>>>>>) root;
		}
		return new HashMap<String, HashMap<String, HashMap<String, HashMap<String, List<String>>>>>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		String name = elementName(localName, qName);
		if ("dict".equals(name)) {
			open(new LinkedHashMap<String, Object>());
		} else if ("array".equals(name)) {
			open(new ArrayList<Object>());
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String name = elementName(localName, qName);
		if ("key".equals(name)) {
			key = text.toString().trim();
		} else if ("string".equals(name)) {
			add(text.toString().trim());
		} else if ("dict".equals(name) || "array".equals(name)) {
			Object container = containers.removeFirst();
			key = containerKeys.removeFirst();
			add(container);
		}
		text.setLength(0);
	}

	private static String elementName(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	private void open(Object container) {
		containers.addFirst(container);
		containerKeys.addFirst(key);
		key = null;
	}

	@SuppressWarnings("unchecked")
	private void add(Object value) {
		if (containers.isEmpty()) {
			root = value;
		} else if (containers.getFirst() instanceof HashMap) {
			((HashMap<String, Object>) containers.getFirst()).put(key, value);
		} else {
			((List<Object>) containers.getFirst()).add(value);
		}
	}
}
