/*
 * Builds the demo view and checks its direct children: a Tabs whose tab labels, in order, are
 * Basic and Customized, and an Anchor pointing at the project repository.
 */
package com.pellerel.vaadin.addons.easyform;

import com.vaadin.flow.component.html.Anchor;
import com.vaadin.flow.component.tabs.Tab;
import com.vaadin.flow.component.tabs.Tabs;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Assert;
import org.junit.Test;

public class EasyFormDemoViewTest {

    @Test
    public void showsATabPerDemoAndTheGithubLink() {
        EasyFormDemoView view = new EasyFormDemoView();
        // findFirst().get() throws NoSuchElementException when the view has no direct Tabs child,
        // which fails the test before any assertion runs.
        Tabs tabs = (Tabs) view.getChildren().filter(c -> c instanceof Tabs).findFirst().get();
        List<String> captions = tabs.getChildren().map(t -> ((Tab) t).getLabel()).collect(Collectors.toList());
        Assert.assertEquals(List.of("Basic", "Customized"), captions);

        Anchor link = (Anchor) view.getChildren().filter(c -> c instanceof Anchor).findFirst().get();
        Assert.assertEquals("https://repo.example/sample-org/form-addon", link.getHref());
    }
}
