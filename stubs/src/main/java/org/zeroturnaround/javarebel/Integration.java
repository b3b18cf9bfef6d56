// Stand-in for the host agent's processor registry: runs the processor registered for a class as it loads.
package org.zeroturnaround.javarebel;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class Integration implements ClassFileTransformer {
  private final Map<String, CacheAwareJavassistClassBytecodeProcessor> processors = new HashMap<>();

  /**
   * The loader argument is ignored, so the processor runs for the named class in whatever loader
   * defines it; the host agent ties each registration to the given loader.
   */
  public void addIntegrationProcessor(ClassLoader cl, String className, CacheAwareJavassistClassBytecodeProcessor processor) {
    processors.put(className.replace('.', '/'), processor);
  }

  public void addIntegrationProcessor(ClassLoader cl, String[] classNames, CacheAwareJavassistClassBytecodeProcessor processor) {
    for (String className : classNames) {
      addIntegrationProcessor(cl, className, processor);
    }
  }

  @Override
  public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
    CacheAwareJavassistClassBytecodeProcessor processor = processors.get(name);
    if (processor == null) {
      return null;
    }
    name = name.replace('/', '.');
    LoggerFactory log = LoggerFactory.getInstance();
    try {
      bytes = processor.process(loader, name, bytes);
      log.log("Patched " + name);
      return bytes;
    } catch (Throwable t) {
      log.log("Failed to patch " + name + ": " + t);
      return null;
    }
  }
}
