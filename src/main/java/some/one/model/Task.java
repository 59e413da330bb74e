package some.one.model;

import some.one.model.enums.EditorMode;

/**
 * A suggestion on the tasks screen; its editor mode opens the matching editor, and toDo tells
 * whether that part of the profile is still missing.
 */
public class Task {

    private EditorMode mode;

    private String title;

    private String description;

    private boolean toDo;

    public Task(EditorMode mode, String title, String description, boolean toDo) {
        this.mode = mode;
        this.title = title;
        this.description = description;
        this.toDo = toDo;
    }

    public EditorMode getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isToDo() {
        return toDo;
    }
}
