/*
 * Guards installWrapper in Seam Faces' SeamApplicationWrapper so that it returns at once when the
 * application reached through its first argument is already an instance of this wrapper class. No
 * second wrapper is then layered on the first. When the method does not exist, only a log line is
 * written.
 */
package org.zeroturnaround.jrebel.integration.seam3.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class SeamApplicationWrapperCBP extends CacheAwareJavassistClassBytecodeProcessor {

  @Override
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    patchInstallWrapper(ctClass);
  }

  /**
   * $1 is installWrapper's first parameter. ctClass.getName() yields the fully qualified name, so
   * the instanceof test compiles without imports. A CannotCompileException from insertBefore still
   * propagates.
   */
  private void patchInstallWrapper(CtClass ctClass) throws CannotCompileException {
    try {
      CtMethod installWrapperMethod = ctClass.getDeclaredMethod("installWrapper");
      // If the application is already wrapped by this class then skip the wrapping
      installWrapperMethod.insertBefore("if ($1.getApplication() instanceof " + ctClass.getName() + ") { " + " return;" + "}");
    } catch (NotFoundException ex) {
      LoggerFactory.getInstance().productPrefix("Seam3").log("Method 'installWrapper' not found; Seam 3.0.1 specific patch not applied.");
    }
  }

}
