/*
 * Checks which client-side functions SimpleTimer queues in response to server-side changes. setUp
 * binds a fresh UI to a session whose configuration is a proxy. flush() runs the callbacks
 * registered to run before the client response and collects the pending JavaScript invocations.
 * count() tallies the invocations that name a given function. Each test flushes once before the
 * action under test, so the final count covers only calls queued by that action.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.html.Span;
import com.vaadin.flow.component.internal.PendingJavaScriptInvocation;
import com.vaadin.flow.function.DeploymentConfiguration;
import com.vaadin.flow.server.VaadinServletService;
import com.vaadin.flow.server.VaadinSession;
import com.vaadin.flow.shared.Registration;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SimpleTimerClientCallsTest {

  private UI ui;
  private SimpleTimer timer;

  // The session always reports holding its lock, so the test can change the UI
  // outside a request. The configuration is a dynamic proxy that answers every
  // call with a default value.
  @Before
  public void setUp() {
    DeploymentConfiguration configuration = (DeploymentConfiguration) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {DeploymentConfiguration.class},
        (proxy, method, args) -> defaultValue(method, args));
    VaadinSession session = new VaadinSession(new VaadinServletService(null, configuration)) {

      @Override
      public boolean hasLock() {
        return true;
      }
    };
    ui = new UI();
    ui.getInternals().setSession(session);
    timer = new SimpleTimer();
  }

  /**
   * Answers every proxied configuration call: if the last parameter's type fits the return type,
   * the caller's default argument is echoed back. A getter taking a name and an int default
   * returning int therefore returns that int. Otherwise it returns false, 0, 0L or null by return
   * type.
   */
  private static Object defaultValue(Method method, Object[] args) {
    Class<?> type = method.getReturnType();
    if (args != null && args.length > 0) {
      Class<?> last = method.getParameterTypes()[args.length - 1];
      if (type.isAssignableFrom(last) || (type.isPrimitive() && last == type)) {
        return args[args.length - 1];
      }
    }
    if (type == boolean.class) {
      return false;
    }
    if (type == int.class || type == long.class) {
      // The cast to Object keeps the conditional from promoting the int branch to long; a Long
      // returned for an int method would fail when the proxy unboxes it.
      return type == int.class ? (Object) 0 : 0L;
    }
    return null;
  }

  private List<PendingJavaScriptInvocation> flush() {
    // Queued calls become pending invocations only after the before-response executions run, so
    // both steps are needed to see them.
    ui.getInternals().getStateTree().runExecutionsBeforeClientResponse();
    return ui.getInternals().dumpPendingJavaScriptInvocations();
  }

  private static long count(List<PendingJavaScriptInvocation> calls, String function) {
    return calls.stream().filter(call -> calls(call, function)).count();
  }

  private static boolean calls(PendingJavaScriptInvocation call, String function) {
    List<?> parameters = call.getInvocation().getParameters();
    // A call matches either when the name appears in its JavaScript expression or when the name is
    // passed as the first parameter.
    return call.getInvocation().getExpression().contains(function)
        || (!parameters.isEmpty() && function.equals(parameters.get(0)));
  }

  @Test
  public void removingDisplayWhileTimerIsDetachedClearsIt() {
    Span display = new Span();
    ui.add(display);
    Registration registration = timer.addDisplay(display);
    // Discards the calls made while binding the display, so only the unbind is counted.
    flush();

    // The timer itself was never added to the UI, so this covers unbinding while the timer is
    // detached.
    registration.remove();

    Assert.assertEquals(1, count(flush(), "_unbindDisplay"));
  }

  @Test
  public void resumingOnAttachSyncsOnce() {
    timer.setDetachPolicy(SimpleTimer.DetachPolicy.PAUSE);
    timer.setCountdown(Duration.ofSeconds(60));
    ui.add(timer);
    timer.start();
    // Flushes the calls from the first attach and start.
    flush();

    // With the PAUSE policy, detaching pauses the timer and re-attaching resumes it; exactly one
    // _sync must result from the pair.
    ui.remove(timer);
    ui.add(timer);

    Assert.assertEquals(1, count(flush(), "_sync"));
  }
}
