/*
 * Checks the plugin's patches end to end. The tests run with the agent attached, so each Seam
 * class they load is already rewritten, and most tests drive one such class through calls and
 * check the patched behaviour. Shared helpers mock a ProcessAnnotatedType event for a class and
 * capture standard output, where log and version report lines are printed.
 */
package org.zeroturnaround.jrebel.integration.seam3;

import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.Callable;
import javax.enterprise.inject.spi.*;
import javax.faces.application.Application;
import javax.faces.event.PostConstructApplicationEvent;
import javax.servlet.*;
import org.jboss.seam.faces.environment.SeamApplicationWrapper;
import org.jboss.seam.persistence.ManagedPersistenceContextExtension;
import org.jboss.seam.security.SecurityExtension;
import org.jboss.seam.solder.bean.defaultbean.DefaultBeanExtension;
import org.junit.Test;
import org.zeroturnaround.bundled.javassist.*;
import org.zeroturnaround.jrebel.integration.seam3.cbp.SeamApplicationWrapperCBP;

// Runs under the host stand-in's agent (see pom.xml).
public class Seam3PluginTest {

  /**
   * Each type has one boolean method, so each gives one authorizer and a distinct bean class.
   */
  static class Secured { boolean allowed() { return true; } }

  static class Other { boolean alsoAllowed() { return true; } }

  /**
   * Restores System.out in finally even if the call throws; the exception then propagates and the
   * captured text is lost.
   */
  static String output(Callable<?> call) throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      call.call();
    } finally {
      System.setOut(out);
    }
    return bytes.toString();
  }

  /**
   * Deep stubs make getAnnotatedType() return a mock, so the chained getJavaClass() can be stubbed
   * instead of hitting null.
   */
  static ProcessAnnotatedType event(Class<?> javaClass) {
    ProcessAnnotatedType event = mock(ProcessAnnotatedType.class, RETURNS_DEEP_STUBS);
    when(event.getAnnotatedType().getJavaClass()).thenReturn(javaClass);
    return event;
  }

  @Test
  public void checkDependenciesNeedsAPatchedClass() {
    ClassLoader cl = getClass().getClassLoader();
    // Resolving classes on the test class path must enable the plugin; finding none must disable
    // it.
    assertTrue(new Seam3Plugin().checkDependencies(cl, name -> cl.getResource(name.replace('.', '/') + ".class")));
    assertFalse(new Seam3Plugin().checkDependencies(cl, name -> null));
  }

  @Test
  public void solderReportsSeamVersion() throws Exception {
    Class<?> coreExtension = Class.forName("org.jboss.solder.core.CoreExtension");
    Method beforeBeanDiscovery = coreExtension.getDeclaredMethod("beforeBeanDiscovery", BeforeBeanDiscovery.class);
    beforeBeanDiscovery.setAccessible(true);
    // The cast (Object) null passes one null event rather than a null argument array. The newline
    // requires the line to end at 3.1, so a report of 3.1.0 fails.
    assertTrue(output(() -> beforeBeanDiscovery.invoke(coreExtension.newInstance(), (Object) null)).contains("seam 3.1\n"));

    ServletContextListener listener = (ServletContextListener) Class.forName("org.jboss.solder.resourceLoader.servlet.ResourceListener").newInstance();
    assertTrue(output(() -> {
      listener.contextInitialized(new ServletContextEvent(mock(ServletContext.class)));
      return null;
    }).contains("seam 3.1\n"));
  }

  /**
   * Secured is processed twice and Other once. The stub's set keeps distinct proxies, so without
   * removal it would hold three beans; verify expects exactly one addBean call per class.
   */
  @Test
  public void reprocessedTypeLeavesOnePersistenceContextBean() {
    ManagedPersistenceContextExtension extension = new ManagedPersistenceContextExtension();
    extension.processAnnotatedType(event(Secured.class), null);
    extension.processAnnotatedType(event(Other.class), null);
    extension.processAnnotatedType(event(Secured.class), null);
    AfterBeanDiscovery afterBeanDiscovery = mock(AfterBeanDiscovery.class);
    extension.afterBeanDiscovery(afterBeanDiscovery);
    verify(afterBeanDiscovery).addBean(argThat(bean -> bean.getBeanClass() == Secured.class));
    verify(afterBeanDiscovery).addBean(argThat(bean -> bean.getBeanClass() == Other.class));
  }

  @Test
  public void defaultBeanTypeIsReplacedOnlyDuringDiscovery() {
    DefaultBeanExtension extension = new DefaultBeanExtension();
    ProcessAnnotatedType<?> during = event(Secured.class);
    extension.processAnnotatedType(during, null);
    verify(during).setAnnotatedType(any());
    // Once afterBeanDiscovery sets the flag, the inserted check returns before setAnnotatedType is
    // reached.
    extension.afterBeanDiscovery(null);
    ProcessAnnotatedType<?> after = event(Secured.class);
    extension.processAnnotatedType(after, null);
    verify(after, never()).setAnnotatedType(any());
  }

  @Test
  public void applicationIsWrappedOnce() throws Exception {
    Application application = mock(Application.class);
    SeamApplicationWrapper wrapper = new SeamApplicationWrapper();
    wrapper.installWrapper(new PostConstructApplicationEvent(application));
    assertSame(application, wrapper.getWrapped());
    SeamApplicationWrapper again = new SeamApplicationWrapper();
    // This event's application is already a SeamApplicationWrapper, so the patched installWrapper
    // must skip it and getWrapped stays null.
    again.installWrapper(new PostConstructApplicationEvent(wrapper));
    assertNull(again.getWrapped());

    // The processor must report a class that lacks installWrapper rather than throw, since a throw
    // would fail the test through output.
    CtClass withoutInstallWrapper = ClassPool.getDefault().makeClass("WithoutInstallWrapper");
    assertTrue(output(() -> {
      new SeamApplicationWrapperCBP().process(ClassPool.getDefault(), null, withoutInstallWrapper);
      return null;
    }).contains("patch not applied"));
  }

  @Test
  public void reprocessedTypeLeavesOneAuthorizerPerMethod() throws Exception {
    SecurityExtension extension = new SecurityExtension();
    extension.processAnnotatedType(event(Secured.class));
    extension.processAnnotatedType(event(Other.class));
    extension.validateBindings(null);
    // This call comes after validateBindings has nulled securedTypes. Authorizer has no equals, so
    // a second authorizer for allowed would stay in the set and break the expected list.
    extension.processAnnotatedType(event(Secured.class));
    Field authorizers = SecurityExtension.class.getDeclaredField("authorizers");
    authorizers.setAccessible(true);
    // The names are sorted because HashSet iteration order is not fixed.
    assertEquals(Arrays.asList("allowed", "alsoAllowed"), ((Set<SecurityExtension.Authorizer>) authorizers.get(extension))
        .stream().map(authorizer -> authorizer.getImplementationMethod().getName()).sorted().collect(toList()));
  }
}
