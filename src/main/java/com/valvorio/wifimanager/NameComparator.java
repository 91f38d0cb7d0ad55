/*
 * Orders network entries alphabetically by SSID, ignoring case. The untyped compare() casts both
 * arguments to NetworkItem and delegates to compareByName.
 */
package com.valvorio.wifimanager;

import java.util.Comparator;

final class NameComparator implements Comparator {
  @Override
  public int compare(Object ap1, Object ap2) {
    return compareByName((NetworkItem) ap1, (NetworkItem) ap2);
  }

  public int compareByName(NetworkItem ap1, NetworkItem ap2) {
    int result = 0;
    try {
      return ap1.ssid.compareToIgnoreCase(ap2.ssid);
      
    } catch (ArrayIndexOutOfBoundsException e) {
    }
    return result;
  }
}
