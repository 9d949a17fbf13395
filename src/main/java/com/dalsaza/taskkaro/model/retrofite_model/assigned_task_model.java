/*
 * Pairs an assignment's id, content and expiry text with the task_inner_assigned record it refers
 * to. All four are set through one constructor and can then be read or replaced through accessors.
 * The nested task is kept by reference, so edits made to it show through getTask.
 */
package com.dalsaza.taskkaro.model.retrofite_model;

public class assigned_task_model {

    String _id,content,expiry;

    /**
     * Null if the constructor is given null; toString then prints task=null instead of failing.
     */
    task_inner_assigned task;

    public assigned_task_model(String _id, String content, String expiry,  task_inner_assigned task) {
        this._id = _id;
        this.content = content;
        this.expiry = expiry;

        this.task = task;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public task_inner_assigned getTask() {
        return task;
    }

    public void setTask(task_inner_assigned task) {
        this.task = task;
    }

    @Override
    public String toString() {
        return "assigned_task_model{" +
                "_id='" + _id + '\'' +
                ", content='" + content + '\'' +
                ", expiry='" + expiry + '\'' +
                ", task=" + task +
                '}';
    }
}
