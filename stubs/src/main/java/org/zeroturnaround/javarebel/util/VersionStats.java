// Stand-in for the host agent's usage report of a framework: logs it with its version.
package org.zeroturnaround.javarebel.util;

import org.zeroturnaround.javarebel.LoggerFactory;

public class VersionStats {
  private final String report;

  public VersionStats(String framework, Object version) {
    report = "Framework " + framework + " " + version;
  }

  public void report() {
    LoggerFactory.getInstance().log(report);
  }
}
