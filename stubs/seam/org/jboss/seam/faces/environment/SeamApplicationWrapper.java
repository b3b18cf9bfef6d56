// Stand-in for Seam Faces' wrapper of the JSF application.
package org.jboss.seam.faces.environment;

import javax.faces.application.Application;
import javax.faces.application.ApplicationWrapper;
import javax.faces.event.PostConstructApplicationEvent;

public class SeamApplicationWrapper extends ApplicationWrapper {
  private Application parent;

  public void installWrapper(PostConstructApplicationEvent event) {
    parent = event.getApplication();
  }

  @Override
  public Application getWrapped() {
    return parent;
  }
}
