/*
 * Unit tests for SimpleTimer's timekeeping, driven by a clock that only moves when a test advances
 * it. They cover elapsed and remaining time, pausing, limits, reset, detach policies, tick-period
 * validation and the deprecated BigDecimal accessors. setUp injects the clock and records every
 * end event in `ended`, so tests can assert on how many fired and with which flags. Attach and
 * detach are simulated with ComponentUtil without a UI, so the end logic is exercised with no
 * client round-trip.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.vaadin.flow.component.ComponentUtil;

import java.math.BigDecimal;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SimpleTimerTest {

  /**
   * The instant changes only through advance(). withZone returns the same object, so any
   * zone-adjusted view still shares the same instant.
   */
  private static class MutableClock extends Clock {

    /**
     * A fixed start makes every result independent of the real time.
     */
    private Instant now = Instant.parse("2026-01-01T00:00:00Z");

    /**
     * A negative duration moves time backwards, which clockSteppingBackwardsKeepsBankedTime relies
     * on.
     */
    void advance(Duration duration) {
      now = now.plus(duration);
    }

    @Override
    public ZoneId getZone() {
      return ZoneOffset.UTC;
    }

    @Override
    public Clock withZone(ZoneId zone) {
      return this;
    }

    @Override
    public Instant instant() {
      return now;
    }
  }

  private final MutableClock clock = new MutableClock();
  /**
   * End events in firing order, collected by the listener registered in setUp.
   */
  private final List<SimpleTimer.TimerEndedEvent> ended = new ArrayList<>();

  private SimpleTimer timer;

  @Before
  public void setUp() {
    timer = new SimpleTimer();
    timer.setClock(clock);
    timer.addTimerEndListener(ended::add);
  }

  private static Duration s(long seconds) {
    return Duration.ofSeconds(seconds);
  }

  @Test
  public void countsWhileRunning() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    Assert.assertTrue(timer.isRunning());
    // A 60 s countdown after 10 s: elapsed 10, remaining 60 - 10 = 50.
    Assert.assertEquals(s(10), timer.getElapsed());
    Assert.assertEquals(s(50), timer.getRemaining());
  }

  @Test
  public void pauseBanksElapsedTime() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    timer.pause();
    // The 100 s spent paused are not counted; after resuming, another 5 s gives 10 + 5 = 15.
    clock.advance(s(100));
    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(s(10), timer.getElapsed());

    timer.start();
    clock.advance(s(5));
    Assert.assertEquals(s(15), timer.getElapsed());
  }

  @Test
  public void stopsAtLimit() {
    timer.setCountUp(s(30));
    timer.start();
    // A 30 s count-up advanced by 100 s stops at its limit: elapsed is clamped to 30 and remaining
    // is 0.
    clock.advance(s(100));
    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(s(30), timer.getElapsed());
    Assert.assertEquals(Duration.ZERO, timer.getRemaining());
  }

  @Test
  public void startDoesNotToggle() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    // A second start while running neither restarts nor pauses the timer, so the two 10 s spans
    // add up to 20.
    timer.start();
    clock.advance(s(10));
    Assert.assertTrue(timer.isRunning());
    Assert.assertEquals(s(20), timer.getElapsed());
  }

  @Test
  public void startDoesNothingWithoutLimit() {
    // start() only starts; it never stops. Without a limit it does nothing.
    timer.start();
    Assert.assertFalse(timer.isRunning());
  }

  @Test
  public void resetKeepsRunningTimerRunning() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    // Reset zeroes the elapsed time but keeps the run going: 3 s later elapsed is 3, not 13.
    timer.reset();
    clock.advance(s(3));
    Assert.assertTrue(timer.isRunning());
    Assert.assertEquals(s(3), timer.getElapsed());
  }

  @Test
  public void resetKeepsPausedTimerPaused() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    timer.pause();
    // Reset on a paused timer gives zero elapsed, and the later 3 s are not counted.
    timer.reset();
    clock.advance(s(3));
    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(Duration.ZERO, timer.getElapsed());
  }

  @Test
  public void shorterLimitKeepsRunningTimerRunning() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(20));
    // After 20 s, shortening the limit to 10 s restarts the count instead of ending the run: 4 s
    // later elapsed is 4 and no end event has fired.
    timer.setCountdown(s(10));
    clock.advance(s(4));
    Assert.assertTrue(timer.isRunning());
    Assert.assertEquals(s(4), timer.getElapsed());
    Assert.assertTrue(ended.isEmpty());
  }

  @Test
  public void longerLimitAfterLimitFiresEndOfPreviousRun() {
    timer.setCountdown(s(60));
    timer.start();
    // While detached, crossing the 60 s limit is not noticed; setting a new limit first settles
    // the earlier run with one end event, then leaves the timer stopped at zero.
    ComponentUtil.onComponentDetach(timer);
    clock.advance(s(90));
    timer.setCountdown(s(120));

    Assert.assertEquals(1, ended.size());
    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(Duration.ZERO, timer.getElapsed());
  }

  @Test
  public void clockSteppingBackwardsKeepsBankedTime() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    timer.pause();
    timer.start();
    // With 10 s banked and the run resumed, stepping the clock back 30 s must not make elapsed
    // drop below the banked 10.
    clock.advance(s(-30));
    Assert.assertEquals(s(10), timer.getElapsed());
  }

  @Test
  public void setElapsedIsClampedToLimit() {
    timer.setCountdown(s(60));
    // 90 s is clamped to the 60 s limit, and -5 s is clamped to zero.
    timer.setElapsed(s(90));
    Assert.assertEquals(s(60), timer.getElapsed());

    timer.setElapsed(s(-5));
    Assert.assertEquals(Duration.ZERO, timer.getElapsed());
  }

  @Test
  public void endWhileDetachedFiresRetroactivelyOnAttach() {
    timer.setCountdown(s(60));
    timer.start();
    ComponentUtil.onComponentDetach(timer);
    clock.advance(s(90));

    // nothing fires while detached
    Assert.assertTrue(ended.isEmpty());

    // Attaching settles the overdue end: exactly one event, marked retroactive and raised on the
    // server, with elapsed held at the 60 s limit.
    ComponentUtil.onComponentAttach(timer, false);
    Assert.assertEquals(1, ended.size());
    Assert.assertTrue(ended.get(0).isRetroactive());
    Assert.assertFalse(ended.get(0).isFromClient());
    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(s(60), timer.getElapsed());
  }

  @Test(expected = IllegalArgumentException.class)
  public void tickListenerRejectsZeroPeriod() {
    // Tick periods must be positive; zero, negative and null each throw.
    timer.addTickListener(event -> {}, Duration.ZERO);
  }

  @Test(expected = IllegalArgumentException.class)
  public void tickListenerRejectsNegativePeriod() {
    timer.addTickListener(event -> {}, s(-1));
  }

  @Test(expected = NullPointerException.class)
  public void tickListenerRejectsNullPeriod() {
    timer.addTickListener(event -> {}, null);
  }

  @Test
  public void endFiresOnlyOnce() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(90));
    // The timer was never detached, yet the overdue end fires on the first attach only; the
    // repeated attach adds nothing.
    ComponentUtil.onComponentAttach(timer, false);
    ComponentUtil.onComponentAttach(timer, false);

    Assert.assertEquals(1, ended.size());
  }

  @Test
  public void pauseAfterLimitWhileDetachedFiresEnd() {
    timer.setCountdown(s(60));
    timer.start();
    ComponentUtil.onComponentDetach(timer);
    clock.advance(s(90));
    // Pausing past the limit settles the end retroactively and keeps elapsed at 60, so the later
    // attach must not fire it again.
    timer.pause();

    Assert.assertEquals(1, ended.size());
    Assert.assertTrue(ended.get(0).isRetroactive());
    Assert.assertEquals(s(60), timer.getElapsed());

    ComponentUtil.onComponentAttach(timer, false);
    Assert.assertEquals(1, ended.size());
  }

  @Test
  public void resetAfterLimitWhileDetachedFiresEndOnce() {
    timer.setCountdown(s(60));
    timer.start();
    ComponentUtil.onComponentDetach(timer);
    clock.advance(s(90));
    // Reset first fires the pending end once, then zeroes the timer; the later attach adds no
    // second event.
    timer.reset();

    Assert.assertEquals(1, ended.size());
    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(Duration.ZERO, timer.getElapsed());

    ComponentUtil.onComponentAttach(timer, false);
    Assert.assertEquals(1, ended.size());
  }

  @Test
  public void attachBeforeLimitDoesNotEnd() {
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(30));
    // At 30 s of a 60 s countdown, attaching fires nothing and the timer keeps running.
    ComponentUtil.onComponentAttach(timer, false);

    Assert.assertTrue(ended.isEmpty());
    Assert.assertTrue(timer.isRunning());
  }

  @Test
  public void continuePolicyCountsWhileDetached() {
    // the default policy: the timer keeps running while detached
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    ComponentUtil.onComponentDetach(timer);
    clock.advance(s(20));
    // Under the default policy the detached time counts: 10 + 20 = 30.
    ComponentUtil.onComponentAttach(timer, false);

    Assert.assertTrue(timer.isRunning());
    Assert.assertEquals(s(30), timer.getElapsed());
  }

  @Test
  public void pausePolicyPausesWhileDetached() {
    timer.setDetachPolicy(SimpleTimer.DetachPolicy.PAUSE);
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    ComponentUtil.onComponentDetach(timer);
    // With PAUSE, the 100 s spent detached are not counted.
    clock.advance(s(100));

    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(s(10), timer.getElapsed());

    ComponentUtil.onComponentAttach(timer, false);
    // Attaching resumes the run: 10 + 5 = 15.
    clock.advance(s(5));
    Assert.assertTrue(timer.isRunning());
    Assert.assertEquals(s(15), timer.getElapsed());
  }

  @Test
  public void pausePolicyDoesNotResumeExplicitlyPausedTimer() {
    timer.setDetachPolicy(SimpleTimer.DetachPolicy.PAUSE);
    timer.setCountdown(s(60));
    timer.start();
    clock.advance(s(10));
    ComponentUtil.onComponentDetach(timer);
    // An explicit pause while detached is remembered, so attaching does not resume the timer.
    timer.pause(); // an explicit pause
    ComponentUtil.onComponentAttach(timer, false);

    Assert.assertFalse(timer.isRunning());
    Assert.assertEquals(s(10), timer.getElapsed());
  }

  @Test
  public void pausePolicyDoesNotResumeTimerThatWasNotRunning() {
    timer.setDetachPolicy(SimpleTimer.DetachPolicy.PAUSE);
    timer.setCountdown(s(60));
    // never started
    ComponentUtil.onComponentDetach(timer);
    ComponentUtil.onComponentAttach(timer, false);
    // PAUSE only resumes a timer that was running when it was detached.
    Assert.assertFalse(timer.isRunning());
  }

  @Test
  @SuppressWarnings("deprecation")
  public void deprecatedCurrentTimeShowsDisplayedValue() {
    // the deprecated accessors return the displayed value with 3 decimals
    timer.setStartTime(60);
    timer.start();
    clock.advance(Duration.ofMillis(10500));
    // A 60 s start time after 10.5 s shows 60 - 10.5 = 49.500.
    Assert.assertEquals(new BigDecimal("49.500"), timer.getCurrentTime());

    // Changing the end time restarts the count, so 2.25 s later the displayed value is 2.250.
    timer.setEndTime(new BigDecimal("30"));
    clock.advance(Duration.ofMillis(2250));
    Assert.assertEquals(new BigDecimal("2.250"), timer.getCurrentTime());
  }
}
