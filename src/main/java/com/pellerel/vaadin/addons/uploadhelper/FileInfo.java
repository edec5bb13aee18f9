package com.pellerel.vaadin.addons.uploadhelper;

import com.vaadin.flow.component.upload.FinishedEvent;
import com.vaadin.flow.component.upload.Upload;

import elemental.json.Json;
import elemental.json.JsonObject;

import java.io.Serializable;

import lombok.AccessLevel;
import lombok.Getter;

@Getter
public final class FileInfo implements Serializable {

    @Getter(value = AccessLevel.PACKAGE)
    private Upload upload;
    private final String name;
    private Boolean complete;
    private Boolean indeterminate;
    private String errorMessage;
    private Integer progress;
    private String status;

    public FileInfo(Upload upload, String name) {
        this.upload = upload;
        this.name = name;
    }

    public FileInfo(FinishedEvent ev) {
        this.upload = ev.getSource();
        this.name = ev.getFileName();
    }

    /**
     * Send this information to the client. Does nothing if file does not exist.
     */
    public void update() {
        update(false);
    }

    /**
     * Send this information to the client. Creates a new entry if file does not exist.
     */
    public void create() {
        update(true);
    }

    private void update(boolean createIfNotExists) {
        // Entries are matched by name and the first match wins; later entries with the same name
        // are dropped. Object.assign merges, so fields missing from the JSON keep their client
        // values. The final Array.from assigns a new array, so the files property is set again
        // instead of only changed in place.
        // The name only finds the entry and is not assigned: the entry of an uploaded file is the
        // browser's File, whose name is read-only.
        String js = "var d = this;\n"
                + "var i = d.files.findIndex(f=>f.name==$0.name);\n"
                + "if (i<0) {\n"
                + "   if ($1) d.files = [... d.files, $0]; else return;\n"
                + "} else {\n"
                + "  if (d.files.some((e,j)=>e.name==$0.name && j>i)) d.files=d.files.filter((e,j)=>e.name!=$0.name || j<=i);\n"
                + "  delete $0.name;\n"
                + "  d.files[i] = Object.assign(d.files[i], $0);\n"
                + "}\n"
                + "d.files = Array.from(d.files);\n";
        // $0 is this info as JSON; $1 says whether an entry not found by name is appended.
        upload.getElement().executeJs(js, this.toJson(), createIfNotExists);
    }

    /**
     * Null fields are left out, so an update never clears values already on the client.
     * errorMessage is sent under the key "error".
     */
    private JsonObject toJson() {
        final JsonObject json = Json.createObject();
        json.put("name", name);
        if (complete != null)
            json.put("complete", complete);
        if (indeterminate != null)
            json.put("indeterminate", indeterminate);
        if (errorMessage != null)
            json.put("error", errorMessage);
        if (progress != null)
            json.put("progress", progress);
        if (status != null)
            json.put("status", status);
        return json;
    }

    /**
     * Set {@link FileInfo#complete}
     */
    public FileInfo complete(Boolean complete) {
        this.complete = complete;
        return this;
    }

    /**
     * Set file as complete.
     */
    public FileInfo complete() {
        this.complete = true;
        return this;
    }

    /**
     * Set file as being indeterminate.
     */
    public FileInfo indeterminate() {
        return indeterminate(true);
    }

    /**
     * Set {@link FileInfo#indeterminate}
     */
    public FileInfo indeterminate(Boolean indeterminate) {
        this.indeterminate = indeterminate;
        return this;
    }

    /**
     * Set {@link FileInfo#errorMessage}.
     */
    public FileInfo errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Set {@link FileInfo#progress}.
     */
    public FileInfo progress(Integer progress) {
        this.progress = progress;
        return this;
    }

    /**
     * Set {@link FileInfo#status}.
     */
    public FileInfo status(String status) {
        this.status = status;
        return this;
    }

}
