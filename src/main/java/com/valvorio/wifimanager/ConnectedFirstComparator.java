package com.valvorio.wifimanager;

import java.util.Comparator;

final class ConnectedFirstComparator implements Comparator {
  @Override
  public int compare(Object ap1, Object ap2) {
    return compareConnected((NetworkItem) ap1, (NetworkItem) ap2);
  }

  /**
   * Connected entries sort first; two entries in the same state compare equal.
   */
  public int compareConnected(NetworkItem ap1, NetworkItem ap2) {
    int result = 1;
    try {
      if (ap1.connected == ap2.connected)
        result = 0;
      else if (!ap2.connected)
        result = -1;
    } catch (Exception e) {
    }
    return result;
  }
}
