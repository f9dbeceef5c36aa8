/*
 * Provides FirebasePerformanceTraceHelper objects to Dagger through a single shared, stateless
 * factory. Each get() call goes through newInstance() and builds a new helper.
 */
package com.jalvania.perf;

import dagger.internal.Factory;

public final class FirebasePerformanceTraceHelper_Factory implements Factory<FirebasePerformanceTraceHelper> {
  @Override
  public FirebasePerformanceTraceHelper get() {
    // Nothing is cached, so two get() calls give two separate helpers.
    return newInstance();
  }

  public static FirebasePerformanceTraceHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FirebasePerformanceTraceHelper newInstance() {
    return new FirebasePerformanceTraceHelper();
  }

  /**
   * The shared factory is built when create() first reads this holder. Class initialization runs
   * once, so every later call returns that same object.
   */
  private static final class InstanceHolder {
    private static final FirebasePerformanceTraceHelper_Factory INSTANCE = new FirebasePerformanceTraceHelper_Factory();
  }
}
