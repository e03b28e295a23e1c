package com.alvetix.qingtian.model;

/**
 * A ledger row (LedgerAdapter): a non-null key (year) marks a month header whose
 * value is the month.
 */
public class KeyValue {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
