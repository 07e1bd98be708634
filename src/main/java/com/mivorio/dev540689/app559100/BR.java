package com.mivorio.dev540689.app559100;

/**
 * Data binding data holder class.
 */
public class BR {
  /**
   * _all is id 0, which data binding uses to mean every bound property.
   */
  public static final int _all = 0;
}
