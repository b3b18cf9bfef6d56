// Stand-in for Seam Security's extension: boolean methods are authorizers.
package org.jboss.seam.security;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import javax.enterprise.inject.spi.*;

public class SecurityExtension implements Extension {
  private final Set<Authorizer> authorizers = new HashSet<Authorizer>();
  private Set<AnnotatedType<?>> securedTypes = new HashSet<AnnotatedType<?>>();

  public void processAnnotatedType(ProcessAnnotatedType<?> event) {
    AnnotatedType<?> type = event.getAnnotatedType();
    for (Method method : type.getJavaClass().getDeclaredMethods()) {
      // Every declared method returning boolean becomes an authorizer here, whereas Seam Security
      // takes only methods annotated with @Secures.
      if (method.getReturnType() == boolean.class) {
        authorizers.add(new Authorizer(method));
      }
    }
    securedTypes.add(type);
  }

  public void validateBindings(AfterBeanDiscovery event) {
    securedTypes = null;
  }

  public static class Authorizer {
    private final Method implementationMethod;

    Authorizer(Method implementationMethod) {
      this.implementationMethod = implementationMethod;
    }

    public Method getImplementationMethod() {
      return implementationMethod;
    }
  }
}
