/*
 * Checks the JavaScript calls FileInfo queues for an Upload. Each create or update queues one call
 * whose parameters are the set fields as JSON, true for create or false for update, and the
 * upload's element. A GraalVM JavaScript context then runs a queued update against a mock upload
 * to see it merged into the existing File entry.
 */
package com.pellerel.vaadin.addons.uploadhelper;

import com.vaadin.flow.component.UI;
import com.vaadin.flow.component.internal.PendingJavaScriptInvocation;
import com.vaadin.flow.component.upload.Upload;
import com.vaadin.flow.server.VaadinSession;

import elemental.json.JsonObject;

import java.util.List;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;
import org.junit.After;
import org.junit.Assert;
import org.junit.Test;

public class FileInfoTest {

  private final UI ui = new UI();
  private final Upload upload;

  {
    // Set before the Upload is created and cleared in tearDown, so no later test on this thread
    // sees this UI.
    UI.setCurrent(ui);
    // The upload registers its target with the session before the response.
    ui.getInternals().setSession(new VaadinSession(null) {
      @Override
      public boolean hasLock() {
        return true;
      }
    });
    upload = new Upload();
    ui.add(upload);
  }

  @After
  public void tearDown() {
    UI.setCurrent(null);
  }

  /**
   * Runs the before-response executions so the upload's queued calls become pending, then takes
   * them, so the list holds every call queued since the last take.
   */
  private List<PendingJavaScriptInvocation> pendingCalls() {
    ui.getInternals().getStateTree().runExecutionsBeforeClientResponse();
    return ui.getInternals().dumpPendingJavaScriptInvocations();
  }

  @Test
  public void createAndUpdateQueueTheInfoAsJson() {
    new FileInfo(upload, "a.txt").errorMessage("too big").create();
    new FileInfo(upload, "a.txt").progress(50).update();
    List<PendingJavaScriptInvocation> calls = pendingCalls();

    Assert.assertEquals(2, calls.size());
    List<Object> created = calls.get(0).getInvocation().getParameters();
    // Only the fields that were set appear: here the name and the error, with no progress key.
    Assert.assertEquals("{\"name\":\"a.txt\",\"error\":\"too big\"}", ((JsonObject) created.get(0)).toJson());
    Assert.assertEquals(true, created.get(1));
    Assert.assertEquals(upload.getElement(), created.get(2));
    List<Object> updated = calls.get(1).getInvocation().getParameters();
    Assert.assertEquals("{\"name\":\"a.txt\",\"progress\":50}", ((JsonObject) updated.get(0)).toJson());
    Assert.assertEquals(false, updated.get(1));
  }

  @Test
  public void updateMergesIntoTheEntryOfAnUploadedFile() {
    new FileInfo(upload, "notes.txt").status("Checked").complete().update();
    PendingJavaScriptInvocation call = pendingCalls().get(0);
    String json = ((JsonObject) call.getInvocation().getParameters().get(0)).toJson();

    try (Context js = Context.newBuilder("js").option("engine.WarnInterpreterOnly", "false").build()) {
      // The entry of an uploaded file is the browser's File, whose name has only a getter.
      js.eval("js", "function File(name) { this._name = name; }\n"
          + "Object.defineProperty(File.prototype, 'name', { get() { return this._name; } });\n"
          + "var upload = { files: [new File('notes.txt')] };\n"
          + "var failure = null;\n"
          + "(function($0, $1, $2) {" + call.getInvocation().getExpression() + "})(" + json
          + ", false, upload).catch(e => failure = String(e));");
      // The expression runs as a function of $0, $1 and $2 and its result is handled as a promise;
      // any rejection lands in failure, which must stay null.
      Assert.assertNull(js.eval("js", "failure").as(String.class));
      Value entry = js.eval("js", "upload.files[0]");
      // A single entry after the update shows the existing File was changed in place rather than
      // joined by a new entry, and its getter-only name still reads notes.txt.
      Assert.assertEquals(1, js.eval("js", "upload.files.length").asInt());
      Assert.assertEquals("notes.txt", entry.getMember("name").asString());
      Assert.assertEquals("Checked", entry.getMember("status").asString());
      Assert.assertTrue(entry.getMember("complete").asBoolean());
    }
  }
}
