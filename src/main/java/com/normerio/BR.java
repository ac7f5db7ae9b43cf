/*
 * Integer ids of the bindable properties used by data-binding layouts.
 */
package com.normerio;

public class BR {
  public static final int _all = 0;

  public static final int model = 1;

  public static final int viewModel = 51;
}
