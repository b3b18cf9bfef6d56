// Stand-in for the host agent's start, and a main that loads the classes that it names.
package org.zeroturnaround.javarebel;

import java.lang.instrument.Instrumentation;

public class Agent {
  public static void premain(String pluginClass, Instrumentation inst) throws Exception {
    Plugin plugin = (Plugin) Class.forName(pluginClass).newInstance();
    ClassLoader cl = ClassLoader.getSystemClassLoader();
    LoggerFactory log = LoggerFactory.getInstance();
    if (!plugin.checkDependencies(cl, name -> cl.getResource(name.replace('.', '/') + ".class"))) {
      log.log("Plugin " + plugin.getId() + " disabled");
      return;
    }
    log.log("Plugin " + plugin.getName() + " (" + plugin.getId() + ") enabled: " + plugin.getDescription());
    plugin.preinit();
    inst.addTransformer(IntegrationFactory.getInstance());
  }

  public static void main(String[] classNames) throws Exception {
    for (String className : classNames) {
      Class.forName(className);
    }
  }
}
