// Stand-in for the host agent's framework version lookups.
package org.zeroturnaround.javarebel.util;

public class FrameworkVersionDetectors {
  public static String byPackageImpl(Class<?> target) {
    return target.getPackage().getImplementationVersion();
  }
}
