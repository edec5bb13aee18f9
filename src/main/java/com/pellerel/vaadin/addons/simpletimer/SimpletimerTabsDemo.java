/*
 * Builds a demo page with two tabs around SimpleTimer. The first tab holds a 30-second countdown
 * whose page is removed from the content Div when the other tab is selected, so a checkbox chooses
 * whether that timer pauses or keeps running while detached. The second shows a one-hour count-up
 * clock that lives outside the tabs and writes its time into two Spans, one in the header and one
 * on the tab page. A selection listener swaps which page the content Div holds.
 */
package com.pellerel.vaadin.addons.simpletimer;

import com.pellerel.vaadin.addons.demo.DemoSource;
import com.vaadin.flow.component.button.Button;
import com.vaadin.flow.component.checkbox.Checkbox;
import com.vaadin.flow.component.html.Div;
import com.vaadin.flow.component.html.Span;
import com.vaadin.flow.component.notification.Notification;
import com.vaadin.flow.component.orderedlayout.FlexComponent;
import com.vaadin.flow.component.orderedlayout.HorizontalLayout;
import com.vaadin.flow.component.orderedlayout.VerticalLayout;
import com.vaadin.flow.component.tabs.Tab;
import com.vaadin.flow.component.tabs.Tabs;
import com.vaadin.flow.router.PageTitle;
import com.vaadin.flow.router.Route;

import java.time.Duration;

@PageTitle("Tabs and External Displays")
@DemoSource
@Route(value = "simple-timer/tabs", layout = SimpletimerDemoView.class)
public class SimpletimerTabsDemo extends Div {

  public SimpletimerTabsDemo() {

    SimpleTimer countdown = new SimpleTimer();
    countdown.setCountdown(Duration.ofSeconds(30));
    countdown.getStyle().set("font-size", "40px");
    // The event's retroactive flag picks which of the two messages is shown.
    countdown.addTimerEndListener(ev -> Notification
        .show(ev.isRetroactive() ? "The countdown ended while its tab was not selected"
            : "The countdown ended"));

    // Checked maps to PAUSE and unchecked to CONTINUE; the policy is only set on a value change,
    // so the timer's own default applies until the first click.
    Checkbox pauseWhileHidden =
        new Checkbox("Pause while another tab is selected", ev -> countdown
            .setDetachPolicy(ev.getValue() ? SimpleTimer.DetachPolicy.PAUSE
                : SimpleTimer.DetachPolicy.CONTINUE));

    VerticalLayout countdownPage = new VerticalLayout(countdown,
        new HorizontalLayout(
            new Button("Start", c -> countdown.start()),
            new Button("Pause", c -> countdown.pause()),
            new Button("Reset", c -> countdown.reset())),
        pauseWhileHidden);


    // hidden timer whose time is shown only through the attached displays
    SimpleTimer clock = new SimpleTimer();
    clock.setCountUp(Duration.ofHours(1));
    clock.setMinutes(true);
    clock.setFractions(false);
    clock.setVisible(false);
    // Started at construction so the displays advance as soon as the page opens, before any Start
    // click.
    clock.start();

    Span headerDisplay = new Span();
    Span tabDisplay = new Span();
    tabDisplay.getStyle().set("font-size", "40px");
    // Both Spans are fed by the same clock, so header and tab page show the same time.
    clock.addDisplay(headerDisplay);
    clock.addDisplay(tabDisplay);

    VerticalLayout displayPage = new VerticalLayout(
        new Span("This tab only holds a display. The timer is attached outside the tabs."),
        tabDisplay, new HorizontalLayout(
            new Button("Start", c -> clock.start()),
            new Button("Pause", c -> clock.pause()),
            new Button("Reset", c -> clock.reset())));


    Tab countdownTab = new Tab("Countdown");
    Tab displayTab = new Tab("External display");
    Tabs tabs = new Tabs(countdownTab, displayTab);

    // Begins with the countdown page to match the first tab, which Tabs selects by default.
    Div content = new Div(countdownPage);

    tabs.addSelectedChangeListener(ev -> {
      // Removing the old page detaches any timer on it, which is what the countdown's detach
      // policy reacts to.
      content.removeAll();
      content.add(tabs.getSelectedTab() == countdownTab ? countdownPage : displayPage);
    });

    HorizontalLayout header = new HorizontalLayout(new Span("Time on this page:"), headerDisplay);
    header.setDefaultVerticalComponentAlignment(FlexComponent.Alignment.BASELINE);

    // The clock goes into the root Div rather than a tab page, so switching tabs never detaches
    // it.
    add(header, clock, tabs, content);
  }
}
