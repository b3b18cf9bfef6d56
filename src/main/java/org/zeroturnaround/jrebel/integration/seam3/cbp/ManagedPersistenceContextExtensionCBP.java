/*
 * Rewrites processAnnotatedType so that each call first drops the beans already made for the
 * event's type. A type processed twice then ends with one bean, not two.
 */
package org.zeroturnaround.jrebel.integration.seam3.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class ManagedPersistenceContextExtensionCBP extends CacheAwareJavassistClassBytecodeProcessor {

  @Override
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    // Javassist compiles the inserted source against these imported packages, so the source can
    // name Iterator and Bean without their packages.
    cp.importPackage("javax.enterprise.inject.spi");
    cp.importPackage("java.util");

    // before processing an annotated type, remove the beans made for that type (matched by identity)
    CtMethod method = ctClass.getDeclaredMethod("processAnnotatedType");
    // $1 is the event argument. Removing through the iterator avoids a
    // ConcurrentModificationException on the patched class's beans field.
    method.insertBefore("Class javaClass = $1.getAnnotatedType().getJavaClass();"+
                        "for (Iterator iter = beans.iterator(); iter.hasNext(); ) {"+
                          "if (((Bean) iter.next()).getBeanClass() == javaClass) {"+
                            "iter.remove();"+
                          "}"+
                        "}");
  }

}
