/*
 * Patches Seam Security's SecurityExtension in two steps. Every write to securedTypes inside
 * validateBindings is removed. processAnnotatedType is given leading code that drops each entry in
 * authorizers whose implementation method is declared by the incoming type's Java class.
 */
package org.zeroturnaround.jrebel.integration.seam3.cbp;

import org.zeroturnaround.bundled.javassist.CannotCompileException;
import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.CtMethod;
import org.zeroturnaround.bundled.javassist.NotFoundException;
import org.zeroturnaround.bundled.javassist.expr.ExprEditor;
import org.zeroturnaround.bundled.javassist.expr.FieldAccess;
import org.zeroturnaround.javarebel.integration.support.CacheAwareJavassistClassBytecodeProcessor;

public class SecurityExtensionCBP extends CacheAwareJavassistClassBytecodeProcessor {

  @Override
  public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
    // setting up
    cp.importPackage("org.zeroturnaround.javarebel");
    // Both security packages are imported so SecurityExtension$Authorizer resolves in whichever of
    // the two packages the class lives.
    cp.importPackage("org.jboss.seam.security");
    cp.importPackage("org.jboss.seam.security.extension");
    // java.util supplies Iterator for the injected loop.
    cp.importPackage("java.util");

    // drop writes to securedTypes in validateBindings
    CtMethod validateBindings = null;
    try {
      validateBindings = ctClass.getDeclaredMethod("validateBindings");
    } catch (NotFoundException e) {
      // Returning here leaves the class unmodified, so processAnnotatedType is not patched either.
      return;
    }
    validateBindings.instrument(new ExprEditor() {
      @Override
      public void edit(FieldAccess f) throws CannotCompileException {
        if (f.getFieldName().equals("securedTypes")) {
          if (f.isWriter()) {
            // An empty replacement removes the assignment; reads of securedTypes are left intact.
            f.replace("");
          }
        }
      }
    });

    // before processing an annotated type, remove the authorizers declared by that type
    CtMethod method = ctClass.getDeclaredMethod("processAnnotatedType");

    // $1 is the method's first argument, from which the annotated type and its Java class are
    // read.
    String javaclass    = "javax.enterprise.inject.spi.AnnotatedType type = $1.getAnnotatedType();Class javaClass = type.getJavaClass();";
    // Removal goes through the iterator, which standard java.util collections allow during
    // iteration. Because == compares Class objects, only authorizers declared by exactly this
    // class are dropped, not those of its subclasses or superclasses.
    String loop         = "for (Iterator iter = authorizers.iterator(); iter.hasNext(); ) {"+
                            "SecurityExtension$Authorizer authorizer = (SecurityExtension$Authorizer) iter.next();"+
                            "java.lang.reflect.Method method = authorizer.getImplementationMethod();"+
                            "Class clazz = method.getDeclaringClass();"+
                            "if (clazz == javaClass) {"+
                              "iter.remove();"+
                            "}"+
                          "}";

    // Placed before the original body, so that body sees the collection without the type's earlier
    // authorizers.
    method.insertBefore(javaclass+loop);

  }

}
