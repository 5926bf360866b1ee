package com.dalriren.ixnolor;

/**
 * Data-binding variable ids of the app's layouts (the binding classes use the literal 1 for vm).
 */
public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
