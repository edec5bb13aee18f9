/*
 * Checks what SimpleTimer does with the browser element's reports (fired here as DOM events on its
 * element) and that binding a display queues one call to the browser.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.html.Span;
import com.vaadin.flow.dom.DomEvent;
import com.vaadin.flow.internal.nodefeature.ElementListenerMap;
import com.vaadin.flow.server.VaadinSession;

import elemental.json.Json;
import elemental.json.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class SimpleTimerBrowserTest {

  private final UI ui = new UI();
  private final SimpleTimer timer = new SimpleTimer();

  {
    // Reading the queued calls asks the session for its lock.
    ui.getInternals().setSession(new VaadinSession(null) {
      @Override
      public boolean hasLock() {
        return true;
      }
    });
  }

  /**
   * Fires the event through the element's listener map, the path an event from the browser takes,
   * so the timer's server-side listeners for that type run synchronously inside this call.
   */
  private void report(String type, JsonObject data) {
    timer.getElement().getNode().getFeature(ElementListenerMap.class)
        .fireEvent(new DomEvent(timer.getElement(), type, data));
  }

  private void tick(long elapsedMillis) {
    JsonObject data = Json.createObject();
    // The key has to match the event-data expression the timer's listener asks for, or the tick
    // arrives without its elapsed time.
    data.put("event.detail", elapsedMillis);
    report("timer-tick", data);
  }

  @Test
  public void endReportFromBrowserEndsTheRunOnce() {
    List<SimpleTimer.TimerEndedEvent> ended = new ArrayList<>();
    timer.addTimerEndListener(ended::add);
    timer.setCountdown(Duration.ofSeconds(60));
    ui.add(timer);
    timer.start();

    report("timer-end", Json.createObject());
    // The repeated end report checks that a run which has already ended fires no further
    // TimerEndedEvent.
    report("timer-end", Json.createObject());

    Assert.assertEquals(1, ended.size());
    Assert.assertTrue(ended.get(0).isFromClient());
    Assert.assertFalse(ended.get(0).isRetroactive());
    Assert.assertFalse(timer.isRunning());
    // After the end report, the elapsed time equals the whole 60-second countdown.
    Assert.assertEquals(Duration.ofSeconds(60), timer.getElapsed());
  }

  @Test
  public void tickReportsCallEachListenerOncePerItsPeriod() {
    List<Duration> ticks = new ArrayList<>();
    timer.addTickListener(ev -> ticks.add(ev.getElapsed()), Duration.ofSeconds(2));
    timer.addTickListener(ev -> {}, Duration.ofSeconds(3));
    ui.add(timer);
    // The browser ticks at a period that divides both.
    Assert.assertEquals(1000, timer.getElement().getProperty("tickPeriod", 0));

    // Ticks arrive at 1, 2, 3, 4 and 5 seconds; the 2-second listener fires only at 2000 and 4000,
    // while the 3-second one takes the 3000 tick.
    for (long elapsed = 1000; elapsed <= 5000; elapsed += 1000) {
      tick(elapsed);
    }
    Assert.assertEquals(List.of(Duration.ofSeconds(2), Duration.ofSeconds(4)), ticks);
  }

  @Test
  public void addingDisplayToAttachedTimerBindsItOnce() {
    Span display = new Span();
    ui.add(timer, display);
    // Flushing the attach-time work and clearing the queue first leaves only calls caused by
    // addDisplay to be counted.
    ui.getInternals().getStateTree().runExecutionsBeforeClientResponse();
    ui.getInternals().dumpPendingJavaScriptInvocations();

    timer.addDisplay(display);
    ui.getInternals().getStateTree().runExecutionsBeforeClientResponse();

    Assert.assertEquals(1, ui.getInternals().dumpPendingJavaScriptInvocations().stream()
        .filter(call -> call.getInvocation().getExpression().contains("_bindDisplay")).count());
  }
}
