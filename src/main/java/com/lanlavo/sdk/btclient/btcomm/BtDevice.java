/*
 * Holds the identity and state of one printer, with getters that fill gaps with defaults instead
 * of returning empty values. Alias falls back to the name, type to a model parsed from the name,
 * and density, version, serial and power-down time to fixed defaults; battery reads as 100 from 95
 * up. Each constructor sets a different subset of fields, leaving the rest null or zero.
 */
package com.lanlavo.sdk.btclient.btcomm;

import android.text.TextUtils;

import com.lanlavo.sdk.api.entity.BaseEntity;

public class BtDevice extends BaseEntity {
	private String devName;
	private String devSN;
	private String devGuid;

	private String devMac;
	private String devType;
	private String devAlias;

	private int devBattery;
	private int devDensity;

	private String devCountryName;

	private byte[] devVersion;
	private byte[] devPowerDownTime;

	public BtDevice(String name, String type) {
		this.devName = name;
		this.devType = type;
	}

	public BtDevice(String name, String mac, String guid) {
		this.devName = name;
		this.devMac = mac;
		this.devGuid = guid;
	}

	public BtDevice(String name, String mac, String guid, String alias) {
		this.devName = name;
		this.devMac = mac;
		this.devGuid = guid;
		this.devAlias = alias;
	}

	public String getDevAlias(){
		return TextUtils.isEmpty(devAlias) ? devName : devAlias;
	}

	public int getDevBattery(){
		// Readings of 95 or more report 100: 96 gives 100, while 94 stays 94.
		return devBattery<95 ? devBattery : 100;
	}

	public String getDevCountryName(){
		return devCountryName;
	}

	public int getDevDensity(){
		// Zero means unset, so the shared default density is returned instead.
		return devDensity==0 ? DeviceDefaults.DENSITY : devDensity;
	}

	public String getDevGuid(){
		return devGuid;
	}

	public String getDevMac() {
		return devMac;
	}

	public String getDevName(){
		return devName;
	}

	public byte[] getDevPowerDownTime(){
		// The default is 600 encoded as two little-endian bytes, {0x58, 0x02}.
		return devPowerDownTime==null ? ByteUtils.toBytes16(10*60) : devPowerDownTime;
	}

	public String getDevSN(){
		return TextUtils.isEmpty(devSN) ? "XXXXXXXXXXXX" : devSN;
	}

	public String getDevType(){
		// A stored type is upper-cased; with none, the model is derived from the device name, and
		// a name not in that table gives the default model.
		return TextUtils.isEmpty(devType) ? PrinterUtils.parseModelName(devName) : devType.toUpperCase();
	}

	public byte[] getDevVersion(){
		return devVersion==null ? BtConstants.DEFAULT_VERSION : devVersion;
	}

	public void setDevAlias(String alias) {
		// Requires a non-null alias; it is stored trimmed.
		this.devAlias = alias.trim();
	}

	public void setDevBattery(int devBattery) {
		this.devBattery = devBattery;
	}

	public void setDevCountryName(String devCountryName) {
		this.devCountryName = devCountryName;
	}

	public void setDevDensity(int devDensity) {
		this.devDensity = devDensity;
	}

	public void setDevGuid(String devGuid) {
		this.devGuid = devGuid;
	}

	public void setDevMac(String mac) {
		this.devMac = mac;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public void setDevPowerDownTime(byte[] devPowerDownTime) {
		this.devPowerDownTime = devPowerDownTime;
	}

	public void setDevSN(String devSN){
		this.devSN = devSN;
	}

	public void setDevType(String type) {
		// Requires a non-null type; it is stored upper-cased, the same form getDevType returns.
		this.devType = type.toUpperCase();
	}

	public void setDevVersion(byte[] version) {
		this.devVersion = version;
	}

}
