package com.valvorio.wifimanager;

import java.util.Comparator;

final class LevelComparator implements Comparator {
  @Override
  public int compare(Object ap1, Object ap2) {
    return compareByLevel((NetworkItem) ap1, (NetworkItem) ap2);
  }

  /**
   * Returns -1 when ap1 has the higher level, 0 for equal levels and 1 for a lower one.
   */
  public int compareByLevel(NetworkItem ap1, NetworkItem ap2) {
    int result = 1;
    // Higher signal level sorts first
    try {
      if (ap1.level > ap2.level)
        result = -1;
      else if (ap1.level == ap2.level)
        result = 0;

    } catch (Exception e) {
    }
    return result;
  }
}
