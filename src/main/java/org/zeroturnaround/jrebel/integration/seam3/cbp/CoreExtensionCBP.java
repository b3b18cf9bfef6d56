/*
 * Rewrites Solder's CoreExtension so that, when beforeBeanDiscovery returns normally, it passes
 * its own runtime class to the Seam version detector.
 */
package org.zeroturnaround.jrebel.integration.seam3.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;
import org.zeroturnaround.jrebel.integration.seam3.SeamVersionDetector;

// detect version of seam 3
public class CoreExtensionCBP extends CacheAwareJavassistClassBytecodeProcessor {

  @Override
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    cp.importPackage("org.zeroturnaround.javarebel.integration.util");

    // call detectVersion at the end of beforeBeanDiscovery
    CtMethod method = ctClass.getDeclaredMethod("beforeBeanDiscovery");

    // The detector's name comes from the class literal, so the injected source follows a rename.
    // this.getClass() hands over the patched class so its package version can be read.
    String version      = SeamVersionDetector.class.getName()+".detectVersion(this.getClass());";
    // insertAfter without the finally flag runs the call only on normal return, not when the
    // method throws. A missing beforeBeanDiscovery makes getDeclaredMethod throw NotFoundException
    // out of process.
    method.insertAfter("{"+version+"}");

  }

}
