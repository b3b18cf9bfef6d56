/*
 * Rewrites Solder's servlet ResourceListener so that, once contextInitialized returns normally, it
 * reports the Seam version using its own runtime class.
 */
package org.zeroturnaround.jrebel.integration.seam3.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;
import org.zeroturnaround.jrebel.integration.seam3.SeamVersionDetector;

public class ResourceListenerCBP extends CacheAwareJavassistClassBytecodeProcessor {

  @Override
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    cp.importPackage("org.zeroturnaround.javarebel.integration.util");

    // call detectVersion at the end of contextInitialized
    CtMethod method = ctClass.getDeclaredMethod("contextInitialized");

    // The qualified name built from the class literal lets the injected source compile without an
    // import for SeamVersionDetector.
    String version      = SeamVersionDetector.class.getName()+".detectVersion(this.getClass());";
    method.insertAfter("{"+version+"}");

  }

}
