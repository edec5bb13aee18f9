/*
 * A timer component that counts up to or down from a limit. The server keeps the time from its
 * clock; the browser element (simple-timer.js) counts on its own clock from the last _sync call,
 * shows the value in itself and in the bound displays, and reports the ticks and the end.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.vaadin.flow.component.AttachEvent;
import com.vaadin.flow.component.Component;
import com.vaadin.flow.component.ComponentEvent;
import com.vaadin.flow.component.ComponentEventListener;
import com.vaadin.flow.component.DetachEvent;
import com.vaadin.flow.component.HasStyle;
import com.vaadin.flow.component.HasText;
import com.vaadin.flow.component.Tag;
import com.vaadin.flow.component.dependency.JsModule;
import com.vaadin.flow.dom.Element;
import com.vaadin.flow.function.SerializableRunnable;
import com.vaadin.flow.shared.Registration;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Tag("simple-timer")
@JsModule("./simple-timer.js")
public class SimpleTimer extends Component implements HasStyle {

  private static final long serialVersionUID = 1L;

  /**
   * What a running timer does while it is detached.
   */
  public enum DetachPolicy {
    CONTINUE, PAUSE
  }

  private Clock clock = Clock.systemUTC();

  /**
   * Null until a countdown or count-up is set; the timer does not start without it.
   */
  private Duration limit;

  private boolean countUp;

  /**
   * The elapsed time banked by pauses; the current run adds the time since runStart.
   */
  private Duration banked = Duration.ZERO;

  /**
   * Null while paused. A run past its limit keeps it until the end is settled.
   */
  private Instant runStart;

  private DetachPolicy detachPolicy = DetachPolicy.CONTINUE;

  private boolean pausedByDetach;

  private boolean syncPending;

  private final List<TickListener> tickListeners = new ArrayList<>();

  public SimpleTimer() {
    setFractions(true);
    getElement().addEventListener("timer-end", ev -> endedOnClient());
    getElement().addEventListener("timer-tick",
        ev -> ticked(Duration.ofMillis((long) ev.getEventData().getNumber("event.detail"))))
        .addEventData("event.detail");
  }

  void setClock(Clock clock) {
    this.clock = clock;
  }

  public void setCountdown(Duration limit) {
    setLimit(limit, false);
  }

  public void setCountUp(Duration limit) {
    setLimit(limit, true);
  }

  /**
   * Restarts the count from zero; a running timer keeps running.
   */
  private void setLimit(Duration limit, boolean countUp) {
    settle();
    boolean running = runStart != null;
    this.limit = limit;
    this.countUp = countUp;
    getElement().setProperty("limit", limit.toMillis());
    getElement().setProperty("countUp", countUp);
    banked = Duration.ZERO;
    runStart = running ? clock.instant() : null;
    scheduleSync();
  }

  /**
   * Does nothing without a limit, at the limit or while running.
   */
  public void start() {
    pausedByDetach = false;
    if (limit != null && runStart == null && banked.compareTo(limit) < 0) {
      runStart = clock.instant();
      scheduleSync();
    }
  }

  public void pause() {
    settle();
    pausedByDetach = false;
    if (runStart != null) {
      banked = getElapsed();
      runStart = null;
    }
    scheduleSync();
  }

  /**
   * Zeroes the elapsed time; a running timer keeps running and a paused one stays paused.
   */
  public void reset() {
    setElapsed(Duration.ZERO);
  }

  public boolean isRunning() {
    return runStart != null && unclampedElapsed().compareTo(limit) < 0;
  }

  public Duration getElapsed() {
    return clamp(unclampedElapsed());
  }

  /**
   * Clamped to zero and the limit.
   */
  public void setElapsed(Duration elapsed) {
    settle();
    banked = clamp(elapsed);
    if (runStart != null) {
      runStart = clock.instant();
    }
    scheduleSync();
  }

  public Duration getRemaining() {
    return limit == null ? Duration.ZERO : limit.minus(getElapsed());
  }

  public void setDetachPolicy(DetachPolicy detachPolicy) {
    this.detachPolicy = detachPolicy;
  }

  /**
   * Shows the value as m:ss.
   */
  public void setMinutes(boolean minutes) {
    getElement().setProperty("minutes", minutes);
    scheduleSync();
  }

  /**
   * Shows the value with two decimals.
   */
  public void setFractions(boolean fractions) {
    getElement().setProperty("fractions", fractions);
    scheduleSync();
  }

  /**
   * Hides the element with the hidden attribute: the browser does not bind an invisible element,
   * and a hidden timer must still count and write into its displays.
   */
  @Override
  public void setVisible(boolean visible) {
    getElement().setAttribute("hidden", !visible);
  }

  @Override
  public boolean isVisible() {
    return !getElement().hasAttribute("hidden");
  }

  public Registration addTimerEndListener(ComponentEventListener<TimerEndedEvent> listener) {
    return addListener(TimerEndedEvent.class, listener);
  }

  /**
   * Calls the listener once per period of elapsed time, as the browser reports it.
   */
  public Registration addTickListener(ComponentEventListener<TickEvent> listener, Duration period) {
    Objects.requireNonNull(period, "period");
    if (period.isZero() || period.isNegative()) {
      throw new IllegalArgumentException("The tick period must be positive: " + period);
    }
    TickListener tickListener = new TickListener(listener, period.toMillis());
    tickListeners.add(tickListener);
    updateTickPeriod();
    return () -> {
      tickListeners.remove(tickListener);
      updateTickPeriod();
    };
  }

  /**
   * Makes the browser element write its text into the display too, whenever both are attached.
   */
  public Registration addDisplay(HasText display) {
    Element displayElement = display.getElement();
    SerializableRunnable bind = () -> {
      if (getElement().getNode().isAttached() && displayElement.getNode().isAttached()) {
        getElement().callJsFunction("_bindDisplay", displayElement);
      }
    };
    Registration timerAttach = getElement().addAttachListener(ev -> bind.run());
    Registration displayAttach = displayElement.addAttachListener(ev -> bind.run());
    bind.run();
    return () -> {
      timerAttach.remove();
      displayAttach.remove();
      // Sent through the display, so that it reaches the browser while the timer is detached.
      displayElement.executeJs("if (this.__simpleTimer) this.__simpleTimer._unbindDisplay(this)");
    };
  }

  /**
   * Counts down from the given number of seconds.
   *
   * @deprecated use {@link #setCountdown(Duration)}
   */
  @Deprecated
  public void setStartTime(Number seconds) {
    setCountdown(toDuration(seconds));
  }

  /**
   * Counts up to the given number of seconds.
   *
   * @deprecated use {@link #setCountUp(Duration)}
   */
  @Deprecated
  public void setEndTime(Number seconds) {
    setCountUp(toDuration(seconds));
  }

  /**
   * The shown value in seconds: the remaining time of a countdown, the elapsed time of a count-up.
   *
   * @deprecated use {@link #getElapsed()} or {@link #getRemaining()}
   */
  @Deprecated
  public BigDecimal getCurrentTime() {
    return BigDecimal.valueOf((countUp ? getElapsed() : getRemaining()).toMillis(), 3);
  }

  @Override
  protected void onAttach(AttachEvent attachEvent) {
    settle();
    if (pausedByDetach) {
      start();
    }
    scheduleSync();
  }

  @Override
  protected void onDetach(DetachEvent detachEvent) {
    if (detachPolicy == DetachPolicy.PAUSE && isRunning()) {
      pause();
      pausedByDetach = true;
    }
  }

  private static Duration toDuration(Number seconds) {
    return Duration.ofMillis(new BigDecimal(seconds.toString()).movePointRight(3).longValue());
  }

  /**
   * A clock that steps back never lowers the banked time.
   */
  private Duration unclampedElapsed() {
    if (runStart == null) {
      return banked;
    }
    Duration run = Duration.between(runStart, clock.instant());
    return run.isNegative() ? banked : banked.plus(run);
  }

  private Duration clamp(Duration elapsed) {
    if (elapsed.isNegative()) {
      return Duration.ZERO;
    }
    return limit != null && elapsed.compareTo(limit) > 0 ? limit : elapsed;
  }

  /**
   * Ends a run that passed its limit while no browser reported it.
   */
  private void settle() {
    if (runStart != null && !isRunning()) {
      end(false);
    }
  }

  private void endedOnClient() {
    if (runStart != null) {
      end(true);
    }
  }

  /**
   * Stops the run at the limit; an end that no browser reported is retroactive.
   */
  private void end(boolean fromClient) {
    banked = limit;
    runStart = null;
    fireEvent(new TimerEndedEvent(this, fromClient, !fromClient));
  }

  private void ticked(Duration elapsed) {
    new ArrayList<>(tickListeners).forEach(tickListener -> tickListener.ticked(this, elapsed));
  }

  /**
   * The browser ticks at a period that divides the periods of all listeners.
   */
  private void updateTickPeriod() {
    getElement().setProperty("tickPeriod", tickListeners.stream()
        .map(tickListener -> BigInteger.valueOf(tickListener.period))
        .reduce(BigInteger::gcd).orElse(BigInteger.ZERO).longValue());
    scheduleSync();
  }

  /**
   * At most one _sync per round trip, with the state at the time of the response.
   */
  private void scheduleSync() {
    if (!syncPending) {
      syncPending = true;
      getElement().getNode().runWhenAttached(ui -> ui.beforeClientResponse(this, ctx -> {
        syncPending = false;
        getElement().callJsFunction("_sync", (double) getElapsed().toMillis(), isRunning());
      }));
    }
  }

  private static final class TickListener implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ComponentEventListener<TickEvent> listener;

    private final long period;

    private long lastTick;

    private TickListener(ComponentEventListener<TickEvent> listener, long period) {
      this.listener = listener;
      this.period = period;
    }

    private void ticked(SimpleTimer timer, Duration elapsed) {
      long tick = elapsed.toMillis() / period;
      long previous = lastTick;
      lastTick = tick;
      if (tick > previous) {
        listener.onComponentEvent(new TickEvent(timer, elapsed));
      }
    }
  }

  public static class TimerEndedEvent extends ComponentEvent<SimpleTimer> {

    private static final long serialVersionUID = 1L;

    private final boolean retroactive;

    public TimerEndedEvent(SimpleTimer source, boolean fromClient, boolean retroactive) {
      super(source, fromClient);
      this.retroactive = retroactive;
    }

    /**
     * True when the end passed while no browser reported it, and was settled later.
     */
    public boolean isRetroactive() {
      return retroactive;
    }
  }

  public static class TickEvent extends ComponentEvent<SimpleTimer> {

    private static final long serialVersionUID = 1L;

    private final Duration elapsed;

    public TickEvent(SimpleTimer source, Duration elapsed) {
      super(source, true);
      this.elapsed = elapsed;
    }

    public Duration getElapsed() {
      return elapsed;
    }
  }
}
