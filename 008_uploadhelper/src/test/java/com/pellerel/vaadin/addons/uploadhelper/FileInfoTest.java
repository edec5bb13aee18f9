package com.pellerel.vaadin.addons.uploadhelper;

import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.internal.PendingJavaScriptInvocation;
import com.vaadin.flow.component.upload.Upload;
import com.vaadin.flow.server.VaadinSession;

import elemental.json.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

public class FileInfoTest {

  @After
  public void tearDown() {
    UI.setCurrent(null);
  }

  @Test
  public void createAndUpdateQueueTheInfoAsJson() {
    UI ui = new UI();
    UI.setCurrent(ui);
    // The upload registers its target with the session before the response.
    ui.getInternals().setSession(new VaadinSession(null) {
      @Override
      public boolean hasLock() {
        return true;
      }
    });
    Upload upload = new Upload();
    ui.add(upload);

    new FileInfo(upload, "a.txt").errorMessage("too big").create();
    new FileInfo(upload, "a.txt").progress(50).update();
    ui.getInternals().getStateTree().runExecutionsBeforeClientResponse();
    List<PendingJavaScriptInvocation> calls = ui.getInternals().dumpPendingJavaScriptInvocations();

    Assert.assertEquals(2, calls.size());
    List<Object> created = calls.get(0).getInvocation().getParameters();
    Assert.assertEquals("{\"name\":\"a.txt\",\"error\":\"too big\"}", ((JsonObject) created.get(0)).toJson());
    Assert.assertEquals(true, created.get(1));
    Assert.assertEquals(upload.getElement(), created.get(2));
    List<Object> updated = calls.get(1).getInvocation().getParameters();
    Assert.assertEquals("{\"name\":\"a.txt\",\"progress\":50}", ((JsonObject) updated.get(0)).toJson());
    Assert.assertEquals(false, updated.get(1));
  }
}
