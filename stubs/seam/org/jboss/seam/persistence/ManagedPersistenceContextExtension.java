// Stand-in for Seam Persistence's extension: one bean for each type that it processes.
package org.jboss.seam.persistence;

import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;
import javax.enterprise.inject.spi.*;

public class ManagedPersistenceContextExtension implements Extension {
  private final Set<Bean<?>> beans = new HashSet<Bean<?>>();

  public void processAnnotatedType(ProcessAnnotatedType<?> event, BeanManager manager) {
    Class<?> javaClass = event.getAnnotatedType().getJavaClass();
    beans.add((Bean<?>) Proxy.newProxyInstance(Bean.class.getClassLoader(), new Class<?>[] {Bean.class},
        (proxy, method, args) -> method.getName().equals("getBeanClass") ? javaClass : method.invoke(javaClass, args)));
  }

  public void afterBeanDiscovery(AfterBeanDiscovery event) {
    for (Bean<?> bean : beans) {
      event.addBean(bean);
    }
  }
}
