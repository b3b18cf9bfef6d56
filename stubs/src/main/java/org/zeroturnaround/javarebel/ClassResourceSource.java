// Stand-in for the host agent's view of the classes that a loader can see.
package org.zeroturnaround.javarebel;

import java.net.URL;

public interface ClassResourceSource {
  URL getClassResource(String className);
}
