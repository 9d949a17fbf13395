/*
 * Wraps one task_inner_assigned under the field name task, which is set by the constructor and
 * read or replaced through its accessors.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class submission_review {

    task_inner_assigned task;

    public submission_review(task_inner_assigned task) {
        this.task = task;
    }

    public task_inner_assigned getTask() {
        return task;
    }

    public void setTask(task_inner_assigned task) {
        this.task = task;
    }
}
