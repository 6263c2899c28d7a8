package com.lannorix.customer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
