package com.valvorio.wifimanager;

import java.util.Comparator;

final class ConnectedFirstComparator implements Comparator {
  @Override
  public int compare(Object ap1, Object ap2) {
    return compareConnected((NetworkItem) ap1, (NetworkItem) ap2);
  }

  /**
   * Looks only at ap2: returns -1 whenever ap2 is not connected, otherwise 1. ap1's state is
   * ignored.
   */
  public int compareConnected(NetworkItem ap1, NetworkItem ap2) {
    int result = 1;
    try {
      if (!ap2.connected)
        result = -1;
    } catch (Exception e) {
    }
    return result;
  }
}
