/*
 * Builds a demo page around one visible SimpleTimer: the seconds field and the "Count up" checkbox
 * set its limit, the other checkboxes its format, and the buttons start, pause and reset it. A
 * notification tells when it ends, and a one-second tick listener shows the elapsed seconds.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.pellerel.vaadin.addons.demo.DemoSource;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.checkbox.Checkbox;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.html.Span;
import com.vaadin.flow.component.notification.Notification;
import com.vaadin.flow.component.orderedlayout.HorizontalLayout;
import com.vaadin.flow.component.orderedlayout.VerticalLayout;
import com.vaadin.flow.component.textfield.IntegerField;
import com.vaadin.flow.function.SerializableRunnable;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.Route;

import java.time.Duration;

@PageTitle("Simple Timer")
@DemoSource
@Route(value = "simple-timer/demo", layout = SimpletimerDemoView.class)
public class SimpletimerDemo extends Div {

  public SimpletimerDemo() {

    SimpleTimer timer = new SimpleTimer();
    timer.getStyle().set("font-size", "40px");
    timer.addTimerEndListener(ev -> Notification.show("The timer ended"));

    IntegerField seconds = new IntegerField("Seconds");
    seconds.setValue(60);
    seconds.setMin(0);
    Checkbox countUp = new Checkbox("Count up");
    // A new limit restarts the count, so changing either field takes effect at once.
    SerializableRunnable setLimit = () -> {
      Duration limit = Duration.ofSeconds(seconds.getValue() == null ? 0 : seconds.getValue());
      if (countUp.getValue()) {
        timer.setCountUp(limit);
      } else {
        timer.setCountdown(limit);
      }
    };
    setLimit.run();
    seconds.addValueChangeListener(ev -> setLimit.run());
    countUp.addValueChangeListener(ev -> setLimit.run());

    Checkbox minutes = new Checkbox("Minutes", ev -> timer.setMinutes(ev.getValue()));
    Checkbox fractions = new Checkbox("Fractions", true, ev -> timer.setFractions(ev.getValue()));

    Span elapsed = new Span("Elapsed: 0 s");
    timer.addTickListener(ev -> elapsed.setText("Elapsed: " + ev.getElapsed().getSeconds() + " s"),
        Duration.ofSeconds(1));

    add(new VerticalLayout(timer, seconds,
        new HorizontalLayout(countUp, minutes, fractions),
        new HorizontalLayout(
            new Button("Start", c -> timer.start()),
            new Button("Pause", c -> timer.pause()),
            new Button("Reset", c -> timer.reset())),
        elapsed));
  }
}
