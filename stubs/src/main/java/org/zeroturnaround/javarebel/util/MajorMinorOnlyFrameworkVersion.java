// Stand-in for the host agent's version cut to major.minor.
package org.zeroturnaround.javarebel.util;

public class MajorMinorOnlyFrameworkVersion {
  private final String version;

  public MajorMinorOnlyFrameworkVersion(String version) {
    this.version = version == null ? null : version.replaceFirst("^(\\d+\\.\\d+).*", "$1");
  }

  @Override
  public String toString() {
    return version;
  }
}
