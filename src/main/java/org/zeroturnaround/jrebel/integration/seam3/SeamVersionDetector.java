/*
 * Reports the Seam version under the name "seam", reading it from the given class's package and
 * keeping only the major and minor parts.
 */
package org.zeroturnaround.jrebel.integration.seam3;

import org.zeroturnaround.javarebel.util.FrameworkVersionDetectors;
import org.zeroturnaround.javarebel.util.MajorMinorOnlyFrameworkVersion;
import org.zeroturnaround.javarebel.util.VersionStats;

public class SeamVersionDetector {
  
  public static void detectVersion(Class<?> target) {
    VersionStats stats = new VersionStats("seam", 
        new MajorMinorOnlyFrameworkVersion(
            // version taken from the package implementation version
            FrameworkVersionDetectors.byPackageImpl(target)
            ));
    stats.report();
  }
}
