// Stand-in for Seam Solder 3.0's default bean extension: its replacement type only delegates.
package org.jboss.seam.solder.bean.defaultbean;

import java.lang.reflect.Proxy;
import javax.enterprise.inject.spi.*;

public class DefaultBeanExtension implements Extension {
  private boolean beanDiscoveryOver;

  public void processAnnotatedType(ProcessAnnotatedType event, BeanManager beanManager) {
    AnnotatedType type = event.getAnnotatedType();
    event.setAnnotatedType((AnnotatedType) Proxy.newProxyInstance(AnnotatedType.class.getClassLoader(),
        new Class<?>[] {AnnotatedType.class}, (proxy, method, args) -> method.invoke(type, args)));
  }

  public void afterBeanDiscovery(AfterBeanDiscovery event) {
    beanDiscoveryOver = true;
  }
}
