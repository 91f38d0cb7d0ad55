/*
 * Changes Wi-Fi and connectivity settings through reflection on platform fields, methods and
 * classes looked up by name. It also turns raw values into labels: security type, signal quality,
 * channel number, dotted IPv4 text and mobile network type. The IP, route and DNS setters edit
 * lists inside a configuration's linkProperties object in place. setStaticIpConfiguration instead
 * builds a StaticIpConfiguration, attaches it, and calls updateNetwork and saveConfiguration. The
 * two proxy setters find the configuration by network id, apply the proxy, then update, disconnect
 * and reconnect, ignoring exceptions raised in their reflection block; the lower-level setters let
 * reflection exceptions reach the caller.
 */
package com.valvorio.wifimanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class WifiReflectionUtils {

	/**
	 * Sets the IP assignment mode
	 */
	public static void setIpAssignment(String assign , WifiConfiguration wifiConf) throws SecurityException, IllegalArgumentException,
			NoSuchFieldException, IllegalAccessException{
		// Goes through setEnumField on a public WifiConfiguration field, so assign must match one
		// of that field's enum constant names exactly.
		setEnumField(wifiConf, assign, "ipAssignment");
	}
	/**
	 * Sets the link address
	 */
	public static void setLinkAddress(InetAddress linkAddress, int linkPrefixLength ,WifiConfiguration wifiConf) throws SecurityException,
			IllegalArgumentException, NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
			InstantiationException, InvocationTargetException{

		// A missing field throws NoSuchFieldException; the null check covers a field that exists
		// but is unset, in which case nothing changes.
		Object linkProperties = getFieldValue(wifiConf, "linkProperties");
		if(linkProperties == null)return;
		Class linkAddressClass = Class.forName("android.net.LinkAddress");
		Constructor linkAddressConstructor = linkAddressClass.getConstructor(new Class[]{InetAddress.class, int.class});
		Object linkAddressObject = linkAddressConstructor.newInstance(linkAddress, linkPrefixLength);

		// The list is the live one inside linkProperties, so clear and add edit wifiConf in place
		// and leave exactly one address; nothing is saved here.
		ArrayList mLinkAddresses = (ArrayList)getDeclaredFieldValue(linkProperties, "mLinkAddresses");
		mLinkAddresses.clear();
		mLinkAddresses.add(linkAddressObject);
	}
	/**
	 * Sets the gateway
	 */
	public static void setRoute(InetAddress gateway ,WifiConfiguration wifiConf) throws IllegalArgumentException, 
	ClassNotFoundException, NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InstantiationException, 
	InvocationTargetException{

		Object linkProperties = getFieldValue(wifiConf, "linkProperties");

		if(linkProperties == null)return;

		Class routeInfoClass = Class.forName("android.net.RouteInfo");
		Constructor routeInfoConstructor = routeInfoClass.getConstructor(new Class[]{InetAddress.class});
		Object routeInfo = routeInfoConstructor.newInstance(gateway);

		// All existing routes are dropped, leaving only the route built from the given gateway.
		ArrayList mRoutes = (ArrayList)getDeclaredFieldValue(linkProperties, "mRoutes");
		mRoutes.clear();
		mRoutes.add(routeInfo);
	}
	/**
	 * Sets the DNS servers
	 */
	public static void setDnsServers(ArrayList dnsServers ,WifiConfiguration wifiConf) throws SecurityException, IllegalArgumentException, 
	NoSuchFieldException, IllegalAccessException{
		Object linkProperties = getFieldValue(wifiConf, "linkProperties");
		if(linkProperties == null)return;

		// The DNS list is replaced by the caller's entries in order. An empty list leaves none,
		// and a null list throws NullPointerException after the clear has already run.
		ArrayList mDnses = (ArrayList)getDeclaredFieldValue(linkProperties, "mDnses");
		mDnses.clear();
		mDnses.addAll(dnsServers);
	}
	/**
	 * Returns the value of a field using reflection
	 */
	public static Object getFieldValue(Object outerObj, String name) throws SecurityException, 
	NoSuchFieldException , IllegalArgumentException, IllegalAccessException {
		// getField sees public fields, inherited ones included, but no non-public field.
		Field f = outerObj.getClass().getField(name);
		return f.get(outerObj);
	}
	/**
	 * Returns the value of a field using reflection
	 */
	public static Object getDeclaredFieldValue(Object object, String fieldName) throws IllegalArgumentException, IllegalAccessException, 
	SecurityException, NoSuchFieldException {
		// getDeclaredField finds fields of any access, but only those declared by the object's own
		// runtime class; setAccessible lifts the access check.
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}
	/**
	 * Sets the value of an enum field iusing reflection
	 */
	public static void setEnumField(Object object, String value, String fieldName) throws IllegalArgumentException, 
	IllegalAccessException, SecurityException, NoSuchFieldException {
		Field f = object.getClass().getField(fieldName);
		// The name is resolved against the field's declared enum type, so an unknown name throws
		// IllegalArgumentException and the field is left unchanged.
		f.set(object, Enum.valueOf((Class<Enum>) f.getType(), value));
	}

	/**
	 * Returns the kind of security from WifiConfiguration
	 */
	public static String getSecurityName(WifiConfiguration config, Context c) {
		String security;

		// Checks run in a fixed order, so a configuration allowing both WPA_PSK and WPA_EAP
		// reports "WPA-PSK".
		if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
			security = "WPA-PSK";
		} else if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)) {
			security = "WPA EAP";
		} else if (config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
			security = "802.1X EAP";
		} else {
			// With no key-management match, a non-null first WEP key counts as WEP; otherwise the
			// localized open label is returned.
			if (config.wepKeys[0] != null) {
				security = "WEP";
			} else {
				security = c.getString(R.string.open);
			}
		}
		return security;
	}

	public static String getSecurityLabel(String cap, Context c){
		String security;
		try {
			// The open label is the default; if the Context cannot supply it, the raw capabilities
			// string is returned unchanged.
			security = c.getString(R.string.open);
		} catch (Exception e) {
			return cap;
		}
		try {
			// Later matches overwrite earlier ones, so EAP outranks WPA2-PSK, which outranks
			// WPA-PSK, then WEP, and WPS only appends. For
			// "[WPA-PSK-CCMP][WPA2-PSK-CCMP][WPS][ESS]" the result is "WPA2-PSK (WPS)". A null cap
			// throws inside the try and yields the open label.
			if (cap.contains("WEP"))
				security = "WEP";
			if (cap.contains("WPA-PSK"))
				security = "WPA-PSK";
			if (cap.contains("WPA2-PSK"))
				security = "WPA2-PSK";
			if(cap.contains("EAP"))
				security = "EAP";
			if(cap.contains("WPS"))
				security += " (WPS)";

		} catch (Exception e) {

		}
		return security;
	}

	public static boolean isOpenSecurity(String cap){
		try {
			// A null cap throws inside the try and counts as open; WPS alone does not make a
			// network count as secured.
			if (cap.contains("WEP") || cap.contains("WPA-PSK") || cap.contains("WPA2-PSK") || cap.contains("EAP"))
				return false;
		} catch (Exception e) {

		}
		return true;
	}

	public static String getSignalStrengthLabel(int level, Context c){
		String quality = "";

		// Bands in dBm: above -50 very strong, (-65, -50] strong because the first branch already
		// took higher values, (-70, -65] very good, (-85, -70] good, and -85 or below poor. Every
		// int falls in one band, so the empty default is never returned; -67 gives very good.
		if (level > -50) {
			quality = c.getString(R.string.very_strong);
		} else if (level > -65 && level <= 60) {
			quality = c.getString(R.string.strong);
		} else if (level > -70 && level <= -65) {
			quality = c.getString(R.string.very_good);
		} else if (level > -85 && level <= -70) {
			quality = c.getString(R.string.good);
		} else if (level > -93 && level <= -85) {
			quality = c.getString(R.string.poor);
		} else if (level <= -93) {
			quality = c.getString(R.string.poor);
		}
		return quality;
	}

	public static String intToIpAddress(int address) {
		BigInteger bigInt = null;

		if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
			address = Integer.reverseBytes(address);

		bigInt = BigInteger.valueOf(address);

		// toByteArray returns the shortest two's-complement form, so a value such as 0 gives a
		// single byte; getByAddress then throws and the empty string is returned.
		byte[] byteAddr = bigInt.toByteArray();
		String ipAddrStr = "";

		try {
			ipAddrStr = InetAddress.getByAddress(byteAddr).getHostAddress();
		} catch (Exception e) {
		}

		return ipAddrStr;
	}

	protected static void setStaticIpConfiguration(WifiManager manager, WifiConfiguration config, InetAddress ipAddress, int prefixLength,
			InetAddress gateway, InetAddress[] dns)
					throws ClassNotFoundException, IllegalAccessException, InstantiationException,
					NoSuchFieldException, NoSuchMethodException, InvocationTargetException {

		// First set up IpAssignment to STATIC.
		Object ipAssignment = enumValueOf("android.net.IpConfiguration$IpAssignment", "STATIC");
		// invokeDeclaredMethod searches only methods declared on config's runtime class and does
		// not call setAccessible, so the setter must be reachable as is.
		invokeDeclaredMethod(config, "setIpAssignment",
				new String[]{"android.net.IpConfiguration$IpAssignment"},
				new Object[]{ipAssignment});

		// Then set properties in StaticIpConfiguration.
		Object staticIpConfig = createInstance("android.net.StaticIpConfiguration");

		// prefixLength is the mask width, for example 24 for 255.255.255.0.
		Object linkAddress = newInstance("android.net.LinkAddress", new Class<?>[] { InetAddress.class, int.class }, new Object[] { ipAddress, prefixLength });

		// setDeclaredField does not call setAccessible, so ipAddress and gateway must be
		// accessible fields declared by the runtime class.
		setDeclaredField(staticIpConfig, "ipAddress", linkAddress);
		setDeclaredField(staticIpConfig, "gateway", gateway);
		((ArrayList<?>) getDeclaredFieldCast(staticIpConfig, "dnsServers", ArrayList.class)).clear();
		// Servers are added in array order after the clear; a null dns array throws after the list
		// was already emptied.
		for (int i=0; i<dns.length; i++)
			((ArrayList<InetAddress>) getDeclaredFieldCast(staticIpConfig, "dnsServers", ArrayList.class)).add(dns[i]);

		invokeDeclaredMethod(config, "setStaticIpConfiguration",
				new String[]{"android.net.StaticIpConfiguration"},
				new Object[]{staticIpConfig});

		// updateNetwork hands the edited configuration back and saveConfiguration persists it;
		// both return values are ignored.
		manager.updateNetwork(config);
		manager.saveConfiguration();
	}

	private static Object invokeDeclaredMethod(Object receiver, String methodName, String[] paramClassNames, Object[] params)
			throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException,
			InvocationTargetException {
		Class<?>[] paramClasses = new Class<?>[paramClassNames.length];
		for (int i = 0; i < paramClassNames.length; i++) {
			// Each parameter type is resolved from its name, so it must be a binary class name;
			// primitive types such as int cannot be named this way.
			paramClasses[i] = Class.forName(paramClassNames[i]);
		}
		return receiver.getClass().getDeclaredMethod(methodName, paramClasses).invoke(receiver, params);
	}

	private static Object newInstance(String className, Class<?>[] paramClasses, Object[] params)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		// getConstructor matches only public constructors with exactly these parameter classes.
		return Class.forName(className)
				.getConstructor(paramClasses)
				.newInstance(params);
	}

	private static Object createInstance(String className)
			throws ClassNotFoundException, IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		return newInstance(className, new Class<?>[]{}, new Object[]{});
	}

	private static void setDeclaredField(Object receiver, String fieldName, Object value)
			throws IllegalAccessException, NoSuchFieldException {
		receiver.getClass().getDeclaredField(fieldName).set(receiver, value);
	}

	private static Object getDeclaredFieldCast(Object receiver, String fieldName, Class classType)
			throws IllegalAccessException, NoSuchFieldException {
		Object value = receiver.getClass().getDeclaredField(fieldName)
				.get(receiver);
		// cast throws ClassCastException for a value of another type and passes null through.
		return classType.cast(value);
	}
	private static Object enumValueOf(String enumName, String value)
			throws ClassNotFoundException {
		return Enum.valueOf((Class<Enum>) Class.forName(enumName), value);
	}


	@SuppressLint("NewApi")
	protected static void setProxyWithList(WifiManager manager, int networkId, String host, int port, List<String> exclusionList){
		// A null result, from Wi-Fi being off or no matching id, makes the method do nothing.
		WifiConfiguration config = findConfiguredNetwork(manager, networkId);
		if(config != null){
			try {

				Class<?> proxyInfoClass = Class.forName("android.net.ProxyInfo");
				Class<?>[] classArgs = {proxyInfoClass};

				Class<?> wifiConfigurationClass = Class.forName("android.net.wifi.WifiConfiguration");
				Method setHttpProxy = wifiConfigurationClass.getDeclaredMethod("setHttpProxy", classArgs);
				setHttpProxy.setAccessible(true);

				Class<?> ipConfigurationClass = Class.forName("android.net.IpConfiguration");
				// The ProxySettings enum type is taken from the type of IpConfiguration's public
				// proxySettings field rather than looked up by name.
				Class<?> proxySettingsClass = ipConfigurationClass.getField("proxySettings").getType();


				Method setProxySettings = wifiConfigurationClass.getDeclaredMethod("setProxySettings", proxySettingsClass);
				setProxySettings.setAccessible(true);

				Object proxyInfo;
				// A non-null exclusion list selects the three-argument builder; otherwise only
				// host and port are set.
				if(exclusionList != null) {
					proxyInfo = ProxyInfo.buildDirectProxy(host, port, exclusionList);
				} else {
					proxyInfo = ProxyInfo.buildDirectProxy(host, port);
				}

				setHttpProxy.invoke(config, proxyInfo);

				setProxySettings.invoke(config, Enum.valueOf((Class<Enum>) proxySettingsClass, "STATIC"));


				// The configuration is updated but not saved, then the connection is dropped and
				// reopened.
				manager.updateNetwork(config);
				manager.disconnect();
				manager.reconnect();
			}catch(Exception e){

			}
		}
	}


	public static int channelFromFrequency(int frequency) {
		// 2484 is tested first because the 2.4 GHz formula would give (2484-2412)/5+1 = 15.
		// Examples: 2437 gives 6, 5180 gives 36 and 5825 gives 165. Off-grid values truncate, so
		// 2414 gives 1, and anything outside both ranges gives -1.
		if (frequency == 2484) {
			return 14;
		} else if (frequency >= 2412 && frequency <= 2484) {
			return (frequency - 2412) / 5 + 1;
		} else if (frequency >= 5170 && frequency <= 5825) {
			return (frequency - 5170) / 5 + 34;
		} else {
			return -1;
		}
	}

	public static boolean isHexString(String s) {
		boolean hex = false;
		try {
			if (s != null) {
				// True only for a non-null string of exactly 10 characters, all hexadecimal digits
				// in either case: "01234abcDE" is true, a 26-digit hex string false.
				if (s.length() == 10)
					hex = s.matches("\\p{XDigit}+");
			}
		} catch (Exception e) {
		}
		return hex;
	}



	public static String[] getSystemProxy(Context c){
		String[] proxy = null;
		try {
			// Any failure, a null getProxy result or a null host makes the method return null.
			Method m = ConnectivityManager.class.getMethod("getProxy");
			Object value = m.invoke(
					(ConnectivityManager)
							c.getSystemService(Context.CONNECTIVITY_SERVICE));

			if (value != null)
				proxy = readProxyProperties(value);

		} catch (NoSuchMethodException e) {
		} catch (Exception e) {
		}

		return proxy;

	}

	private static String[] readProxyProperties(Object obj) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException{

		String host = null;
		Integer port;
		String exclusions = null;

		// Result layout: host, port text, exclusion list.
		String[] proxy = new String[3];

		// The getters come from android.net.ProxyProperties, so an object of another class makes
		// invoke throw IllegalArgumentException.
		Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");

		Method method = proxyPropertiesClass.getMethod("getHost");

		host = (String) method.invoke(obj);
		proxy[0] = host;

		method = proxyPropertiesClass.getMethod("getPort");

		port = (Integer) method.invoke(obj);
		// String.valueOf on a null Integer gives the text "null".
		proxy[1] = String.valueOf(port);

		method = proxyPropertiesClass.getMethod("getExclusionList");

		exclusions = (String) method.invoke(obj);
		proxy[2] = exclusions;

		// A missing host discards the whole result, even if port and exclusions were read.
		if(host != null)
			return proxy;

		return null;
	}
	private static void setProxySettings(String assign , WifiConfiguration wifiConf) throws IllegalArgumentException, 
	NoSuchFieldException, IllegalAccessException {

		setEnumField(wifiConf, assign, "proxySettings");

	}
	private static WifiConfiguration findConfiguredNetwork(WifiManager manager, int networkId) {
		WifiConfiguration config = null;
		if (manager.isWifiEnabled()) {
			List<WifiConfiguration> configs = manager.getConfiguredNetworks();

			// The loop does not stop at a match, so with duplicate ids the last one wins. A null
			// list from getConfiguredNetworks throws NullPointerException, outside the callers'
			// try blocks.
			for (int i = 0; i < configs.size(); i++) {
				WifiConfiguration candidate = configs.get(i);
				if (candidate.networkId == networkId) {
					config = candidate;
				}
			}
		}
		return config;
	}

	protected static void setHttpProxy(WifiManager manager, int networkId, String host, int port, String exclusions){
		WifiConfiguration config = findConfiguredNetwork(manager, networkId);


		if(config != null){
			try {

				Object linkProperties = getFieldValue(config, "linkProperties");
				// Returning here leaves the configuration untouched and skips the reconnect.
				if(linkProperties == null)return;

				Class<?> proxyPropertiesClass = Class.forName("android.net.ProxyProperties");

				Class<?> linkPropertiesClass = Class.forName("android.net.LinkProperties");
				Class<?>[] classArgs = {proxyPropertiesClass};

				Method setHttpProxy = linkPropertiesClass.getDeclaredMethod("setHttpProxy", classArgs);
				setHttpProxy.setAccessible(true);

				Class<?>[] constructorArgs = {String.class, Integer.TYPE, String.class};
				Constructor<?> proxyPropertiesConstructor = proxyPropertiesClass.getConstructor(constructorArgs);
				// ProxyProperties is built from host, port and the exclusions string through its
				// (String, int, String) constructor.
				Object proxyProperties =  proxyPropertiesConstructor.newInstance(host, port, exclusions);

				setHttpProxy.invoke(linkProperties, proxyProperties);

				setProxySettings("STATIC", config);


				// As in setProxyWithList, the configuration is updated without saving, then the
				// connection is restarted.
				manager.updateNetwork(config);
				manager.disconnect();
				manager.reconnect();
			}catch(Exception e){
			}
		}

	}

	public static String getNetworkTypeName(TelephonyManager telephonyManager){
		String networkTypeName = "Unknown";
		try {
			// Any exception from the telephony call leaves the result "Unknown".
			int networkType = telephonyManager.getNetworkType();
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkTypeName = "1xRTT";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				networkTypeName = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				networkTypeName = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				networkTypeName = "EVDO rev. 0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				networkTypeName = "EVDO rev. A";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				networkTypeName = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				networkTypeName = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkTypeName = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				networkTypeName = "HSUPA";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkTypeName = "iDen";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				networkTypeName = "EVDO rev. B";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				networkTypeName = "UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				networkTypeName = "Unknown";
				break;
			default:
				networkTypeName = "Unknown";
				// Newer type codes are compared only when the running SDK level reaches each
				// guard; unmatched codes stay "Unknown".
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					if (networkType == TelephonyManager.NETWORK_TYPE_EHRPD) {
						networkTypeName = "eHRPD";
					}
					if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
						networkTypeName = "LTE";
					}
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)	{
					if (networkType == TelephonyManager.NETWORK_TYPE_HSPAP) {
						networkTypeName = "HSPA+";
					}
				}
			}
		} catch (Exception e) {
		}

		return networkTypeName;
	}

	protected static boolean isMobileDataEnabled(Context c){
		boolean mobileDataEnabled = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Class.forName on the runtime class name gives that same class, and getDeclaredMethod
			// searches only methods it declares itself. Any failure, including a null service,
			// returns false.
			Class managerClass = Class.forName(cm.getClass().getName());
			Method m = managerClass.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			mobileDataEnabled = (Boolean)m.invoke(cm);
		}
		catch (Exception e) {
		}

		return mobileDataEnabled;
	}
}
