package org.zeroturnaround.jrebel.integration.seam3.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class DefaultBeanExtensionCBP extends CacheAwareJavassistClassBytecodeProcessor {

  @Override
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    // after bean discovery nothing installs a default bean again, so leave a reloaded type as it is
    CtMethod method = ctClass.getDeclaredMethod("processAnnotatedType");
    method.insertBefore("if (beanDiscoveryOver) { return; }");
  }

}
