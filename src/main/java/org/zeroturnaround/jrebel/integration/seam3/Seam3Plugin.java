/*
 * Registers bytecode processors that patch Seam 3 and Solder classes as they load, and tells the
 * host whether any of those classes is present. preinit ties each target class name to one
 * processor, and checkDependencies probes the class resources for the same names. The remaining
 * getters return fixed metadata.
 */
package org.zeroturnaround.jrebel.integration.seam3;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.Integration;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.jrebel.integration.seam3.cbp.CoreExtensionCBP;
import org.zeroturnaround.jrebel.integration.seam3.cbp.DefaultBeanExtensionCBP;
import org.zeroturnaround.jrebel.integration.seam3.cbp.ManagedPersistenceContextExtensionCBP;
import org.zeroturnaround.jrebel.integration.seam3.cbp.ResourceListenerCBP;
import org.zeroturnaround.jrebel.integration.seam3.cbp.SeamApplicationWrapperCBP;
import org.zeroturnaround.jrebel.integration.seam3.cbp.SecurityExtensionCBP;

public class Seam3Plugin implements Plugin {

  @Override
  public void preinit() {
    ClassLoader cl = Seam3Plugin.class.getClassLoader();
    Integration integration = IntegrationFactory.getInstance();

    // Each call pairs a fully qualified class name, or an array of alternative names, with a
    // processor that rewrites that class when it is loaded.
    integration.addIntegrationProcessor(cl, "org.jboss.seam.faces.environment.SeamApplicationWrapper", new SeamApplicationWrapperCBP());

    // SecurityExtension lives in different packages depending on the Seam version
    integration.addIntegrationProcessor(cl, new String[]{"org.jboss.seam.security.extension.SecurityExtension", "org.jboss.seam.security.SecurityExtension"}, new SecurityExtensionCBP());
    
    integration.addIntegrationProcessor(cl, "org.jboss.seam.persistence.ManagedPersistenceContextExtension", new ManagedPersistenceContextExtensionCBP());
    
    // This name uses the org.jboss.seam.solder package, while CoreExtension and ResourceListener
    // below use org.jboss.solder; the names are matched exactly as written.
    integration.addIntegrationProcessor(cl, "org.jboss.seam.solder.bean.defaultbean.DefaultBeanExtension", new DefaultBeanExtensionCBP());

    integration.addIntegrationProcessor(cl, "org.jboss.solder.core.CoreExtension", new CoreExtensionCBP());
    
    // CoreExtensionCBP and ResourceListenerCBP inject the same version report, so either hook can
    // report the Seam version.
    integration.addIntegrationProcessor(cl, "org.jboss.solder.resourceLoader.servlet.ResourceListener", new ResourceListenerCBP());
  }

  @Override
  public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
    // Lists the same seven names registered in preinit, and the chain stops at the first resource
    // found. A processor added above needs its class name here as well, or the plugin is not
    // enabled when no other listed class exists.
    return crs.getClassResource("org.jboss.seam.faces.environment.SeamApplicationWrapper") != null
            || crs.getClassResource("org.jboss.seam.persistence.ManagedPersistenceContextExtension") != null
            || crs.getClassResource("org.jboss.seam.security.extension.SecurityExtension") != null
            || crs.getClassResource("org.jboss.seam.security.SecurityExtension") != null
            || crs.getClassResource("org.jboss.seam.solder.bean.defaultbean.DefaultBeanExtension") != null
            || crs.getClassResource("org.jboss.solder.resourceLoader.servlet.ResourceListener") != null
            || crs.getClassResource("org.jboss.solder.core.CoreExtension") != null;
  }

  @Override
  public String getAuthor() {
    return null;
  }

  @Override
  public String getDescription() {
    // The description is returned as an HTML list item fragment.
    return "<li>Minor Seam3 compatibility fixes.</li>";
  }

  @Override
  public String getId() {
    return "seam3_plugin";
  }

  @Override
  public String getName() {
    return "Seam 3 plugin";
  }

  @Override
  public String getWebsite() {
    return null;
  }

}
